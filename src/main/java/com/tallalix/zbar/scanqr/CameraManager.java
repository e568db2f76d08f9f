package com.tallalix.zbar.scanqr;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;

import java.io.IOException;

/**
 * Opens the back camera for scanning and tells its preview size.
 */
public class CameraManager {
    private final Context context;
    private Camera camera;
    private Point cameraResolution;

    public CameraManager(Context context) {
        this.context = context;
    }

    /** Opens the camera; fails when there is none or another app holds it. */
    public void openDriver() throws IOException {
        if (camera == null) {
            Camera opened = Camera.open();
            if (opened == null) {
                throw new IOException("no camera");
            }
            camera = opened;
            Camera.Size size = camera.getParameters().getPreviewSize();
            cameraResolution = new Point(size.width, size.height);
        }
    }

    public Camera getCamera() {
        return camera;
    }

    /** The preview size in the camera's own (landscape) orientation: x = width, y = height. */
    public Point getCameraResolution() {
        return cameraResolution;
    }
}

/*
 * A SurfaceView that registers itself as its holder's callback and drives the given camera from
 * the surface's life cycle. On creation it points the preview at the surface. On each size or
 * format change it restarts the preview in portrait with the frame and focus callbacks attached.
 * Failures are logged, not thrown.
 */
package com.tallalix.zbar.scanqr;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Shows the camera's preview, turned to portrait, and hands each preview frame to the scanner;
 * the camera focuses again through the scanner's auto-focus callback.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private final Camera camera;
    private final Camera.PreviewCallback previewCallback;
    private final Camera.AutoFocusCallback autoFocusCallback;

    public CameraPreview(Context context, Camera camera, Camera.PreviewCallback previewCb,
                         Camera.AutoFocusCallback autoFocusCb) {
        super(context);
        this.camera = camera;
        this.previewCallback = previewCb;
        this.autoFocusCallback = autoFocusCb;
        // Without this the surface callbacks below would never run and no preview would start.
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            android.util.Log.e("CameraPreview", "no preview display", e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (camera == null) {
            return;
        }
        try {
            // Stopped first, since a change may arrive while the preview runs; rotation 90 turns
            // only the displayed image to portrait, while frames given to the callback keep the
            // camera's orientation.
            camera.stopPreview();
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(previewCallback);
            camera.startPreview();
            // Focus is asked for once per restart here.
            camera.autoFocus(autoFocusCallback);
        } catch (Exception e) {
            android.util.Log.e("CameraPreview", "preview not started", e);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}

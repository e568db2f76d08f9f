/*
 * Replaces Android's camera and SurfaceView under Robolectric so the scanner sees a real image. On
 * startPreview a frame is built from the scan.code or scan.image system property. It is delivered
 * to the preview callback 300 ms later on the main looper, if the preview is still running.
 * frame() turns a ZXing QR matrix or a picture file into dark and light pixels and paints them,
 * centred, into an NV21 buffer of the preview size. Surface does the system's part after a
 * SurfaceView is attached, calling surfaceCreated and then surfaceChanged with the view's size.
 */
package com.tallalix.zbar.scanqr;

import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The phone's camera for a run or a test (Robolectric's camera as the device): a started preview
 * shows, a moment later, one frame (NV21, the preview size) holding the code of the setting
 * scan.code (text, drawn as a QR code) or the picture of scan.image (a file), in the middle.
 * {@link Surface} plays the system's part of creating a SurfaceView's surface when it is attached.
 */
@Implements(Camera.class)
public class ShadowScanCamera extends ShadowCamera {
    public static final String CODE = "scan.code";
    public static final String IMAGE = "scan.image";
    /**
     * The QR code is rendered 160 by 160 pixels, quiet zone included, which must fit inside the
     * preview size to stay whole.
     */
    private static final int CODE_SIZE = 160;

    @Implementation
    @Override
    protected void startPreview() {
        super.startPreview();
        // The frame takes the preview size the camera parameters report, so its byte length
        // matches what the scanner expects for that size.
        Camera.Size size = getParameters().getPreviewSize();
        final byte[] frame = frame(size.width, size.height);
        // With neither property set there is no frame, and the preview stays blank.
        if (frame != null) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked when the delayed task runs, so a preview stopped within the 300 ms
                    // receives no frame.
                    if (isPreviewing()) {
                        invokePreviewCallback(frame);
                    }
                }
            }, 300);
        }
    }

    /** The frame of the settings, or null when neither is given. */
    static byte[] frame(int width, int height) {
        // An empty default means an absent property counts as unset. When both are set, code wins
        // over image.
        String code = System.getProperty(CODE, "");
        String image = System.getProperty(IMAGE, "");
        boolean[][] dark;
        try {
            if (!code.isEmpty()) {
                Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
                hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
                // A margin of 2 modules leaves a quiet zone around the code for the decoder.
                hints.put(EncodeHintType.MARGIN, 2);
                BitMatrix matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, CODE_SIZE, CODE_SIZE, hints);
                dark = new boolean[matrix.getHeight()][matrix.getWidth()];
                for (int y = 0; y < matrix.getHeight(); y++) {
                    for (int x = 0; x < matrix.getWidth(); x++) {
                        // BitMatrix is read as get(x, y) but stored row-first as dark[y][x], the
                        // same layout the picture branch uses.
                        dark[y][x] = matrix.get(x, y);
                    }
                }
            } else if (!image.isEmpty()) {
                BufferedImage picture = ImageIO.read(new File(image));
                dark = new boolean[picture.getHeight()][picture.getWidth()];
                for (int y = 0; y < picture.getHeight(); y++) {
                    for (int x = 0; x < picture.getWidth(); x++) {
                        int rgb = picture.getRGB(x, y);
                        // Integer luma with weights 3, 6 and 1 tenths of red, green and blue.
                        // White gives (765 + 1530 + 255) / 10 = 255; anything under 128 counts as
                        // dark.
                        int luma = (((rgb >> 16) & 0xff) * 3 + ((rgb >> 8) & 0xff) * 6 + (rgb & 0xff)) / 10;
                        dark[y][x] = luma < 128;
                    }
                }
            } else {
                return null;
            }
        } catch (WriterException | IOException e) {
            // Either failure becomes an IllegalArgumentException naming the code or image path
            // that could not be drawn.
            throw new IllegalArgumentException("no frame for " + code + image, e);
        }
        // NV21 holds a full-size Y plane followed by interleaved V and U at quarter resolution, so
        // 1.5 bytes per pixel. For 640 by 480 that is 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, 0, width * height, (byte) 0xE0);
        // Chroma 128 means no colour, so the whole frame is grey; the decoder reads only the Y
        // plane.
        Arrays.fill(frame, width * height, frame.length, (byte) 128);
        // Offsets that centre the drawing. They turn negative when it is larger than the frame,
        // and the bounds check below then clips it.
        int left = (width - dark[0].length) / 2;
        int top = (height - dark.length) / 2;
        for (int y = 0; y < dark.length; y++) {
            for (int x = 0; x < dark[y].length; x++) {
                int fx = left + x;
                int fy = top + y;
                if (fx >= 0 && fy >= 0 && fx < width && fy < height) {
                    // Dark pixels at 0x10 and light ones at 0xF0 give strong contrast over the
                    // 0xE0 background.
                    frame[fy * width + fx] = dark[y][x] ? (byte) 0x10 : (byte) 0xF0;
                }
            }
        }
        return frame;
    }

    @Implements(SurfaceView.class)
    public static class Surface extends ShadowSurfaceView {
        @RealObject
        private SurfaceView view;

        @Implementation
        @Override
        protected void onAttachedToWindow() {
            final FakeSurfaceHolder holder = getFakeSurfaceHolder();
            // Posting defers the callbacks until attachment has finished, which is when the system
            // would create the surface.
            view.post(new Runnable() {
                @Override
                public void run() {
                    // Iterates over a copy so a callback may add or remove callbacks without
                    // breaking the loop.
                    for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks())) {
                        callback.surfaceCreated(holder);
                    }
                    holder.emitSurfaceChanged(PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
                }
            });
        }
    }
}

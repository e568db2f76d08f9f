/*
 * Takes over an ImageView's touches and scales its picture by matrix. The picture's placement
 * combines two matrices: base fits it centred in the view, and supp holds the user's zoom and pan.
 * Pinch and drag add to supp, and double tap switches between 2× and the fitted size. Every change
 * goes through apply, which sets base followed by supp as the view's image matrix. A size change,
 * or a touch while base is unset, calls update, which rebuilds base and clears supp.
 */
package net.cylalix.app.eyu.widget.photoview;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Zoom (pinch, double tap) and pan of the picture of an ImageView, with tap and long-press
 * listeners. update() fits a newly set picture; reset() returns to the fitted size.
 */
public class PhotoViewAttacher implements View.OnTouchListener {
    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    private final ImageView imageView;
    /**
     * Fit of the picture into the view; stays identity until both a picture and a size are known.
     */
    private final Matrix base = new Matrix();
    /**
     * User zoom and pan applied on top of base, in view pixels.
     */
    private final Matrix supp = new Matrix();
    private final GestureDetector gestures;
    private final ScaleGestureDetector scaler;
    private OnPhotoTapListener tapListener;
    private View.OnLongClickListener longClickListener;

    public PhotoViewAttacher(ImageView view) {
        imageView = view;
        imageView.setOnTouchListener(this);
        // MATRIX makes the view draw with the matrix set in apply instead of its own scaling.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        gestures = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (tapListener != null) {
                    // Tap position as a fraction of the view, not of the picture: x = 540 in a
                    // 1080-wide view gives 0.5. Math.max avoids dividing by zero before layout.
                    tapListener.onPhotoTap(imageView, e.getX() / Math.max(1, imageView.getWidth()),
                            e.getY() / Math.max(1, imageView.getHeight()));
                    return true;
                }
                // Without a tap listener, the tap goes to the view's own click handling.
                return imageView.performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float[] v = new float[9];
                supp.getValues(v);
                // supp only ever gets scaled and translated, so MSCALE_X is the user's zoom. Above
                // 1 (with a little tolerance), double tap returns to the fit; otherwise it zooms
                // 2× about the tapped point.
                if (v[Matrix.MSCALE_X] > 1.01f) {
                    supp.reset();
                } else {
                    supp.postScale(2f, 2f, e.getX(), e.getY());
                }
                apply();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (longClickListener != null) {
                    longClickListener.onLongClick(imageView);
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dx and dy are the distance since the last scroll event, positive when the finger
                // moves left or up; they are negated so the picture follows the finger.
                supp.postTranslate(-dx, -dy);
                apply();
                return true;
            }
        });
        scaler = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // The factor is relative to the previous scale event, so successive events
                // multiply; scaling is about the midpoint of the fingers.
                supp.postScale(d.getScaleFactor(), d.getScaleFactor(), d.getFocusX(), d.getFocusY());
                apply();
                return true;
            }
        });
        // a picture set before the view is laid out (or resized) is fitted once its size comes
        imageView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int oldL, int oldT, int oldR, int oldB) {
                // Only a change of size refits; a pure move keeps the zoom.
                if (r - l != oldR - oldL || b - t != oldB - oldT) {
                    update();
                }
            }
        });
        // Fits at once if the view already has a size and a picture.
        update();
    }

    public void setOnPhotoTapListener(OnPhotoTapListener l) {
        tapListener = l;
    }

    public void setOnLongClickListener(View.OnLongClickListener l) {
        longClickListener = l;
    }

    public void reset() {
        supp.reset();
        apply();
    }

    /** Fits the current picture into the view (centred); before the first layout, that layout fits it. */
    public void update() {
        base.reset();
        supp.reset();
        Drawable d = imageView.getDrawable();
        int vw = imageView.getWidth(), vh = imageView.getHeight();
        if (d != null && vw > 0 && vh > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            // The smaller ratio makes the whole picture fit: a 2000×1000 picture in a 1000×1000
            // view gets 0.5, ends up 500 tall and moves down 250.
            float scale = Math.min(vw / (float) d.getIntrinsicWidth(), vh / (float) d.getIntrinsicHeight());
            base.postScale(scale, scale);
            base.postTranslate((vw - d.getIntrinsicWidth() * scale) / 2, (vh - d.getIntrinsicHeight() * scale) / 2);
        }
        apply();
    }

    private void apply() {
        Matrix m = new Matrix(base);
        // base applies first and supp after it, so supp works in view coordinates.
        m.postConcat(supp);
        imageView.setImageMatrix(m);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // base stays identity when update could not fit, for example when the picture arrived
        // after the last layout, so the first touch tries again.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && base.isIdentity()) {
            update();
        }
        scaler.onTouchEvent(event);
        gestures.onTouchEvent(event);
        // Consumes every touch so the detectors see whole gestures; the view's own click is
        // reached only through performClick.
        return true;
    }
}

/*
 * Draws a small green dot that circles near the view's edge. startCirMotion runs an endless
 * 1.5-second animator from 0 to 360 degrees; each frame stores the angle and redraws, and onDraw
 * places the dot at that angle. Starting again first stops the old animator, so only one runs.
 */
package net.cylalix.app.eyu.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ball circling the record button while recording.
 */
public class AccelerateCircularView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float angle;

    public AccelerateCircularView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF45C018);
    }

    public void startCirMotion() {
        stopAnimation();
        animator = ValueAnimator.ofFloat(0, 360);
        animator.setDuration(1500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                // Degrees; 0 is the right edge, and since y grows downward, rising angles move
                // clockwise.
                angle = (Float) a.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 2f;
        double a = Math.toRadians(angle);
        // The dot's 8-pixel radius is taken off so it stays inside: a 100-pixel view has r = 50,
        // and the dot's centre circles 42 pixels from the middle.
        canvas.drawCircle(getWidth() / 2f + (float) ((r - 8) * Math.cos(a)),
                getHeight() / 2f + (float) ((r - 8) * Math.sin(a)), 8, paint);
    }
}

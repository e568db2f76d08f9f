/*
 * Draws a left-pointing chevron as two round-capped white strokes that meet at the left-centre
 * point.
 */
package com.cylalix.eschoolbag.mobclass.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** The "back" arrow of the classroom title bars. */
public class BackView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        // A 4 dp stroke, so the line keeps the same physical thickness across screens.
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        // Coordinates are fractions of the current size, so the arrow scales with the view: in a
        // 100x100 view it runs from (60,30) to (40,50) to (60,70).
        canvas.drawLine(w * 0.6f, h * 0.3f, w * 0.4f, h * 0.5f, paint);
        canvas.drawLine(w * 0.4f, h * 0.5f, w * 0.6f, h * 0.7f, paint);
    }
}

/*
 * A Drawable that fills its bounds with a light background, then tiles the labels in a grid
 * rotated by degress degrees about the centre. Each tile stacks all labels one under another. The
 * grid spans from minus one to two times the width and height, so the corners stay covered after
 * rotation.
 */
package net.cylalix.app.eyu.tim.timApp.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.List;

/**
 * A watermark background: the labels written over and over across the area, turned by degress
 * degrees, in light grey text of fontSize sp.
 */
public class WaterMarkBg extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> labels;
    private final int degress;

    public WaterMarkBg(Context context, List<String> labels, int degress, int fontSize) {
        this.labels = labels;
        this.degress = degress;
        paint.setColor(Color.parseColor("#1A000000"));
        // fontSize is in sp and becomes pixels through scaledDensity, so it follows the user's
        // text-size setting.
        paint.setTextSize(fontSize * context.getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        int w = bounds.width();
        int h = bounds.height();
        canvas.drawColor(Color.parseColor("#FAFAFA"));
        // save and restore keep the rotation from reaching whatever the canvas draws next.
        canvas.save();
        canvas.rotate(degress, w / 2f, h / 2f);
        // Rows are four text sizes apart; a 30 px text size gives a row every 120 px.
        float line = paint.getTextSize() * 4;
        float step = 0;
        for (String label : labels) {
            // The column step is the widest label plus the row spacing; a widest label of 90 px
            // with 120 px rows gives 210 px between columns.
            step = Math.max(step, paint.measureText(label) + line);
        }
        for (float y = -h; y < 2 * h; y += line) {
            for (float x = -w; x < 2 * w; x += step) {
                float dy = 0;
                for (String label : labels) {
                    canvas.drawText(label, x, y + dy, paint);
                    // Each further label of a tile sits 1.3 text sizes below the one before.
                    dy += paint.getTextSize() * 1.3f;
                }
            }
        }
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}

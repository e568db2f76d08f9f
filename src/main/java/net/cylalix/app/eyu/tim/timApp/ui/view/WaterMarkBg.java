package net.cylalix.app.eyu.tim.timApp.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import java.util.List;

/** A background of the given lines written again and again, turned by degrees, in light grey. */
public class WaterMarkBg extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> labels;
    private final int degrees;

    public WaterMarkBg(Context context, List<String> labels, int degrees, int fontSizeSp) {
        this.labels = labels;
        this.degrees = degrees;
        paint.setColor(Color.parseColor("#DDDDDD"));
        paint.setTextSize(fontSizeSp * context.getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    public void draw(Canvas canvas) {
        int w = getBounds().width();
        int h = getBounds().height();
        canvas.drawColor(Color.parseColor("#F5F5F5"));
        canvas.save();
        canvas.rotate(degrees);
        float step = paint.getTextSize() * 6;
        for (float y = -h; y < 2 * h; y += step) {
            for (float x = -w; x < 2 * w; x += step * 2) {
                float line = y;
                for (String label : labels) {
                    canvas.drawText(label, x, line, paint);
                    line += paint.getTextSize() * 1.5f;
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
        return PixelFormat.OPAQUE;
    }
}

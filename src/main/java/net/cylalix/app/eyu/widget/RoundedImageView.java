/*
 * Clips each drawing of the ImageView to a rounded rectangle whose corner radius is an eighth of
 * its shorter side; the path is rebuilt on every draw, so it follows size changes.
 */
package net.cylalix.app.eyu.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView clipped to rounded corners (avatars, class icons).
 */
public class RoundedImageView extends ImageView {
    private final Path clip = new Path();
    private final RectF bounds = new RectF();

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For example, a 96×80 view gets radius 10.
        float radius = Math.min(getWidth(), getHeight()) / 8f;
        bounds.set(0, 0, getWidth(), getHeight());
        clip.reset();
        clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        // The clip is set before super.onDraw so the picture itself is cut; the background is
        // drawn earlier by View.draw and stays square.
        canvas.clipPath(clip);
        super.onDraw(canvas);
    }
}

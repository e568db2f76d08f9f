/*
 * Builds in code a centred vertical stack of an image above a line of text, with no layout file;
 * callers set both by resource id.
 */
package net.cylalix.app.eyu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Empty-state view: a picture above a line of text, both set by the screen that shows it.
 */
public class CustomEmptyView extends LinearLayout {

    private final ImageView image;
    private final TextView text;

    public CustomEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        image = new ImageView(context);
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        addView(image);
        addView(text);
    }

    /**
     * resId is a drawable resource; the image stays empty until this is called.
     */
    public void setImage(int resId) {
        image.setImageResource(resId);
    }

    /**
     * resId is a string resource id.
     */
    public void setText(int resId) {
        text.setText(resId);
    }
}

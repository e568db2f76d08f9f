package net.cylalix.app.eyu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView of the detail pages (declared in their layouts).
 */
public class ScrollChangeView extends ScrollView {

    public ScrollChangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

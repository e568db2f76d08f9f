package net.cylalix.app.eyu.widget;

import android.content.Context;
import android.util.AttributeSet;

import net.cylalix.app.eyu.ui.archives.NoScrollGridView;

/** A grid inside a scroll view, as tall as all its rows: the NoScrollGridView under the name the attachment screens use. */
public class GridViewForScrollView extends NoScrollGridView {

    public GridViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

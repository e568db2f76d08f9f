package net.cylalix.app.eyu.widget;

import android.app.Activity;
import android.widget.ImageView;

import net.cylalix.app.eyu.widget.photoview.PhotoViewAttacher;

/**
 * The zoom attacher of a preview page that belongs to a screen (the screen closes on a tap).
 */
public class CostomPhtoViewAttacher extends PhotoViewAttacher {
    public CostomPhtoViewAttacher(ImageView imageView, Activity activity) {
        super(imageView);
    }
}

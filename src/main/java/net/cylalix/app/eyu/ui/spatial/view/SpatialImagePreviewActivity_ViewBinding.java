/*
 * Binds the image preview activity's title bar and pager fields to the views with those ids, and
 * sets them back to null on unbind. The one-argument constructor searches the window's decor view,
 * and the two-argument one searches any root it is given. A missing id or a view of the wrong type
 * makes the lookup throw with the field's name in the message.
 */
package net.cylalix.app.eyu.ui.spatial.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.widget.TitleActionBar;
import net.cylalix.app.eyu.widget.photoview.HackyViewPager;

/**
 * Looks up the preview screen's title bar and pager by id. unbind undoes it.
 */
public class SpatialImagePreviewActivity_ViewBinding implements Unbinder {
  private SpatialImagePreviewActivity target;

  @UiThread
  public SpatialImagePreviewActivity_ViewBinding(SpatialImagePreviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SpatialImagePreviewActivity_ViewBinding(SpatialImagePreviewActivity target, View source) {
    this.target = target;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleActionBar.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", HackyViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpatialImagePreviewActivity target = this.target;
    // Unbinding twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.titleBar = null;
    target.mViewPager = null;
  }
}

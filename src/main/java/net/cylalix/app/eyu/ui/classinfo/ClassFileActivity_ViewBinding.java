/*
 * Fills the activity's view fields from the layout when bound and sets them back to null on
 * unbind; the activity may be unbound at most once, since a second call throws.
 */
package net.cylalix.app.eyu.ui.classinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.recast.widget.refreshlayout.SwipeRefreshLayout;

/**
 * Looks up the activity's bound views by id. unbind undoes it.
 */
public class ClassFileActivity_ViewBinding implements Unbinder {
  private ClassFileActivity target;

  @UiThread
  public ClassFileActivity_ViewBinding(ClassFileActivity target) {
    // Uses the window's decor view as the root, so the ids are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClassFileActivity_ViewBinding(ClassFileActivity target, View source) {
    this.target = target;
    // Each lookup throws if the id is absent or the view is not of the given class, naming the
    // field in the message, so a layout change that drops one of these ids fails here at bind
    // time.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.leftBtn = Utils.findRequiredViewAsType(source, R.id.leftBtn, "field 'leftBtn'", TextView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", RelativeLayout.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
    target.btnUpload = Utils.findRequiredViewAsType(source, R.id.btn_upload, "field 'btnUpload'", ImageView.class);
    target.tvUploadCount = Utils.findRequiredViewAsType(source, R.id.tv_upload_count, "field 'tvUploadCount'", TextView.class);
    target.btnUploadListarray = Utils.findRequiredViewAsType(source, R.id.btn_upload_listarray, "field 'btnUploadListarray'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassFileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeated unbind meets the null check above and
    // throws instead of running twice.
    this.target = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.leftBtn = null;
    target.titleBar = null;
    target.titleTv = null;
    target.btnUpload = null;
    target.tvUploadCount = null;
    target.btnUploadListarray = null;
  }
}

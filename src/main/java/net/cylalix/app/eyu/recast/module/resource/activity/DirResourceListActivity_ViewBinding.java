/*
 * Binds the directory-list activity's views. The constructor finds six required views inside the
 * given source view and assigns them to the activity's fields, and unbind nulls those fields
 * again. The one-argument constructor searches the activity window's decor view, so it can only
 * succeed after the activity's content view holds these ids. Unbinding is allowed once per
 * binding.
 */
package net.cylalix.app.eyu.recast.module.resource.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import net.cylalix.app.eyu.recast.widget.refreshlayout.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.cylalix.app.eyu.R;

/**
 * Looks up the activity's bound views by id. unbind undoes it.
 */
public class DirResourceListActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. It becomes null once unbind has run, and that null is how a second unbind
   * is detected.
   */
  private DirResourceListActivity target;
  /**
   * Views given click listeners, kept so that unbind can detach each one.
   */
  private final List<View> clickViews = new ArrayList<>();

  @UiThread
  public DirResourceListActivity_ViewBinding(DirResourceListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DirResourceListActivity_ViewBinding(final DirResourceListActivity target, View source) {
    this.target = target;
    View view;
    // Each lookup throws if the id is missing from source or the view is not of the given class.
    // The quoted field name goes into that error message.
    target.leftBtn = Utils.findRequiredViewAsType(source, R.id.leftBtn, "field 'leftBtn'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
    target.btnUpload = Utils.findRequiredViewAsType(source, R.id.btn_upload, "field 'btnUpload'", ImageView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DirResourceListActivity target = this.target;
    // A second unbind fails loudly instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the binding stops referencing the activity after
    // this call.
    this.target = null;
    target.leftBtn = null;
    target.titleTv = null;
    target.btnUpload = null;
    target.refreshLayout = null;
    target.recyclerView = null;
    target.titleBar = null;
    for (View v : clickViews) {
      v.setOnClickListener(null);
    }
    clickViews.clear();
  }
}

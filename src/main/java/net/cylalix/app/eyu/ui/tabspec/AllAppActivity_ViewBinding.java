/*
 * Connects AllAppActivity's annotated fields and click handler to views found in its window. The
 * cancel and edit text views and the app list are looked up by id and assigned, and both text
 * views forward taps to target.onClick through a debouncing listener. unbind reverses this by
 * clearing the fields and listeners.
 */
package net.cylalix.app.eyu.ui.tabspec;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.cylalix.app.eyu.R;

public class AllAppActivity_ViewBinding implements Unbinder {
  private AllAppActivity target;

  private View tvCancelView;
  private View tvEditView;

  @UiThread
  public AllAppActivity_ViewBinding(AllAppActivity target) {
    // Searches from the window's decor view, so the activity's setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AllAppActivity_ViewBinding(final AllAppActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tv_cancel' and method 'onClick'");
    target.tv_cancel = Utils.castView(view, R.id.tv_cancel, "field 'tv_cancel'", TextView.class);
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_edit, "field 'tv_edit' and method 'onClick'");
    target.tv_edit = Utils.castView(view, R.id.tv_edit, "field 'tv_edit'", TextView.class);
    tvEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rvApp = Utils.findRequiredViewAsType(source, R.id.rv_all_app, "field 'rvApp'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllAppActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_cancel = null;
    target.tv_edit = null;
    target.rvApp = null;

    // Removes the listeners from the kept views so they no longer hold the target.
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    tvEditView.setOnClickListener(null);
    tvEditView = null;
  }
}

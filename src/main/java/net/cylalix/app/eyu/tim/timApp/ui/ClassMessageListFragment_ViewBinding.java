/*
 * Binds ClassMessageListFragment's recyclerView and refreshLayout to the views with the same ids
 * under the given root, and sets both to null on unbind. findRequiredViewAsType throws, naming the
 * field, when an id is missing or has another view type. unbind can run only once; a second call
 * throws IllegalStateException.
 */
package net.cylalix.app.eyu.tim.timApp.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.recast.widget.refreshlayout.SwipeRefreshLayout;

public class ClassMessageListFragment_ViewBinding implements Unbinder {
  private ClassMessageListFragment target;

  @UiThread
  public ClassMessageListFragment_ViewBinding(ClassMessageListFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassMessageListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
  }
}

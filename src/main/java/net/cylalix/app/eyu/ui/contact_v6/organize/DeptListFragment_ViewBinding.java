/*
 * Binds DeptListFragment's view fields from a root view and clears them again. The constructor
 * looks up five views by id and assigns them into the fragment, and unbind sets them back to null.
 * unbind may run only once per binding.
 */
package net.cylalix.app.eyu.ui.contact_v6.organize;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.widget.OrganziTabView;
import net.cylalix.app.eyu.widget.pinnedlistview.IndexBarView;
import net.cylalix.app.eyu.widget.pinnedlistview.PinnedSectionListView;

/**
 * ButterKnife binding for DeptListFragment (its @BindView fields).
 */
public class DeptListFragment_ViewBinding implements Unbinder {
  private DeptListFragment target;

  @UiThread
  public DeptListFragment_ViewBinding(DeptListFragment target, View source) {
    this.target = target;
    // findRequiredViewAsType throws if the id is missing or its view is of another type, and names
    // the field in the message.
    target.lvGroup = Utils.findRequiredViewAsType(source, R.id.lv_group, "field 'lvGroup'", PinnedSectionListView.class);
    target.tabView = Utils.findRequiredViewAsType(source, R.id.tabView, "field 'tabView'", OrganziTabView.class);
    target.indexbar = Utils.findRequiredViewAsType(source, R.id.indexbar, "field 'indexbar'", IndexBarView.class);
    target.paddingTop = Utils.findRequiredView(source, R.id.paddingTop, "field 'paddingTop'");
    target.emptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DeptListFragment target = this.target;
    // The target is cleared before the fields, so a second unbind fails here instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.lvGroup = null;
    target.tabView = null;
    target.indexbar = null;
    target.paddingTop = null;
    target.emptyView = null;
  }
}

/*
 * Binds ContactMainFragment's four view fields from a root view by id and clears them again in
 * unbind. Every lookup is required, so a layout missing one of these ids fails at bind time with
 * the field's name in the message. After unbind the fragment's fields are null, and a second
 * unbind throws.
 */
package net.cylalix.app.eyu.ui.contact_v6;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.widget.CustomEmptyView;
import net.cylalix.app.eyu.widget.TitleActionBar;
import net.cylalix.app.eyu.widget.pinnedlistview.IndexBarRecyclerView;
import net.cylalix.app.eyu.widget.pinnedlistview.IndexLayout;

/**
 * ButterKnife binding for ContactMainFragment (its @BindView fields).
 */
public class ContactMainFragment_ViewBinding implements Unbinder {
  private ContactMainFragment target;

  @UiThread
  public ContactMainFragment_ViewBinding(ContactMainFragment target, View source) {
    this.target = target;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", IndexBarRecyclerView.class);
    target.indexLayout = Utils.findRequiredViewAsType(source, R.id.indexLayout, "field 'indexLayout'", IndexLayout.class);
    target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", TitleActionBar.class);
    target.mCustomEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mCustomEmptyView'", CustomEmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The binding's target is nulled before the fragment's fields are cleared, so any later unbind
    // call hits the check above and throws.
    ContactMainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.recyclerView = null;
    target.indexLayout = null;
    target.title_bar = null;
    target.mCustomEmptyView = null;
  }
}

/*
 * Binds NewNotifyCenterActivity's title bar and RecyclerView from its window's decor view or from
 * a given root, and sets both to null on unbind. A second unbind throws IllegalStateException.
 */
package net.cylalix.app.eyu.tim.timApp.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import net.cylalix.app.eyu.widget.TitleActionBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.cylalix.app.eyu.R;

public class NewNotifyCenterActivity_ViewBinding implements Unbinder {
  private NewNotifyCenterActivity target;

  @UiThread
  public NewNotifyCenterActivity_ViewBinding(NewNotifyCenterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewNotifyCenterActivity_ViewBinding(NewNotifyCenterActivity target, View source) {
    this.target = target;

    // The field is named titleActionBar but is looked up by the id titlebar.
    target.titleActionBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titleActionBar'", TitleActionBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewNotifyCenterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleActionBar = null;
    target.recyclerView = null;
  }
}

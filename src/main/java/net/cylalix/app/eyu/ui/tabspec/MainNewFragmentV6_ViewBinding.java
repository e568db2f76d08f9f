/*
 * Binds the work tab fragment's banner, title bar and recycler fields to the views with those ids
 * under the given root, and sets them back to null on unbind. A missing id or a view of the wrong
 * type makes findRequiredViewAsType throw with the field's name in its message.
 */
package net.cylalix.app.eyu.ui.tabspec;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.ui.tabspec.views.AdView;
import net.cylalix.app.eyu.widget.TitleActionBar;

public class MainNewFragmentV6_ViewBinding implements Unbinder {
  private MainNewFragmentV6 target;

  @UiThread
  public MainNewFragmentV6_ViewBinding(MainNewFragmentV6 target, View source) {
    this.target = target;

    target.adView = Utils.findRequiredViewAsType(source, R.id.banner, "field 'adView'", AdView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleActionBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainNewFragmentV6 target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adView = null;
    target.titleBar = null;
    target.recyclerView = null;
  }
}

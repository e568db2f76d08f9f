/*
 * Finds ReplyNofityActivity's title bar and reply container in the given view tree and assigns
 * them to its fields. No click handlers are bound, so unbind only clears the two fields. The
 * one-argument constructor searches the window's decor view, so the content view must be set
 * first, and a second unbind throws.
 */
package net.cylalix.app.eyu.ui.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import net.cylalix.app.eyu.widget.TitleActionBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.cylalix.app.eyu.R;

public class ReplyNofityActivity_ViewBinding implements Unbinder {
  private ReplyNofityActivity target;

  @UiThread
  public ReplyNofityActivity_ViewBinding(ReplyNofityActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReplyNofityActivity_ViewBinding(ReplyNofityActivity target, View source) {
    this.target = target;

    // This throws if the id is missing or if the view is of another type.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleActionBar.class);
    target.replayRoot = Utils.findRequiredViewAsType(source, R.id.replay_root, "field 'replayRoot'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReplyNofityActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.replayRoot = null;
  }
}

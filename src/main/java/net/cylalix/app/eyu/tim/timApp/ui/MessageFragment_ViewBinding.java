/*
 * Generated ButterKnife binder that looks up the five annotated views in the inflated layout and
 * assigns them to the fragment. unbind nulls them again and may be called only once.
 */
package net.cylalix.app.eyu.tim.timApp.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.widget.TitleActionBar;

public class MessageFragment_ViewBinding implements Unbinder {
  private MessageFragment target;

  @UiThread
  public MessageFragment_ViewBinding(MessageFragment target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing or the view has
    // another type.
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", SwipeMenuRecyclerView.class);
    target.networkTip = Utils.findRequiredViewAsType(source, R.id.networkTip, "field 'networkTip'", Button.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleActionBar.class);
    target.noData = Utils.findRequiredViewAsType(source, R.id.noData, "field 'noData'", ViewStub.class);
    target.notifyTip = Utils.findRequiredViewAsType(source, R.id.notify_tip, "field 'notifyTip'", ViewStub.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageFragment target = this.target;
    // target is cleared on the first call, so a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler = null;
    target.networkTip = null;
    target.titleBar = null;
    target.noData = null;
    target.notifyTip = null;
  }
}

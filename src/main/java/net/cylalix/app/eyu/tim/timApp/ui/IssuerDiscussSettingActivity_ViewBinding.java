/*
 * Wires IssuerDiscussSettingActivity's annotated fields to the views in its layout and routes
 * their clicks. The constructor finds each required view under source (by default the window's
 * decor view), casts it and stores it on the target. Seven of these views get a debouncing click
 * listener that forwards to target.onViewClick, and they are also kept here. unbind later clears
 * the target's fields and detaches those listeners. After one unbind, the binding cannot be used
 * again.
 */
package net.cylalix.app.eyu.tim.timApp.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.widget.TitleActionBar;

/**
 * Unbinder implementation. One instance serves one activity instance, from construction to unbind.
 */
public class IssuerDiscussSettingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses null to detect a second call.
   */
  private IssuerDiscussSettingActivity target;

  /**
   * Each clickable view is kept in its own field so unbind can remove its listener after the
   * target's fields have been cleared.
   */
  private View btnView;

  private View endTimeLinearView;

  private View pauseDiscussLinearView;

  private View messageNotDisturbLinearView;

  private View numberLinearView;

  private View saveContactView;

  private View openDiscussLinearView;

  @UiThread
  public IssuerDiscussSettingActivity_ViewBinding(IssuerDiscussSettingActivity target) {
    // Searches the whole decor view, so it has to run after the activity's content view is set or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IssuerDiscussSettingActivity_ViewBinding(final IssuerDiscussSettingActivity target,
      View source) {
    this.target = target;

    // Reused for each clickable view: it is found once, cast into the target field, kept in a
    // local field, and given a listener.
    View view;
    // findRequiredViewAsType fails when the id is missing or the view has another type. The quoted
    // text names the field in that failure message.
    target.number = Utils.findRequiredViewAsType(source, R.id.number, "field 'number'", TextView.class);
    target.speakNum = Utils.findRequiredViewAsType(source, R.id.speak_num, "field 'speakNum'", TextView.class);
    target.gridview = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'gridview'", GridView.class);
    target.endTime = Utils.findRequiredViewAsType(source, R.id.end_time, "field 'endTime'", TextView.class);
    target.openDiscussImage = Utils.findRequiredViewAsType(source, R.id.open_discuss_image, "field 'openDiscussImage'", ImageView.class);
    target.notDisturbImg = Utils.findRequiredViewAsType(source, R.id.not_disturb_img, "field 'notDisturbImg'", ImageView.class);
    // The description names both the field and the click method, so a missing id reports both.
    view = Utils.findRequiredView(source, R.id.btn, "field 'btn' and method 'onViewClick'");
    target.btn = Utils.castView(view, R.id.btn, "field 'btn'", TextView.class);
    btnView = view;
    // A DebouncingOnClickListener ignores repeated clicks in quick succession, so a fast double
    // tap calls onViewClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All seven listeners call the same onViewClick, which tells the views apart from the View
        // argument it receives.
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.end_time_linear, "field 'endTimeLinear' and method 'onViewClick'");
    target.endTimeLinear = Utils.castView(view, R.id.end_time_linear, "field 'endTimeLinear'", RelativeLayout.class);
    endTimeLinearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.open_discuss_linear, "field 'openDiscussLinear' and method 'onViewClick'");
    target.openDiscussLinear = Utils.castView(view, R.id.open_discuss_linear, "field 'openDiscussLinear'", RelativeLayout.class);
    openDiscussLinearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pause_discuss_linear, "field 'pauseDiscussLinear' and method 'onViewClick'");
    target.pauseDiscussLinear = Utils.castView(view, R.id.pause_discuss_linear, "field 'pauseDiscussLinear'", RelativeLayout.class);
    pauseDiscussLinearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.message_not_disturb_linear, "field 'messageNotDisturbLinear' and method 'onViewClick'");
    target.messageNotDisturbLinear = Utils.castView(view, R.id.message_not_disturb_linear, "field 'messageNotDisturbLinear'", RelativeLayout.class);
    messageNotDisturbLinearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.number_linear, "field 'numberLinear' and method 'onViewClick'");
    target.numberLinear = Utils.castView(view, R.id.number_linear, "field 'numberLinear'", RelativeLayout.class);
    numberLinearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // The remaining fields are plain lookups with no listener, so no view is kept for them.
    target.img1 = Utils.findRequiredViewAsType(source, R.id.img1, "field 'img1'", ImageView.class);
    target.img2 = Utils.findRequiredViewAsType(source, R.id.img2, "field 'img2'", ImageView.class);
    target.pauseTv = Utils.findRequiredViewAsType(source, R.id.pause_tv, "field 'pauseTv'", TextView.class);
    target.discussType = Utils.findRequiredViewAsType(source, R.id.discuss_type, "field 'discussType'", TextView.class);
    target.actionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'actionBar'", TitleActionBar.class);
    target.saveContactImg = Utils.findRequiredViewAsType(source, R.id.save_contact_img, "field 'saveContactImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.save_contact, "field 'saveContact' and method 'onViewClick'");
    target.saveContact = Utils.castView(view, R.id.save_contact, "field 'saveContact'", RelativeLayout.class);
    saveContactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IssuerDiscussSettingActivity target = this.target;
    // A second unbind fails fast here instead of calling setOnClickListener on views already set
    // to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so the binding counts as released even if a later step throws.
    this.target = null;

    // Every bound field on the target is set to null, so the activity holds no references to views
    // from this layout.
    target.number = null;
    target.speakNum = null;
    target.gridview = null;
    target.endTime = null;
    target.openDiscussImage = null;
    target.notDisturbImg = null;
    target.btn = null;
    target.endTimeLinear = null;
    target.openDiscussLinear = null;
    target.pauseDiscussLinear = null;
    target.messageNotDisturbLinear = null;
    target.numberLinear = null;
    target.img1 = null;
    target.img2 = null;
    target.pauseTv = null;
    target.discussType = null;
    target.actionBar = null;
    target.saveContactImg = null;
    target.saveContact = null;

    // Each kept view loses its listener, which also drops the listener's reference to the target,
    // and the field is then cleared.
    btnView.setOnClickListener(null);
    btnView = null;
    endTimeLinearView.setOnClickListener(null);
    endTimeLinearView = null;
    pauseDiscussLinearView.setOnClickListener(null);
    pauseDiscussLinearView = null;
    messageNotDisturbLinearView.setOnClickListener(null);
    messageNotDisturbLinearView = null;
    numberLinearView.setOnClickListener(null);
    numberLinearView = null;
    saveContactView.setOnClickListener(null);
    saveContactView = null;
    openDiscussLinearView.setOnClickListener(null);
    openDiscussLinearView = null;
  }
}

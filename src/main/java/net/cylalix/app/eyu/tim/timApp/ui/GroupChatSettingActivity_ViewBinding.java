/*
 * Fills thirteen view fields of GroupChatSettingActivity from its window or from a given root, and
 * sends clicks on nine views to onViewClick. The click ids and the found views sit in two parallel
 * arrays, and one shared debouncing listener serves every entry. unbind sets the fields to null,
 * then detaches and forgets each click view, and refuses to run a second time.
 */
package net.cylalix.app.eyu.tim.timApp.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.ui.archives.NoScrollGridView;
import net.cylalix.app.eyu.widget.TitleActionBar;

/**
 * ButterKnife binding for GroupChatSettingActivity (its @BindView fields and @OnClick onViewClick).
 */
public class GroupChatSettingActivity_ViewBinding implements Unbinder {
  /**
   * The order only pairs each id with its slot in clickViews, because onViewClick receives the
   * clicked view itself. The length sets how many click views are kept. Some ids, such as
   * message_top and save_contact, are also bound as fields; both lookups return the same view.
   */
  private static final int[] CLICK_IDS = {R.id.message_not_disturb, R.id.message_top, R.id.group_name_container,
      R.id.member_linear, R.id.group_announcement, R.id.delete_history_message, R.id.exit, R.id.history_img_container,
      R.id.save_contact};

  private GroupChatSettingActivity target;
  /**
   * Slot i holds the view found for CLICK_IDS[i]. The slots are filled in the constructor and
   * emptied in unbind.
   */
  private final View[] clickViews = new View[CLICK_IDS.length];

  @UiThread
  public GroupChatSettingActivity_ViewBinding(GroupChatSettingActivity target) {
    // Uses the decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupChatSettingActivity_ViewBinding(final GroupChatSettingActivity target, View source) {
    this.target = target;
    target.actionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'actionBar'", TitleActionBar.class);
    target.announcement = Utils.findRequiredViewAsType(source, R.id.announcement, "field 'announcement'", TextView.class);
    target.memberLinear = Utils.findRequiredViewAsType(source, R.id.member_linear, "field 'memberLinear'", RelativeLayout.class);
    target.gridview = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'gridview'", NoScrollGridView.class);
    target.messageTop = Utils.findRequiredViewAsType(source, R.id.message_top, "field 'messageTop'", RelativeLayout.class);
    target.messageNotDisturb = Utils.findRequiredViewAsType(source, R.id.message_not_disturb, "field 'messageNotDisturb'", RelativeLayout.class);
    target.topChatBtn = Utils.findRequiredViewAsType(source, R.id.top_chat_btn, "field 'topChatBtn'", ImageView.class);
    target.groupName = Utils.findRequiredViewAsType(source, R.id.group_name, "field 'groupName'", TextView.class);
    target.saveContact = Utils.findRequiredViewAsType(source, R.id.save_contact, "field 'saveContact'", RelativeLayout.class);
    target.notDisturbImg = Utils.findRequiredViewAsType(source, R.id.not_disturb_img, "field 'notDisturbImg'", ImageView.class);
    target.tvMember = Utils.findRequiredViewAsType(source, R.id.tv_member, "field 'tvMember'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    target.saveContactImg = Utils.findRequiredViewAsType(source, R.id.save_contact_img, "field 'saveContactImg'", ImageView.class);
    // A single listener instance is shared by all nine click views; which row was tapped comes
    // from the view passed to onViewClick.
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    };
    // If any id is missing, findRequiredView throws and the views after it get no listener.
    for (int i = 0; i < CLICK_IDS.length; i++) {
      clickViews[i] = Utils.findRequiredView(source, CLICK_IDS[i], "method 'onViewClick'");
      clickViews[i].setOnClickListener(click);
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupChatSettingActivity target = this.target;
    // A second unbind throws IllegalStateException instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.actionBar = null;
    target.announcement = null;
    target.memberLinear = null;
    target.gridview = null;
    target.messageTop = null;
    target.messageNotDisturb = null;
    target.topChatBtn = null;
    target.groupName = null;
    target.saveContact = null;
    target.notDisturbImg = null;
    target.tvMember = null;
    target.tvNumber = null;
    target.saveContactImg = null;
    // Each slot is detached and cleared, which relies on the constructor having filled all nine.
    for (int i = 0; i < clickViews.length; i++) {
      clickViews[i].setOnClickListener(null);
      clickViews[i] = null;
    }
  }
}

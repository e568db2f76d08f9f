/*
 * Fills GroupChatActivity's view fields from its window's decor view or from a given root, and
 * sends clicks on the unread layout to onClickView. That one view is kept in its own field so
 * unbind can take its listener away again. unbind sets every bound field to null, removes the
 * listener, and throws if the bindings were already cleared.
 */
package net.cylalix.app.eyu.tim.timApp.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.tim.uiLibrary.ChatInput;
import net.cylalix.app.eyu.tim.uiLibrary.VoiceSendingView;
import net.cylalix.app.eyu.widget.TitleActionBar;

/**
 * ButterKnife binding for GroupChatActivity (its @BindView fields and @OnClick onClickView).
 */
public class GroupChatActivity_ViewBinding implements Unbinder {
  private GroupChatActivity target;
  private View unreadLayoutView;

  @UiThread
  public GroupChatActivity_ViewBinding(GroupChatActivity target) {
    // Searches the decor view, so the activity's content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupChatActivity_ViewBinding(final GroupChatActivity target, View source) {
    this.target = target;
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", FrameLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'", ListView.class);
    target.input = Utils.findRequiredViewAsType(source, R.id.input_panel, "field 'input'", ChatInput.class);
    target.voiceSendingView = Utils.findRequiredViewAsType(source, R.id.voice_sending, "field 'voiceSendingView'", VoiceSendingView.class);
    target.chatTitle = Utils.findRequiredViewAsType(source, R.id.chat_title, "field 'chatTitle'", TitleActionBar.class);
    target.unreadCount = Utils.findRequiredViewAsType(source, R.id.unread_count, "field 'unreadCount'", TextView.class);
    // The view is looked up once and serves both as the field and as the click source. castView
    // then checks that it is a LinearLayout.
    unreadLayoutView = Utils.findRequiredView(source, R.id.unread_layout, "field 'unreadLayout' and method 'onClickView'");
    target.unreadLayout = Utils.castView(unreadLayoutView, R.id.unread_layout, "field 'unreadLayout'", LinearLayout.class);
    // The DebouncingOnClickListener drops a second tap that arrives before it re-enables itself,
    // so a quick double tap calls onClickView once.
    unreadLayoutView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupChatActivity target = this.target;
    // Clearing the target first makes a repeated unbind fail fast instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.root = null;
    target.listView = null;
    target.input = null;
    target.voiceSendingView = null;
    target.chatTitle = null;
    target.unreadCount = null;
    target.unreadLayout = null;
    // Removing the listener stops the view from keeping the activity reachable through the
    // anonymous class.
    unreadLayoutView.setOnClickListener(null);
    unreadLayoutView = null;
  }
}

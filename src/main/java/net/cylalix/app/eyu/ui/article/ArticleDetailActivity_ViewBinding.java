/*
 * Binds ArticleDetailActivity's view fields to the views with matching ids under a root view. Nine
 * of those views, from cancel to template, are also wired to the activity's onViewClick through
 * debouncing listeners. The clickable views are kept in this object's own fields. unbind uses them
 * to detach the listeners after it has nulled every bound field on the activity. A second unbind
 * throws IllegalStateException because target is cleared on the first.
 */
package net.cylalix.app.eyu.ui.article;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.ui.gateway.X5WebView;

public class ArticleDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind, which uses null as the "already cleared" marker.
   */
  private ArticleDetailActivity target;

  /**
   * Kept separately from the activity's fields so unbind can still reach these views to remove
   * their listeners after those fields are nulled.
   */
  private View cancelView;
  private View shareView;
  private View commentView;
  private View praiseView;
  private View operateLinearView;
  private View headImageView;
  private View userNameView;
  private View attentionView;
  private View templateView;

  @UiThread
  public ArticleDetailActivity_ViewBinding(ArticleDetailActivity target) {
    // Searches from the window's decor view, so the activity's layout must already be set.
    // Otherwise the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArticleDetailActivity_ViewBinding(final ArticleDetailActivity target, View source) {
    this.target = target;

    View view;
    // Views that also need a listener are found as plain Views first, so the same reference can be
    // stored, cast and given the listener. Plain fields use findRequiredViewAsType in one step.
    // The description string names the field and method in the error raised when the id is missing
    // or the view has another type.
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onViewClick'");
    target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", TextView.class);
    cancelView = view;
    // The debouncing listener ignores a further click that arrives before the previous one is
    // released, so a quick double tap reaches onViewClick once. The clicked view is passed on,
    // which lets one activity method serve all nine views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.done = Utils.findRequiredViewAsType(source, R.id.done, "field 'done'", TextView.class);
    view = Utils.findRequiredView(source, R.id.share, "field 'share' and method 'onViewClick'");
    target.share = Utils.castView(view, R.id.share, "field 'share'", LinearLayout.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.comment, "field 'comment' and method 'onViewClick'");
    target.comment = Utils.castView(view, R.id.comment, "field 'comment'", LinearLayout.class);
    commentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.praise, "field 'praise' and method 'onViewClick'");
    target.praise = Utils.castView(view, R.id.praise, "field 'praise'", LinearLayout.class);
    praiseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // Display-only views get no listener and are not stored here, so unbind only has to null them
    // on the activity.
    target.operateArea = Utils.findRequiredViewAsType(source, R.id.operate_area, "field 'operateArea'", LinearLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", X5WebView.class);
    // shadow, line and initBg are bound as plain Views, so no type check or cast is done.
    target.shadow = Utils.findRequiredView(source, R.id.shadow, "field 'shadow'");
    target.praiseAnim = Utils.findRequiredViewAsType(source, R.id.praise_anim, "field 'praiseAnim'", ImageView.class);
    target.praiseTv = Utils.findRequiredViewAsType(source, R.id.praise_tv, "field 'praiseTv'", TextView.class);
    target.commentTv = Utils.findRequiredViewAsType(source, R.id.comment_tv, "field 'commentTv'", TextView.class);
    target.moreOperate = Utils.findRequiredViewAsType(source, R.id.more_operate, "field 'moreOperate'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.operate_linear, "field 'operateLinear' and method 'onViewClick'");
    target.operateLinear = Utils.castView(view, R.id.operate_linear, "field 'operateLinear'", LinearLayout.class);
    operateLinearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.actionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'actionBar'", RelativeLayout.class);
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    view = Utils.findRequiredView(source, R.id.head_image, "field 'headImage' and method 'onViewClick'");
    target.headImage = Utils.castView(view, R.id.head_image, "field 'headImage'", CircleImageView.class);
    headImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_name, "field 'userName' and method 'onViewClick'");
    target.userName = Utils.castView(view, R.id.user_name, "field 'userName'", TextView.class);
    userNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.attention, "field 'attention' and method 'onViewClick'");
    target.attention = Utils.castView(view, R.id.attention, "field 'attention'", TextView.class);
    attentionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.template, "field 'template' and method 'onViewClick'");
    target.template = Utils.castView(view, R.id.template, "field 'template'", TextView.class);
    templateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.permissionControl = Utils.findRequiredViewAsType(source, R.id.permission_control, "field 'permissionControl'", LinearLayout.class);
    target.initBg = Utils.findRequiredView(source, R.id.init_bg, "field 'initBg'");
    target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
    target.permissionImage = Utils.findRequiredViewAsType(source, R.id.permission_image, "field 'permissionImage'", ImageView.class);
    // Last required lookup. Any missing id above stops construction before the activity is fully
    // bound.
    target.animView = Utils.findRequiredViewAsType(source, R.id.anim_view, "field 'animView'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads target into a local before clearing the field, so the rest of unbind works on it while
    // a repeat call sees null.
    ArticleDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to every bound view, one for each assignment in the
    // constructor.
    target.cancel = null;
    target.done = null;
    target.share = null;
    target.comment = null;
    target.praise = null;
    target.operateArea = null;
    target.webView = null;
    target.shadow = null;
    target.praiseAnim = null;
    target.praiseTv = null;
    target.commentTv = null;
    target.moreOperate = null;
    target.operateLinear = null;
    target.actionBar = null;
    target.line = null;
    target.headImage = null;
    target.userName = null;
    target.attention = null;
    target.template = null;
    target.permissionControl = null;
    target.initBg = null;
    target.tips = null;
    target.permissionImage = null;
    target.animView = null;

    // The anonymous listeners capture target. Clearing them on each stored view releases that
    // reference before the view fields are nulled.
    cancelView.setOnClickListener(null);
    cancelView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    commentView.setOnClickListener(null);
    commentView = null;
    praiseView.setOnClickListener(null);
    praiseView = null;
    operateLinearView.setOnClickListener(null);
    operateLinearView = null;
    headImageView.setOnClickListener(null);
    headImageView = null;
    userNameView.setOnClickListener(null);
    userNameView = null;
    attentionView.setOnClickListener(null);
    attentionView = null;
    templateView.setOnClickListener(null);
    templateView = null;
  }
}

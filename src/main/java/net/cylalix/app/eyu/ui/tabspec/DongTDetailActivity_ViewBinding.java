/*
 * Binds DongTDetailActivity's view fields to views found by ID under a source view, and routes
 * clicks on ten of them to target.onViewClick through debouncing listeners. Each clickable view is
 * also held in a field here so that unbind can detach its listener later. unbind clears the
 * target's bound fields, removes the listeners and drops the held views. It works only once,
 * because a second call finds target already null and throws IllegalStateException.
 */
package net.cylalix.app.eyu.ui.tabspec;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.widget.ScrollChangeView;

public class DongTDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses a null value here to detect a repeated
   * call.
   */
  private DongTDetailActivity target;

  /**
   * Held only so unbind can detach the listeners; tv_zf and tv_pl have no field on the activity,
   * so these fields are their only references.
   */
  private View tvTab0View;
  private View tvTab1View;
  private View tvTab2View;
  private View tvTab0FlowView;
  private View tvTab1FlowView;
  private View tvTab2FlowView;
  private View tvZanView;
  private View btnBottomCommentSendView;
  private View tvZfView;
  private View tvPlView;

  @UiThread
  public DongTDetailActivity_ViewBinding(DongTDetailActivity target) {
    // Uses the window's decor view as the root, so every ID below is looked up across the whole
    // activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DongTDetailActivity_ViewBinding(final DongTDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the ID is missing under source, and the description names the
    // field and method for that error; castView then checks that the view is a TextView.
    view = Utils.findRequiredView(source, R.id.tv_tab0, "field 'tab0' and method 'onViewClick'");
    target.tab0 = Utils.castView(view, R.id.tv_tab0, "field 'tab0'", TextView.class);
    tvTab0View = view;
    // The debouncing listener filters rapid repeated clicks before it calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All ten clickable views share this handler, so onViewClick has to tell them apart by the
        // view passed in.
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tab1, "field 'tab1' and method 'onViewClick'");
    target.tab1 = Utils.castView(view, R.id.tv_tab1, "field 'tab1'", TextView.class);
    tvTab1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tab2, "field 'tab2' and method 'onViewClick'");
    target.tab2 = Utils.castView(view, R.id.tv_tab2, "field 'tab2'", TextView.class);
    tvTab2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // Underline views are bound without a listener or a held field, so unbind only needs to null
    // them on the activity.
    target.tab0_line = Utils.findRequiredView(source, R.id.v_tab0, "field 'tab0_line'");
    target.tab1_line = Utils.findRequiredView(source, R.id.v_tab1, "field 'tab1_line'");
    target.tab2_line = Utils.findRequiredView(source, R.id.v_tab2, "field 'tab2_line'");
    // A second, parallel set of tab views, wired to the same handler as the first three tabs.
    view = Utils.findRequiredView(source, R.id.tv_tab0_flow, "field 'tab0_flow' and method 'onViewClick'");
    target.tab0_flow = Utils.castView(view, R.id.tv_tab0_flow, "field 'tab0_flow'", TextView.class);
    tvTab0FlowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tab1_flow, "field 'tab1_flow' and method 'onViewClick'");
    target.tab1_flow = Utils.castView(view, R.id.tv_tab1_flow, "field 'tab1_flow'", TextView.class);
    tvTab1FlowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tab2_flow, "field 'tab2_flow' and method 'onViewClick'");
    target.tab2_flow = Utils.castView(view, R.id.tv_tab2_flow, "field 'tab2_flow'", TextView.class);
    tvTab2FlowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.tab0_line_flow = Utils.findRequiredView(source, R.id.v_tab0_flow, "field 'tab0_line_flow'");
    target.tab1_line_flow = Utils.findRequiredView(source, R.id.v_tab1_flow, "field 'tab1_line_flow'");
    target.tab2_line_flow = Utils.findRequiredView(source, R.id.v_tab2_flow, "field 'tab2_line_flow'");
    target.flowView = Utils.findRequiredView(source, R.id.rl_flow, "field 'flowView'");
    // Looks up the view and checks its type in one call, for views that need no click listener.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollChangeView.class);
    target.rl_top = Utils.findRequiredView(source, R.id.rl_top, "field 'rl_top'");
    view = Utils.findRequiredView(source, R.id.tv_zan, "field 'tv_zan' and method 'onViewClick'");
    target.tv_zan = Utils.castView(view, R.id.tv_zan, "field 'tv_zan'", TextView.class);
    tvZanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mBottomCommentLayout = Utils.findRequiredViewAsType(source, R.id.layout_comment, "field 'mBottomCommentLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_bottom_comment_send, "field 'mBottomCommentSendBtn' and method 'onViewClick'");
    target.mBottomCommentSendBtn = Utils.castView(view, R.id.btn_bottom_comment_send, "field 'mBottomCommentSendBtn'", TextView.class);
    btnBottomCommentSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.mBottomCommentEdit = Utils.findRequiredViewAsType(source, R.id.edit_bottom_comment, "field 'mBottomCommentEdit'", EditText.class);
    target.mCommentLayout = Utils.findRequiredViewAsType(source, R.id.layout_bottom_comment, "field 'mCommentLayout'", RelativeLayout.class);
    target.rl_bottom = Utils.findRequiredView(source, R.id.rl_bottom, "field 'rl_bottom'");
    // Bound only for its click; nothing on the activity refers to this view.
    view = Utils.findRequiredView(source, R.id.tv_zf, "method 'onViewClick'");
    tvZfView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pl, "method 'onViewClick'");
    tvPlView = view;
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
    // Reads the field into a local and nulls it before any clearing, so a repeated call throws
    // instead of working on bindings that are already cleared.
    DongTDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every field that was assigned on the activity, so it no longer refers to the views
    // after unbinding.
    target.tab0 = null;
    target.tab1 = null;
    target.tab2 = null;
    target.tab0_line = null;
    target.tab1_line = null;
    target.tab2_line = null;
    target.tab0_flow = null;
    target.tab1_flow = null;
    target.tab2_flow = null;
    target.tab0_line_flow = null;
    target.tab1_line_flow = null;
    target.tab2_line_flow = null;
    target.flowView = null;
    target.scrollView = null;
    target.rl_top = null;
    target.tv_zan = null;
    target.mBottomCommentLayout = null;
    target.mBottomCommentSendBtn = null;
    target.mBottomCommentEdit = null;
    target.mCommentLayout = null;
    target.rl_bottom = null;

    // Each anonymous listener captures target, so removing it stops the view from keeping the
    // activity reachable; the held reference is dropped afterwards.
    tvTab0View.setOnClickListener(null);
    tvTab0View = null;
    tvTab1View.setOnClickListener(null);
    tvTab1View = null;
    tvTab2View.setOnClickListener(null);
    tvTab2View = null;
    tvTab0FlowView.setOnClickListener(null);
    tvTab0FlowView = null;
    tvTab1FlowView.setOnClickListener(null);
    tvTab1FlowView = null;
    tvTab2FlowView.setOnClickListener(null);
    tvTab2FlowView = null;
    tvZanView.setOnClickListener(null);
    tvZanView = null;
    btnBottomCommentSendView.setOnClickListener(null);
    btnBottomCommentSendView = null;
    tvZfView.setOnClickListener(null);
    tvZfView = null;
    tvPlView.setOnClickListener(null);
    tvPlView = null;
  }
}

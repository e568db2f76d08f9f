/*
 * Wires the report screen's views to its fields and click handler. The constructor looks up each
 * required view by id, casts it and stores it in the activity. It also attaches debouncing click
 * listeners on the commit and back buttons, and both route to onViewClicked. unbind clears those
 * fields and listeners and may run only once per binding.
 */
package net.cylalix.app.eyu.recast.module.resource.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.cylalix.app.eyu.R;

public class ResourceTipOffActivity_ViewBinding implements Unbinder {
  private ResourceTipOffActivity target;

  private View btnCommitView;
  private View backBtnView;

  @UiThread
  public ResourceTipOffActivity_ViewBinding(ResourceTipOffActivity target) {
    // Searches the window's decor view, so the content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResourceTipOffActivity_ViewBinding(final ResourceTipOffActivity target, View source) {
    this.target = target;

    View view;
    // The commit button is both a field and a click source, so the found view is also kept in
    // btnCommitView for unbind to detach.
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'commitBtn' and method 'onViewClicked'");
    target.commitBtn = Utils.castView(view, R.id.btn_commit, "field 'commitBtn'", TextView.class);
    btnCommitView = view;
    // ButterKnife's DebouncingOnClickListener drops rapid repeat clicks, which keeps a double tap
    // from submitting twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.reportNameTv = Utils.findRequiredViewAsType(source, R.id.report_name_tv, "field 'reportNameTv'", TextView.class);
    target.iconIv = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iconIv'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    target.extTv = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'extTv'", TextView.class);
    target.sizeTv = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'sizeTv'", TextView.class);
    target.phoneEdit = Utils.findRequiredViewAsType(source, R.id.phone_edit, "field 'phoneEdit'", EditText.class);
    target.contentEdit = Utils.findRequiredViewAsType(source, R.id.content_edit, "field 'contentEdit'", EditText.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.rg, "field 'radioGroup'", RadioGroup.class);
    // The back button has no field, only a click listener, so its view is kept solely so unbind
    // can detach it.
    view = Utils.findRequiredView(source, R.id.backBtn, "method 'onViewClicked'");
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ResourceTipOffActivity target = this.target;
    // Nulling target marks the binding as cleared, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commitBtn = null;
    target.reportNameTv = null;
    target.iconIv = null;
    target.titleTv = null;
    target.extTv = null;
    target.sizeTv = null;
    target.phoneEdit = null;
    target.contentEdit = null;
    target.radioGroup = null;

    // Detaching the listeners drops the anonymous listeners' references to the activity.
    btnCommitView.setOnClickListener(null);
    btnCommitView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}

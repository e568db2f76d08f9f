/*
 * Binds RegeditStep3BindCodeActivity's back and bind buttons and its account and password inputs
 * to its fields. Four views send their clicks to onViewClicked(View), which tells them apart by
 * id. Two of those clickable views, the QR-code one and the forgotten-password one, get no field
 * at all. unbind clears the fields and all four listeners, and it may run only once.
 */
package net.cylalix.app.eyu.ui.login.regedit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.cylalix.app.eyu.R;

/**
 * Binds RegeditStep3BindCodeActivity's views and sends its buttons' clicks to onViewClicked.
 */
public class RegeditStep3BindCodeActivity_ViewBinding implements Unbinder {
  /**
   * This is null after unbind, marking the binding as cleared.
   */
  private RegeditStep3BindCodeActivity target;

  private View view_leftBtn;
  /**
   * bc_qr_code and forget_edu_cloud_password are bound for clicks only, so these fields are the
   * sole references used to unhook them.
   */
  private View view_bc_qr_code;
  private View view_btn_bind;
  private View view_forget_edu_cloud_password;

  @UiThread
  public RegeditStep3BindCodeActivity_ViewBinding(RegeditStep3BindCodeActivity target) {
    // The decor view is searched, so setContentView must come first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegeditStep3BindCodeActivity_ViewBinding(final RegeditStep3BindCodeActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a wrong type throws, naming the field and the method.
    view = Utils.findRequiredView(source, R.id.leftBtn, "field 'leftBtn' and method 'onViewClicked'");
    target.leftBtn = Utils.castView(view, R.id.leftBtn, "field 'leftBtn'", ImageButton.class);
    view_leftBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These inputs are found and cast in one step and get no listener.
    target.account = Utils.findRequiredViewAsType(source, R.id.account, "field 'account'", EditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_bind, "field 'btnBind' and method 'onViewClicked'");
    target.btnBind = Utils.castView(view, R.id.btn_bind, "field 'btnBind'", Button.class);
    view_btn_bind = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The message names only the method, since no activity field receives this view.
    view = Utils.findRequiredView(source, R.id.bc_qr_code, "method 'onViewClicked'");
    view_bc_qr_code = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_edu_cloud_password, "method 'onViewClicked'");
    view_forget_edu_cloud_password = view;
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
    RegeditStep3BindCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftBtn = null;
    target.account = null;
    target.password = null;
    target.btnBind = null;

    // Each listener captures target, so all four are cleared, including the two views the activity
    // never held.
    view_leftBtn.setOnClickListener(null);
    view_leftBtn = null;
    view_bc_qr_code.setOnClickListener(null);
    view_bc_qr_code = null;
    view_btn_bind.setOnClickListener(null);
    view_btn_bind = null;
    view_forget_edu_cloud_password.setOnClickListener(null);
    view_forget_edu_cloud_password = null;
  }
}

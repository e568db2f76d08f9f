/*
 * Connects RegeditStep2QrCodeActivity's back, code and next buttons and its input fields to its
 * fields. Clicks on the three buttons go to onViewClicked(View), which tells them apart by id; the
 * inputs get no listener. The one-argument constructor searches the decor view, so the content
 * view must be set first. unbind may run only once.
 */
package net.cylalix.app.eyu.ui.login.regedit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.cylalix.app.eyu.R;

/**
 * Binds RegeditStep2QrCodeActivity's views and sends its buttons' clicks to onViewClicked.
 */
public class RegeditStep2QrCodeActivity_ViewBinding implements Unbinder {
  /**
   * This is null after unbind, which is how a repeated unbind is caught.
   */
  private RegeditStep2QrCodeActivity target;

  /**
   * Only views with a click listener are kept here, because only they need one removed in unbind.
   */
  private View view_leftBtn;
  private View view_codeBtn;
  private View view_nextBtn;

  @UiThread
  public RegeditStep2QrCodeActivity_ViewBinding(RegeditStep2QrCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegeditStep2QrCodeActivity_ViewBinding(final RegeditStep2QrCodeActivity target, View source) {
    this.target = target;

    View view;
    // A missing leftBtn, or one of another type, throws at once with the field name.
    view = Utils.findRequiredView(source, R.id.leftBtn, "field 'leftBtn' and method 'onViewClicked'");
    target.leftBtn = Utils.castView(view, R.id.leftBtn, "field 'leftBtn'", ImageButton.class);
    view_leftBtn = view;
    // Debouncing drops a repeat click that comes before the listener resets.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // findRequiredViewAsType finds and casts in one step; with no listener, these four views need
    // no view_ field.
    target.llIdcard = Utils.findRequiredViewAsType(source, R.id.ll_idcard, "field 'llIdcard'", LinearLayout.class);
    target.etIdcard = Utils.findRequiredViewAsType(source, R.id.et_idcard, "field 'etIdcard'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.codeBtn, "field 'codeBtn' and method 'onViewClicked'");
    target.codeBtn = Utils.castView(view, R.id.codeBtn, "field 'codeBtn'", Button.class);
    view_codeBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.securityCode = Utils.findRequiredViewAsType(source, R.id.securityCode, "field 'securityCode'", EditText.class);
    // nextBtn and codeBtn call the same onViewClicked, so its switch on view id must cover both.
    view = Utils.findRequiredView(source, R.id.nextBtn, "field 'nextBtn' and method 'onViewClicked'");
    target.nextBtn = Utils.castView(view, R.id.nextBtn, "field 'nextBtn'", Button.class);
    view_nextBtn = view;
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
    RegeditStep2QrCodeActivity target = this.target;
    // A second call throws rather than nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftBtn = null;
    target.llIdcard = null;
    target.etIdcard = null;
    target.etPhone = null;
    target.codeBtn = null;
    target.securityCode = null;
    target.nextBtn = null;

    // Listeners are removed because each captures target.
    view_leftBtn.setOnClickListener(null);
    view_leftBtn = null;
    view_codeBtn.setOnClickListener(null);
    view_codeBtn = null;
    view_nextBtn.setOnClickListener(null);
    view_nextBtn = null;
  }
}

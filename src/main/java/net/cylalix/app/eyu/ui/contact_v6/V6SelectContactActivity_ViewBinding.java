/*
 * Binds V6SelectContactActivity's five view fields by id and wires the leftBtn, leftText and tv_ok
 * views to its onClick. All three views share one debouncing listener, so rapid repeated clicks on
 * any of them are filtered together. unbind clears the fields, detaches each listener and drops
 * the view references; calling it twice throws.
 */
package net.cylalix.app.eyu.ui.contact_v6;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.cylalix.app.eyu.R;

/**
 * ButterKnife binding for V6SelectContactActivity (its @BindView fields and @OnClick onClick).
 */
public class V6SelectContactActivity_ViewBinding implements Unbinder {
  /**
   * The order here decides which slot of clickViews holds each view.
   */
  private static final int[] CLICK_IDS = {R.id.leftBtn, R.id.leftText, R.id.tv_ok};

  private V6SelectContactActivity target;
  private final View[] clickViews = new View[CLICK_IDS.length];

  @UiThread
  public V6SelectContactActivity_ViewBinding(V6SelectContactActivity target) {
    // The activity form binds against the window's decor view, so setContentView must already have
    // run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public V6SelectContactActivity_ViewBinding(final V6SelectContactActivity target, View source) {
    this.target = target;
    // Every lookup is required: a missing id fails here with the field's name in the message.
    target.tvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tvOk'", TextView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", RecyclerView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    };
    for (int i = 0; i < CLICK_IDS.length; i++) {
      // Kept so that unbind can remove the listener from the same view it was set on.
      clickViews[i] = Utils.findRequiredView(source, CLICK_IDS[i], "method 'onClick'");
      clickViews[i].setOnClickListener(click);
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    V6SelectContactActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.tvOk = null;
    target.container = null;
    target.tvTitle = null;
    target.tvCount = null;
    target.llBottom = null;
    for (int i = 0; i < clickViews.length; i++) {
      // Each listener is removed before its reference is dropped, so the views no longer call into
      // the activity after unbinding.
      clickViews[i].setOnClickListener(null);
      clickViews[i] = null;
    }
  }
}

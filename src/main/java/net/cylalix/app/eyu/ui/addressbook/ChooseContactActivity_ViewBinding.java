/*
 * Binds a ChooseContactActivity to its views: the constructor finds leftBtn, title, recyclerView
 * and emptyLayout by id, stores them in the activity's fields, and routes taps on leftBtn and
 * leftText to onViewClick. unbind may run only once; it clears those fields and both click
 * listeners so the activity no longer holds its views.
 */
package net.cylalix.app.eyu.ui.addressbook;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.widget.CustomEmptyView;

/**
 * Looks up the activity's bound views by id and wires its clicks. unbind undoes it.
 */
public class ChooseContactActivity_ViewBinding implements Unbinder {
  private ChooseContactActivity target;
  private View viewLeftBtn;
  private View viewLeftText;

  @UiThread
  public ChooseContactActivity_ViewBinding(ChooseContactActivity target) {
    // The activity's decor view is the root searched, so the layout must already be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChooseContactActivity_ViewBinding(final ChooseContactActivity target, View source) {
    this.target = target;
    View view;
    // findRequiredView throws, quoting this description, when the id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.leftBtn, "field 'leftBtn' and method 'onViewClick'");
    target.leftBtn = view;
    viewLeftBtn = view;
    // The debouncing listener drops a repeat tap that comes before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.leftText, "method 'onViewClick'");
    // leftText has no field in the activity; its view is kept only so unbind can clear its
    // listener.
    viewLeftText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", CustomEmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseContactActivity target = this.target;
    // A second unbind fails here instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.leftBtn = null;
    target.title = null;
    target.recyclerView = null;
    target.emptyLayout = null;
    viewLeftBtn.setOnClickListener(null);
    viewLeftBtn = null;
    viewLeftText.setOnClickListener(null);
    viewLeftText = null;
  }
}

/*
 * Wires clicks for the move-to-textbook screen. No view fields are assigned; only leftBtn and
 * btn_move get debounced listeners that forward the tapped view to the activity's onViewClicked.
 * unbind nulls target, then detaches those listeners and empties clickViews, and calling it twice
 * throws.
 */
package net.cylalix.app.eyu.recast.module.resource.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.cylalix.app.eyu.R;

/**
 * Looks up the activity's bound views by id and routes clicks to onViewClicked. unbind undoes it.
 */
public class MoveResourceToTextbookActivity_ViewBinding implements Unbinder {
  private MoveResourceToTextbookActivity target;
  private final List<View> clickViews = new ArrayList<>();

  @UiThread
  public MoveResourceToTextbookActivity_ViewBinding(MoveResourceToTextbookActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MoveResourceToTextbookActivity_ViewBinding(final MoveResourceToTextbookActivity target, View source) {
    this.target = target;
    View view;
    // findRequiredView throws if the source lacks this id, so both buttons must exist in the
    // activity's layout.
    view = Utils.findRequiredView(source, R.id.leftBtn, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    clickViews.add(view);
    view = Utils.findRequiredView(source, R.id.btn_move, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    clickViews.add(view);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoveResourceToTextbookActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // With no bound fields, unbinding consists only of removing the two listeners added in the
    // constructor.
    for (View v : clickViews) {
      v.setOnClickListener(null);
    }
    clickViews.clear();
  }
}

/*
 * Binds the move-file screen. The constructor assigns seven view fields of the activity found in
 * source. It then puts a debounced click listener on the leftBtn, btn_cancel, btn_move and
 * btn_add_dir views, each forwarding to the activity's onViewClicked with the tapped view, and
 * records each view in clickViews. unbind reverses both steps: it nulls the fields and detaches
 * the listeners. The one-argument form searches the activity's decor view.
 */
package net.cylalix.app.eyu.recast.module.resource.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.cylalix.app.eyu.R;

/**
 * Looks up the activity's bound views by id and routes clicks to onViewClicked. unbind undoes it.
 */
public class MoveFileActivity_ViewBinding implements Unbinder {
  private MoveFileActivity target;
  /**
   * Every view given a listener below, so that unbind can set each listener back to null and drop
   * the references.
   */
  private final List<View> clickViews = new ArrayList<>();

  @UiThread
  public MoveFileActivity_ViewBinding(MoveFileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MoveFileActivity_ViewBinding(final MoveFileActivity target, View source) {
    this.target = target;
    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
    target.leftBtn = Utils.findRequiredViewAsType(source, R.id.leftBtn, "field 'leftBtn'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.moveTipTv = Utils.findRequiredViewAsType(source, R.id.move_tip, "field 'moveTipTv'", TextView.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", TextView.class);
    target.btnMove = Utils.findRequiredViewAsType(source, R.id.btn_move, "field 'btnMove'", FrameLayout.class);
    target.btnAddDir = Utils.findRequiredViewAsType(source, R.id.btn_add_dir, "field 'btnAddDir'", FrameLayout.class);
    // The same views are found again by id for click wiring. onViewClicked receives the tapped
    // view, so one method serves all four buttons and must branch on that view itself.
    view = Utils.findRequiredView(source, R.id.leftBtn, "method 'onViewClicked'");
    // DebouncingOnClickListener ignores further clicks until its re-enable, posted to the main
    // thread, has run, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Recorded so that unbind can remove this listener; the same step follows each wired view.
    clickViews.add(view);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onViewClicked'");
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
    view = Utils.findRequiredView(source, R.id.btn_add_dir, "method 'onViewClicked'");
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
    MoveFileActivity target = this.target;
    // Fails on a second call, since the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.titleTv = null;
    target.leftBtn = null;
    target.recyclerView = null;
    target.moveTipTv = null;
    target.btnCancel = null;
    target.btnMove = null;
    target.btnAddDir = null;
    // Detaching the listeners stops later clicks from calling onViewClicked on an activity whose
    // view fields are now null.
    for (View v : clickViews) {
      v.setOnClickListener(null);
    }
    clickViews.clear();
  }
}

/*
 * Binds ExamineApproveActivity's views. The constructor looks up rv and tvTitle in the source view
 * and sends clicks on ib_left to target.onClick through a debouncing listener. unbind clears those
 * fields and the listener. The one-argument constructor uses the window's decor view as the
 * source.
 */
package net.cylalix.app.eyu.ui.work;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.cylalix.app.eyu.R;

public class ExamineApproveActivity_ViewBinding implements Unbinder {
  private ExamineApproveActivity target;

  private View ibLeftView;

  @UiThread
  public ExamineApproveActivity_ViewBinding(ExamineApproveActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExamineApproveActivity_ViewBinding(final ExamineApproveActivity target, View source) {
    this.target = target;

    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    ibLeftView = Utils.findRequiredView(source, R.id.ib_left, "method 'onClick'");
    ibLeftView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ExamineApproveActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
    target.tvTitle = null;
    // Removing the listener drops its hold on the activity along with the cleared fields.
    ibLeftView.setOnClickListener(null);
    ibLeftView = null;
  }
}

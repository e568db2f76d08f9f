/*
 * Binds ArticleContributeActivity's views from the layout and routes clicks on cancel and confirm
 * to its onViewClick. The two-argument constructor does the lookups and throws if a required view
 * is missing or has the wrong type. unbind clears the fields and listeners and may run only once.
 */
package net.cylalix.app.eyu.ui.article;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.cylalix.app.eyu.R;

/**
 * ButterKnife binding for ArticleContributeActivity (its @BindView fields and @OnClick onViewClick).
 */
public class ArticleContributeActivity_ViewBinding implements Unbinder {
  private ArticleContributeActivity target;
  private View cancelView;
  private View confirmView;

  @UiThread
  public ArticleContributeActivity_ViewBinding(ArticleContributeActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArticleContributeActivity_ViewBinding(final ArticleContributeActivity target, View source) {
    this.target = target;
    // One debounced listener is shared by both clickable views, so rapid repeat taps, such as a
    // double tap on confirm, reach onViewClick only once.
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    };
    cancelView = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onViewClick'");
    target.cancel = Utils.castView(cancelView, R.id.cancel, "field 'cancel'", TextView.class);
    cancelView.setOnClickListener(click);
    target.pageTitle = Utils.findRequiredViewAsType(source, R.id.page_title, "field 'pageTitle'", TextView.class);
    target.done = Utils.findRequiredViewAsType(source, R.id.done, "field 'done'", TextView.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    // The activity has no field for confirm; this class keeps the view only so unbind can remove
    // its listener.
    confirmView = Utils.findRequiredView(source, R.id.confirm, "method 'onViewClick'");
    confirmView.setOnClickListener(click);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleContributeActivity target = this.target;
    // A second unbind call throws instead of running against cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.cancel = null;
    target.pageTitle = null;
    target.done = null;
    target.recycler = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}

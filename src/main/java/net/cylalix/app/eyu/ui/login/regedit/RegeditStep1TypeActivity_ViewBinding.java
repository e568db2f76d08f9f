/*
 * Connects RegeditStep1TypeActivity's back button and four role rows to its fields, and routes
 * each of their clicks to the single onViewClicked(View), which must tell them apart by the view's
 * id. The constructor needs the layout already set, since every lookup is required. unbind must
 * run once at teardown, and it undoes both the field assignments and the listeners.
 */
package net.cylalix.app.eyu.ui.login.regedit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.cylalix.app.eyu.R;

/**
 * Binds RegeditStep1TypeActivity's views and sends its buttons' clicks to onViewClicked.
 */
public class RegeditStep1TypeActivity_ViewBinding implements Unbinder {
  /**
   * This is null after unbind, which is how a second unbind is detected.
   */
  private RegeditStep1TypeActivity target;

  /**
   * The clicked views are kept here so unbind can still remove their listeners after the
   * activity's fields are nulled.
   */
  private View view_leftBtn;
  private View view_teacher_layout;
  private View view_student_layout;
  private View view_manager_layout;
  private View view_parent_layout;

  @UiThread
  public RegeditStep1TypeActivity_ViewBinding(RegeditStep1TypeActivity target) {
    // With no root given, the whole window's decor view is searched, so the activity's content
    // view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegeditStep1TypeActivity_ViewBinding(final RegeditStep1TypeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the layout; the message names the field
    // and the method for that error.
    view = Utils.findRequiredView(source, R.id.leftBtn, "field 'leftBtn' and method 'onViewClicked'");
    // castView fails, naming the field, if the view found is not an ImageButton.
    target.leftBtn = Utils.castView(view, R.id.leftBtn, "field 'leftBtn'", ImageButton.class);
    view_leftBtn = view;
    // The debouncing listener drops repeat clicks that arrive before it resets, so a fast double
    // tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The four role rows repeat the back button's pattern and share the same onViewClicked.
    view = Utils.findRequiredView(source, R.id.teacher_layout, "field 'teacherLayout' and method 'onViewClicked'");
    target.teacherLayout = Utils.castView(view, R.id.teacher_layout, "field 'teacherLayout'", RelativeLayout.class);
    view_teacher_layout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.student_layout, "field 'studentLayout' and method 'onViewClicked'");
    target.studentLayout = Utils.castView(view, R.id.student_layout, "field 'studentLayout'", RelativeLayout.class);
    view_student_layout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.manager_layout, "field 'managerLayout' and method 'onViewClicked'");
    target.managerLayout = Utils.castView(view, R.id.manager_layout, "field 'managerLayout'", RelativeLayout.class);
    view_manager_layout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.parent_layout, "field 'parentLayout' and method 'onViewClicked'");
    target.parentLayout = Utils.castView(view, R.id.parent_layout, "field 'parentLayout'", RelativeLayout.class);
    view_parent_layout = view;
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
    RegeditStep1TypeActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's hold on the views.
    target.leftBtn = null;
    target.teacherLayout = null;
    target.studentLayout = null;
    target.managerLayout = null;
    target.parentLayout = null;

    // Each anonymous listener captures target, so the listeners are removed as well as the view
    // references.
    view_leftBtn.setOnClickListener(null);
    view_leftBtn = null;
    view_teacher_layout.setOnClickListener(null);
    view_teacher_layout = null;
    view_student_layout.setOnClickListener(null);
    view_student_layout = null;
    view_manager_layout.setOnClickListener(null);
    view_manager_layout = null;
    view_parent_layout.setOnClickListener(null);
    view_parent_layout = null;
  }
}

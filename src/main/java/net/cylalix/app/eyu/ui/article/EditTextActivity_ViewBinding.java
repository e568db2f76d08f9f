/*
 * Binds EditTextActivity's views by id, including its RichEditor, and routes clicks on cancel,
 * done, check-all and add-link to onViewClick. Each of those four views gets its own debounced
 * listener. The clickViews array keeps them so unbind can remove every listener before clearing
 * the fields.
 */
package net.cylalix.app.eyu.ui.article;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.ui.article.view.widget.RichEditor;

/**
 * ButterKnife binding for EditTextActivity (its @BindView fields and @OnClick onViewClick).
 */
public class EditTextActivity_ViewBinding implements Unbinder {
  private EditTextActivity target;
  private View[] clickViews;

  @UiThread
  public EditTextActivity_ViewBinding(EditTextActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditTextActivity_ViewBinding(final EditTextActivity target, View source) {
    this.target = target;
    target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", TextView.class);
    target.pageTitle = Utils.findRequiredViewAsType(source, R.id.page_title, "field 'pageTitle'", TextView.class);
    target.done = Utils.findRequiredViewAsType(source, R.id.done, "field 'done'", TextView.class);
    target.checkAll = Utils.findRequiredViewAsType(source, R.id.check_all, "field 'checkAll'", TextView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'editText'", RichEditor.class);
    target.operateContainer = Utils.findRequiredViewAsType(source, R.id.operate_container, "field 'operateContainer'", LinearLayout.class);
    target.addLink = Utils.findRequiredViewAsType(source, R.id.add_link, "field 'addLink'", TextView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", LinearLayout.class);
    // Only these four views react to clicks; the other bound views are fields only.
    clickViews = new View[]{target.cancel, target.done, target.checkAll, target.addLink};
    for (View view : clickViews) {
      // Debouncing means a rapid double tap on done reaches onViewClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClick(p0);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    EditTextActivity target = this.target;
    // A second unbind call throws instead of running against cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    // clickViews holds its own references to the four views, so their listeners can be removed
    // whatever state the target's fields are in.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
    target.cancel = null;
    target.pageTitle = null;
    target.done = null;
    target.checkAll = null;
    target.editText = null;
    target.operateContainer = null;
    target.addLink = null;
    target.container = null;
    target.toolBar = null;
  }
}

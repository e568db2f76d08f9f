/*
 * Fills eight view fields of MessageSettingsActivity from its window's decor view or from a given
 * root, and sets them all to null on unbind. No click handlers are attached here, so unbind only
 * clears fields. Each lookup throws, naming the field, when the id is missing or the view has
 * another type, and a second unbind throws IllegalStateException.
 */
package net.cylalix.app.eyu.tim.timApp.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import net.cylalix.app.eyu.widget.RoundedImageView;
import net.cylalix.app.eyu.widget.TitleActionBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.cylalix.app.eyu.R;

public class MessageSettingsActivity_ViewBinding implements Unbinder {
  private MessageSettingsActivity target;

  @UiThread
  public MessageSettingsActivity_ViewBinding(MessageSettingsActivity target) {
    // Searches the decor view, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageSettingsActivity_ViewBinding(MessageSettingsActivity target, View source) {
    this.target = target;

    target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", TitleActionBar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.intoapp = Utils.findRequiredViewAsType(source, R.id.intoapp, "field 'intoapp'", TextView.class);
    target.clearMessage = Utils.findRequiredViewAsType(source, R.id.clear_message, "field 'clearMessage'", TextView.class);
    // The field name and the view id differ here (miandarao_message_box against
    // miandarao_message_agree). Renaming either one means updating this line.
    target.miandarao_message_box = Utils.findRequiredViewAsType(source, R.id.miandarao_message_agree, "field 'miandarao_message_box'", CheckBox.class);
    // The same mismatch holds here: the field top_message_box is bound to the id
    // top_message_agree.
    target.top_message_box = Utils.findRequiredViewAsType(source, R.id.top_message_agree, "field 'top_message_box'", CheckBox.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", RoundedImageView.class);
    // Typed as a plain View, so any kind of view with this id is accepted.
    target.line = Utils.findRequiredViewAsType(source, R.id.line, "field 'line'", View.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageSettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlebar = null;
    target.title = null;
    target.intoapp = null;
    target.clearMessage = null;
    target.miandarao_message_box = null;
    target.top_message_box = null;
    target.icon = null;
    target.line = null;
  }
}

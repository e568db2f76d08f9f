/*
 * Looks up each of DiscussTopicActivity's bound views by id under a root view and casts it to its
 * field type. It also wires the voice area's click to onViewClick through a debouncing listener.
 * unbind undoes all of this and may be called only once.
 */
package net.cylalix.app.eyu.tim.timApp.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.ui.archives.NoScrollGridView;
import net.cylalix.app.eyu.widget.TitleActionBar;

public class DiscussTopicActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which nulls it; a second unbind then fails the null check.
   */
  private DiscussTopicActivity target;

  /**
   * Kept so unbind can detach the click listener after the activity's field has been cleared.
   */
  private View voiceLinearView;

  /**
   * With only the activity given, views are searched under its window's decor view; this is the
   * constructor ButterKnife.bind(activity) reaches.
   */
  @UiThread
  public DiscussTopicActivity_ViewBinding(DiscussTopicActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DiscussTopicActivity_ViewBinding(final DiscussTopicActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the layout or the view has another
    // type, so a layout change fails here at bind time rather than later.
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.subject = Utils.findRequiredViewAsType(source, R.id.subject, "field 'subject'", TextView.class);
    target.voiceImg = Utils.findRequiredViewAsType(source, R.id.voice_img, "field 'voiceImg'", ImageView.class);
    target.voiceText = Utils.findRequiredViewAsType(source, R.id.voice_text, "field 'voiceText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.voice_linear, "field 'voiceLinear' and method 'onViewClick'");
    target.voiceLinear = Utils.castView(view, R.id.voice_linear, "field 'voiceLinear'", RelativeLayout.class);
    voiceLinearView = view;
    // The debouncing listener ignores repeated taps in quick succession, so a double tap starts
    // playback once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.imageLinear = Utils.findRequiredViewAsType(source, R.id.image_linear, "field 'imageLinear'", NoScrollGridView.class);
    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", CircleImageView.class);
    target.discussType = Utils.findRequiredViewAsType(source, R.id.discuss_type, "field 'discussType'", TextView.class);
    target.endTime = Utils.findRequiredViewAsType(source, R.id.end_time, "field 'endTime'", TextView.class);
    target.actionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'actionBar'", TitleActionBar.class);
    target.viewCount = Utils.findRequiredViewAsType(source, R.id.view_count, "field 'viewCount'", TextView.class);
    target.readCount = Utils.findRequiredViewAsType(source, R.id.read_count, "field 'readCount'", TextView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscussTopicActivity target = this.target;
    // Bindings may be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.time = null;
    target.name = null;
    target.subject = null;
    target.voiceImg = null;
    target.voiceText = null;
    target.voiceLinear = null;
    target.imageLinear = null;
    target.head = null;
    target.discussType = null;
    target.endTime = null;
    target.actionBar = null;
    target.viewCount = null;
    target.readCount = null;
    target.container = null;

    voiceLinearView.setOnClickListener(null);
    voiceLinearView = null;
  }
}

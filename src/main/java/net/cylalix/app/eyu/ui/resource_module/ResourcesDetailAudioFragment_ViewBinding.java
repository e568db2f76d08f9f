/*
 * Wires ResourcesDetailAudioFragment's annotated fields and handlers to the inflated layout. The
 * constructor looks up each required id, casts it into the matching field, and attaches two
 * listeners: a debounced click listener on the play button and a touch listener on the seek bar,
 * both forwarding to the fragment. unbind nulls the fields and removes both listeners, and it can
 * succeed only once.
 */
package net.cylalix.app.eyu.ui.resource_module;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nicevideoplayer.NiceVideoPlayer;

import net.cylalix.app.eyu.R;

public class ResourcesDetailAudioFragment_ViewBinding implements Unbinder {
  private ResourcesDetailAudioFragment target;

  private View playBtnView;
  private View progressView;

  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public ResourcesDetailAudioFragment_ViewBinding(final ResourcesDetailAudioFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent; the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.play_btn, "field 'playBtn' and method 'onViewClicked'");
    target.playBtn = Utils.castView(view, R.id.play_btn, "field 'playBtn'", ImageView.class);
    playBtnView = view;
    // The DebouncingOnClickListener lets only one click per frame reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.currentTimeTv = Utils.findRequiredViewAsType(source, R.id.current, "field 'currentTimeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.progress, "field 'progressSb' and method 'onViewTouch'");
    target.progressSb = Utils.castView(view, R.id.progress, "field 'progressSb'", SeekBar.class);
    progressView = view;
    // onViewTouch's return value is passed through; its false result leaves the SeekBar's own
    // touch handling in place.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onViewTouch(p0, p1);
      }
    });
    target.totalTimeTv = Utils.findRequiredViewAsType(source, R.id.total, "field 'totalTimeTv'", TextView.class);
    target.bottomControlLL = Utils.findRequiredViewAsType(source, R.id.bottom_control, "field 'bottomControlLL'", LinearLayout.class);
    target.llComment = Utils.findRequiredViewAsType(source, R.id.ll_comment, "field 'llComment'", FrameLayout.class);
    target.llMusic = Utils.findRequiredViewAsType(source, R.id.ll_music, "field 'llMusic'", FrameLayout.class);
    target.niceVideoPlayer = Utils.findRequiredViewAsType(source, R.id.niceVideoPlayer, "field 'niceVideoPlayer'", NiceVideoPlayer.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResourcesDetailAudioFragment target = this.target;
    // A second unbind throws, because the target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.playBtn = null;
    target.currentTimeTv = null;
    target.progressSb = null;
    target.totalTimeTv = null;
    target.bottomControlLL = null;
    target.llComment = null;
    target.llMusic = null;
    target.niceVideoPlayer = null;

    // The view references are kept only so that their listeners can be detached here.
    playBtnView.setOnClickListener(null);
    playBtnView = null;
    progressView.setOnTouchListener(null);
    progressView = null;
  }
}

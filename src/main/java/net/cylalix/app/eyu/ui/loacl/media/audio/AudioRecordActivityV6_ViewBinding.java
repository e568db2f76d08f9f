/*
 * Wires AudioRecordActivityV6's fields to its layout and routes the clicks of four views to the
 * activity's onClick. The constructor assigns each field by id, then keeps the clickable views in
 * clickViews so that unbind can remove the same listeners it set. unbind may run only once per
 * binding.
 */
package net.cylalix.app.eyu.ui.loacl.media.audio;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.widget.AccelerateCircularView;

/**
 * The views and clicks of AudioRecordActivityV6's @BindView/@OnClick members, as ButterKnife binds them.
 */
public class AudioRecordActivityV6_ViewBinding implements Unbinder {
    private AudioRecordActivityV6 target;
    private View[] clickViews;

    @UiThread
    public AudioRecordActivityV6_ViewBinding(AudioRecordActivityV6 target) {
        // Looks views up from the window's decor view, so the activity's content view must be set
        // before this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AudioRecordActivityV6_ViewBinding(final AudioRecordActivityV6 target, View source) {
        this.target = target;
        // Each lookup throws if the id is missing or its view is of another type, and names the
        // field in the message.
        target.ivAudioAct = Utils.findRequiredViewAsType(source, R.id.iv_audio_act, "field 'ivAudioAct'", ImageView.class);
        target.tvAudioStatus = Utils.findRequiredViewAsType(source, R.id.tv_audio_status, "field 'tvAudioStatus'", TextView.class);
        target.chronometer = Utils.findRequiredViewAsType(source, R.id.audio_chronometer, "field 'chronometer'", Chronometer.class);
        target.tvRecordAgain = Utils.findRequiredViewAsType(source, R.id.tv_record_again, "field 'tvRecordAgain'", TextView.class);
        target.tvRecordUpload = Utils.findRequiredViewAsType(source, R.id.tv_record_upload, "field 'tvRecordUpload'", TextView.class);
        target.ivSelectMp3 = Utils.findRequiredViewAsType(source, R.id.iv_select_mp3, "field 'ivSelectMp3'", ImageView.class);
        target.tvRecordTimeTip = Utils.findRequiredViewAsType(source, R.id.tv_record_time_tip, "field 'tvRecordTimeTip'", TextView.class);
        target.ltRecordTime = Utils.findRequiredViewAsType(source, R.id.lt_record_time, "field 'ltRecordTime'", LinearLayout.class);
        target.ltPlayProgress = Utils.findRequiredViewAsType(source, R.id.lt_play_progress, "field 'ltPlayProgress'", LinearLayout.class);
        target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
        target.ballAudio = Utils.findRequiredViewAsType(source, R.id.ball_audio, "field 'ballAudio'", AccelerateCircularView.class);
        target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
        target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", AppCompatSeekBar.class);
        // Built from the fields just assigned, so this must come after their lookups.
        clickViews = new View[]{target.ivAudioAct, target.ivSelectMp3, target.tvRecordAgain, target.tvRecordUpload};
        for (View view : clickViews) {
            // The debouncing listener ignores further clicks until a task posted to the main
            // thread re-enables it, so a fast double tap reaches onClick once.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
        }
    }

    @Override
    @CallSuper
    public void unbind() {
        AudioRecordActivityV6 target = this.target;
        // The target is cleared first, so a second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Only the click listeners are removed here.
        for (View view : clickViews) {
            view.setOnClickListener(null);
        }
    }
}

/*
 * Plays one audio resource handed in as a serialized ResourcesBean argument. When the activity is
 * created, the embedded NiceVideoPlayer is set up with a path picked from the downloaded file, the
 * download URL or the resource id, and it starts at once. A separate play button drives
 * AudioMediaManager through a three-value playerState (normal, playing, paused). AudioMediaManager
 * callbacks move that state and start or cancel a Timer, which posts a seek bar and time refresh
 * to the UI thread every 300 ms while playing. Views are bound in onCreateView before initViews
 * reads them in onActivityCreated. onDestroyView cancels the timer, releases the audio player and
 * unbinds.
 */
package net.cylalix.app.eyu.ui.resource_module;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;
import butterknife.Unbinder;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.nicevideoplayer.NiceVideoPlayer;
import com.nicevideoplayer.NiceVideoPlayerManager;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.recast.base.RxBaseFragment;
import net.cylalix.app.eyu.ui.loacl.media.audio.AudioMediaManager;
import net.cylalix.app.eyu.ui.loacl.media.audio.IAudioMediaListener;
import net.cylalix.app.eyu.ui.netdisk.bean.ResourcesBean;

public class ResourcesDetailAudioFragment extends RxBaseFragment implements IAudioMediaListener, SeekBar.OnSeekBarChangeListener {

    @BindView(R.id.play_btn)
    ImageView playBtn;
    @BindView(R.id.current)
    TextView currentTimeTv;
    @BindView(R.id.progress)
    SeekBar progressSb;
    @BindView(R.id.total)
    TextView totalTimeTv;
    @BindView(R.id.bottom_control)
    LinearLayout bottomControlLL;
    @BindView(R.id.ll_comment)
    FrameLayout llComment;
    @BindView(R.id.ll_music)
    FrameLayout llMusic;
    @BindView(R.id.niceVideoPlayer)
    NiceVideoPlayer niceVideoPlayer;
    /**
     * Kept from onCreateView so that onDestroyView can clear the bound view fields.
     */
    Unbinder unbinder;

    //资源信息,根据filePath或resId获取播放地址
    ResourcesBean resourceInfo;

    private ResourcesDetailDefaultActivity mActivity;


    /**
     * Stores the bean under "resourceInfo", the key onCreate reads back, so ResourcesBean must be
     * Serializable.
     */
    public static ResourcesDetailAudioFragment newInstance(ResourcesBean resourceInfo) {
        ResourcesDetailAudioFragment fragment = new ResourcesDetailAudioFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("resourceInfo", resourceInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments resourceInfo stays null, and initViews and getPlayUrl dereference it,
        // so instances must come from newInstance.
        if (getArguments() != null) {
            resourceInfo = (ResourcesBean) getArguments().getSerializable("resourceInfo");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.resources_detail_audio_fragment_new, container, false);
        unbinder = ButterKnife.bind(this, inflate);
        return inflate;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    @Override
    public void onDestroyView() {
        // The timer is stopped before teardown so that a queued refresh cannot reach views that
        // are about to be unbound.
        cancelProgressTimer();
        super.onDestroyView();
        AudioMediaManager.instance().releaseMediaPlayer();
        unbinder.unbind();
    }

    private void initViews() {
        // The cast requires the host to be ResourcesDetailDefaultActivity; any other host throws
        // ClassCastException here.
        mActivity = (ResourcesDetailDefaultActivity) getActivity();
        niceVideoPlayer.setVisibility(View.VISIBLE);
        llMusic.setVisibility(View.GONE);
        llComment.setVisibility(View.GONE);
        niceVideoPlayer.setUp(getPlayUrl(), "", "", null, getNameAndAutor(), true);
        niceVideoPlayer.start();
        // The expand button simulates a click on the activity's rightBtn, so the activity's own
        // handler for that button runs.
        niceVideoPlayer.setExpandBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mActivity.findViewById(R.id.rightBtn).performClick();
            }
        });
        niceVideoPlayer.setShowRightButton(true);
        // The right button is shown by default and hidden only when the resource type is 7 and
        // hasCircleAuth returns false.
        if (resourceInfo.getResourceType() == 7 && !ResourcesBean.hasCircleAuth(resourceInfo)) {
            niceVideoPlayer.setShowRightButton(false);
        }

        mActivity.setTopGone();
    }


    /**
     * Priority is the local file if it exists; otherwise downUrl when the trimmed resId does not
     * start with "http", else resId itself. For example, with no local file and a resId of
     * "abc123", downUrl is used.
     */
    private String getPlayUrl() {
        File file = new File(resourceInfo.getDownLoadFilePath());
        String path = "";
        if (file.exists()) {
            path = file.getAbsolutePath();
        } else {
            if (!resourceInfo.getResId().trim().startsWith("http")) {
                path = resourceInfo.getDownUrl();
            } else {
                path = resourceInfo.getResId();
            }
        }

        return path;
    }


    /**
     * The "name" and "author" keys carry the title and user name into the player's setUp.
     */
    private HashMap<String, String> getNameAndAutor() {
        HashMap<String, String> map = new HashMap<>();
        map.put("name", resourceInfo.getTitle());
        map.put("author", resourceInfo.getUserName());
        return map;
    }


    /**
     * Uses the same path choice as getPlayUrl, but shows the loading dialog only for non-local
     * paths; onPrepared or onError dismisses it.
     */
    private void startPlayerMusic() {
        File file = new File(resourceInfo.getDownLoadFilePath());
        String path = "";
        if (file.exists()) {
            path = file.getAbsolutePath();
        } else {
            if (!resourceInfo.getResId().trim().startsWith("http")) {
                path = resourceInfo.getDownUrl();
            } else {
                path = resourceInfo.getResId();
            }
            //如果是网络资源,播放前显示弹窗等待
            showLoadingDialog();
        }
        Logger.t(TAG).d("path:" + path);
        //直接开始播放
        AudioMediaManager.instance().startAudioPlayer(path, this, false);
    }


    final static int STATE_NORMAL = 0;
    final static int STATE_PLAYING = 1;
    final static int STATE_PAUSE = 2;

    /**
     * Changed only by the click handler, onPlayerPause, onPrepared, onCompletion and onError.
     */
    int playerState = STATE_NORMAL;

    /**
     * Playing pauses. Paused resumes and marks the state playing directly. Normal starts a fresh
     * load, and the state becomes playing only when onPrepared fires.
     */
    @OnClick(R.id.play_btn)
    public void onViewClicked() {
        if (playerState == STATE_PLAYING) {
            AudioMediaManager.instance().pausePlayer();
            onPlayerPause();
        } else if (playerState == STATE_PAUSE) {
            AudioMediaManager.instance().startPlayer();
            playerState = STATE_PLAYING;
        } else {
            startPlayerMusic();
        }
    }

    boolean touchingProgressBar = false;

    @OnTouch(R.id.progress)
    public boolean onViewTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchingProgressBar = true;
                cancelProgressTimer();
                break;
            case MotionEvent.ACTION_UP:
                touchingProgressBar = false;
                startProgressTimer();
                break;
        }
        return false;
    }

    @Override
    public void onPrepared() {
        dismissLoadingDialog();
        int duration = AudioMediaManager.instance().getDuration();
        // A positive duration is shown as mm:ss; for example, 185000 ms gives "03:05".
        if (duration > 0) {
            totalTimeTv.setText(TimeUtils.millis2String(duration, new SimpleDateFormat("mm:ss")));
        }
        // The state is set before the timer starts because the task refreshes only while the state
        // is playing.
        playerState = STATE_PLAYING;
        startProgressTimer();
    }

    @Override
    public void onCompletion() {
        Log.d(TAG, "onCompletion");
        // Back to normal, so the next click reloads through startPlayerMusic.
        playerState = STATE_NORMAL;
        cancelProgressTimer();
    }

    @Override
    public void onBufferingUpdate(int percent) {

    }

    @Override
    public void onError(int what, int extra) {
        Log.d(TAG, "onError:" + what);
        dismissLoadingDialog();
        playerState = STATE_NORMAL;
        ToastUtils.showShort("播放失败");
        cancelProgressTimer();
    }

    @Override
    public void onInfo(int what, int extra) {

    }

    @Override
    public void onProgressChanged() {

    }

    public void onPlayerPause() {
        playerState = STATE_PAUSE;
    }

    private void setProgressAndTimeFromTimer() {
        int position = AudioMediaManager.instance().getCurrentPosition();
        int duration = AudioMediaManager.instance().getDuration();
        // Zero duration skips the division and reports 0 progress. Otherwise progress is a
        // percentage: position 45000 and duration 180000 give 45000*100/180000 = 25.
        if (duration == 0) {
            setProgressAndTime(0, position, duration);
        } else {
            int current = position * 100 / duration;
            setProgressAndTime(current, position, duration);
        }
    }

    private void setProgressAndTime(int progress, int currentTime, int totalTime) {
        // Only the thumb is held back while touching; both time labels still update.
        if (!touchingProgressBar) {
            progressSb.setProgress(progress);
        }
        Log.d(TAG, "setProgressAndTime:" + progress);
        currentTimeTv.setText(stringForTime(currentTime));
        // This overwrites the mm:ss text from onPrepared with stringForTime's format, which adds
        // hours when there are any.
        totalTimeTv.setText(stringForTime(totalTime));
    }

    /********
     * SeekBar.OnSeekBarChangeListener implement methods
     ********/

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Skips programmatic changes, such as the timer's setProgress, and any change while not
        // playing. Otherwise it maps the percentage to time: duration 200000 with progress 30
        // seeks to 60000 ms.
        if (!fromUser || playerState != STATE_PLAYING) {
            return;
        }
        int time = AudioMediaManager.instance().getDuration() * progress / 100;
        AudioMediaManager.instance().seekTo(time);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        Log.d(TAG, "onStartTrackingTouch");
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Log.d(TAG, "onStopTrackingTouch");
    }


    Timer UPDATE_PROGRESS_TIMER;
    ProgressTimerTask mProgressTimerTask;

    public void startProgressTimer() {
        // Cancelling first keeps at most one timer running across repeated starts.
        cancelProgressTimer();
        Log.d(TAG, "startProgressTimer");
        UPDATE_PROGRESS_TIMER = new Timer();
        mProgressTimerTask = new ProgressTimerTask();
        // Fires immediately, then every 300 ms on the Timer's own thread.
        UPDATE_PROGRESS_TIMER.schedule(mProgressTimerTask, 0, 300);
    }

    public void cancelProgressTimer() {
        Log.d(TAG, "cancelProgressTimer");
        if (UPDATE_PROGRESS_TIMER != null) {
            UPDATE_PROGRESS_TIMER.cancel();
            UPDATE_PROGRESS_TIMER = null;
        }
        if (mProgressTimerTask != null) {
            mProgressTimerTask.cancel();
            mProgressTimerTask = null;
        }
    }

    public class ProgressTimerTask extends TimerTask {
        @Override
        public void run() {
            // Timer threads cannot touch views, so the refresh is posted to the UI thread, where
            // the finishing and playing checks run at execution time.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!getActivity().isFinishing() && playerState == STATE_PLAYING) {
                        setProgressAndTimeFromTimer();
                    }
                }
            });
        }
    }

    public static String stringForTime(int timeMs) {
        // Values of 0 or less, and values of 24 hours or more, give "00:00". For example, 3725000
        // ms is 3725 s and gives "1:02:05", while 65000 ms gives "01:05".
        if (timeMs <= 0 || timeMs >= 24 * 60 * 60 * 1000) {
            return "00:00";
        }
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        StringBuilder mFormatBuilder = new StringBuilder();
        // A new Formatter per call keeps the method static with no shared buffer; the default
        // locale decides how digits are written.
        Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // onStop suspends the NiceVideoPlayer through its manager, and onDestroy releases it
        // fully.
        NiceVideoPlayerManager.instance().suspendNiceVideoPlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }
}

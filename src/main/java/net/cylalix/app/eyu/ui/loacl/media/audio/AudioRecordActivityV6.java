/*
 * Records microphone audio to an MP3 file with a time limit, plays it back, and returns the file
 * path to the caller as the activity result. When the caller allows it, the screen can instead
 * open an audio library screen and pass on the path picked there. One action button drives a state
 * machine held in recordStatus: each tap first goes through checkPermissions, which calls
 * recordAudio once recording permission is held. The recorder, the MediaPlayer and the progress
 * timer are shared fields that onPause, onDestroy and the error paths release, so later taps
 * rebuild them as needed.
 */
package net.cylalix.app.eyu.ui.loacl.media.audio;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatSeekBar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.czt.mp3recorder.MP3Recorder;

import edu.whty.net.article.tools.DialogUtils;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.ui.article.UploadAudioFrequencyActivity;
import net.cylalix.app.eyu.util.PermissionsUtil;
import net.cylalix.app.eyu.utils.DateUtil;
import net.cylalix.app.eyu.utils.FileUtil;
import net.cylalix.app.eyu.utils.PermissionsFailedNotification;
import net.cylalix.app.eyu.utils.ToastUtil;
import net.cylalix.app.eyu.widget.AccelerateCircularView;

public class AudioRecordActivityV6 extends Activity implements View.OnClickListener {
    /**
     * Used both as the request code in enter's startActivityForResult and as the permission
     * request code for the action button.
     */
    public static final int request_code_record = 100;
    /**
     * Request code for the audio library screen; its result is forwarded in onActivityResult.
     */
    public static final int request_code_select_mp3 = 101;

    @BindView(R.id.iv_audio_act)
    ImageView ivAudioAct;
    @BindView(R.id.tv_audio_status)
    TextView tvAudioStatus;
    @BindView(R.id.audio_chronometer)
    Chronometer chronometer;
    @BindView(R.id.tv_record_again)
    TextView tvRecordAgain;
    @BindView(R.id.tv_record_upload)
    TextView tvRecordUpload;
    @BindView(R.id.iv_select_mp3)
    ImageView ivSelectMp3;
    @BindView(R.id.tv_record_time_tip)
    TextView tvRecordTimeTip;
    @BindView(R.id.lt_record_time)
    LinearLayout ltRecordTime;
    @BindView(R.id.lt_play_progress)
    LinearLayout ltPlayProgress;

    @BindView(R.id.pb)
    ProgressBar pb;
    @BindView(R.id.ball_audio)
    AccelerateCircularView ballAudio;
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    @BindView(R.id.tv_duration)
    TextView tvDuration;
    @BindView(R.id.seek_bar)
    AppCompatSeekBar seekBar;

    /**
     * 录音状态
     */
    private MP3Recorder mRecorder;
    /**
     * Absolute path of the MP3 for the current take; recordReset and intiMp3 replace it with a
     * fresh path.
     */
    private String fileName;
    private File mp3File;
    /**
     * Playback position in milliseconds, saved on pause and used to seek on resume; playAudio
     * resets it to 0.
     */
    private long currentDuration;
    /**
     * Limit in seconds; the chronometer tick listener compares elapsed milliseconds against this
     * value times 1000.
     */
    private int maxRecordTime = 60; //默认60s
    private int recordStatus = 0; //0 初始状态 1 录制中 2录制完毕未播放 3 播放录制音频中 4 播放暂停

    /**
     * State 0 (initial) has no named constant and is matched as a literal in recordAudio.
     */
    private final int record_status_going = 1;
    private final int record_status_finished = 2;
    private final int record_status_playing = 3;
    private final int record_status_play_paused = 4;

    private MediaPlayer mediaPlayer;
    private JyUser jyUser;

    Timer timerPlayer;
    TimerTask timerTaskPlayer;
    Handler handlePlayer;
    AudioRecordActivityV6 mActivity;

    String musicUrls = "";
    /**
     * Set only from the launching intent; it decides whether the library button is shown.
     */
    boolean isCanSelectAudio = false;//是否可以选择已存在的音频文件（从音频管理模块进入），默认只能录制

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.local_media_activity_record_v6);
        ButterKnife.bind(this);
        mActivity = this;
        // initBundle always returns true, so initUI and intiMp3 always run.
        boolean initBundleFlag = initBundle();
        if (initBundleFlag) {
            initUI();
            intiMp3();

        }

    }

    private boolean initBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Missing extras keep the defaults: 60 seconds and recording only.
            maxRecordTime = bundle.getInt("maxRecordTime", 60);
            isCanSelectAudio = bundle.getBoolean("isCanSelectAudio", false);
        }
        return true;
    }


    private void initUI() {
        jyUser = (JyUser) EyuApplication.I.readObject("eyu.user");
        tvRecordTimeTip.setVisibility(View.VISIBLE);
        // For the default 60 the tip reads 60 seconds; for 90 the value 90000 goes through
        // getPlayProgress and reads 01 minutes 30 seconds.
        tvRecordTimeTip.setText("录音时间最多 " + getTimeFormat(maxRecordTime * 1000));
        ltRecordTime.setVisibility(View.GONE);
        setIvSelectMp3();
        // The seek bar only displays progress; it is filled from the playback timer and the
        // completion callback.
        seekBar.setEnabled(false);
    }

    private void setIvSelectMp3() {
        ivSelectMp3.setVisibility(isCanSelectAudio ? View.VISIBLE : View.GONE);
    }

    private void intiMp3() {
        // On the first call fileName is still null, so nothing is deleted; later calls remove the
        // previous take before choosing a new name.
        if (!TextUtils.isEmpty(fileName)) {
            File tempFile = new File(fileName);
            if (tempFile.exists()) {
                tempFile.delete();
            }
        }
        // The file name comes from the current date string, and the file is placed in the app's
        // audio directory.
        fileName = FileUtil.getAudioFilePath() + File.separator + DateUtil.getCurDateString2() + ".mp3";

    }

    /**
     * Entry point for callers: the result arrives in the caller's onActivityResult with
     * request_code_record and a musicUrls extra.
     */
    public static void enter(Activity activity, int maxRecordTime, boolean isCanSelectAudio) {
        Intent intent = new Intent(activity, AudioRecordActivityV6.class);
        intent.putExtra("maxRecordTime", maxRecordTime);
        intent.putExtra("isCanSelectAudio", isCanSelectAudio);
        activity.startActivityForResult(intent, request_code_record);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void finish() {
        super.finish();
        // Applies the fade transition on every close, including the error paths that call finish.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the recorder and frees the player whenever the screen leaves the foreground;
        // recordStatus is left unchanged, so resuming playback has to build a new player.
        releaseResource();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the keep-screen-on flag that recordStart sets while recording.
        chronometer.setKeepScreenOn(false);
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        releaseResource();
        // Stops the progress timer, which would otherwise keep posting messages after the screen
        // is gone.
        stopTimerPlayer();
        super.onDestroy();
    }


    @OnClick({R.id.iv_audio_act, R.id.iv_select_mp3,
            R.id.tv_record_again, R.id.tv_record_upload
    })
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_audio_act:
                // Recording and playback start only after the permission check calls
                // onRequestPermissionsSuccess, which then calls recordAudio.
                checkPermissions(request_code_record, PermissionsUtil.PEIMISSIONS_RECORD_AUDIO);
                break;
            case R.id.iv_select_mp3://mp3库
                gotoMusicPage();
                break;
            case R.id.tv_record_again://重新录音
                // Re-recording is ignored while audio is playing, so the file is not deleted under
                // an active player.
                if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
                    recordAgain();
                }
                break;

            case R.id.tv_record_upload:
                // Returns the path of the current take without checking that it was recorded.
                musicUrls = fileName;
                Intent intent = new Intent();
                intent.putExtra("musicUrls", musicUrls);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * 音频管理模块
     */
    private void gotoMusicPage() {
        Intent intent = new Intent(this, UploadAudioFrequencyActivity.class);
        // The audio library screen is opened in pick mode; the chosen path comes back under
        // request_code_select_mp3.
        intent.putExtra("isUpload", false);
        startActivityForResult(intent, request_code_select_mp3);
    }

    //布局复原
    private void recordReset() {
        // Deletes the discarded take and picks a new file name, as intiMp3 does, then returns
        // every control to state 0.
        if (!TextUtils.isEmpty(fileName)) {
            File tempFile = new File(fileName);
            if (tempFile.exists()) {
                tempFile.delete();
            }
        }
        fileName = FileUtil.getAudioFilePath() + File.separator + DateUtil.getCurDateString2() + ".mp3";
        recordStatus = 0;

        currentDuration = 0;
        tvRecordTimeTip.setVisibility(View.VISIBLE);
        setIvSelectMp3();
        tvAudioStatus.setText("点击开始录音");
        ivAudioAct.setBackgroundResource(R.mipmap.audio_start);
        ltRecordTime.setVisibility(View.GONE);
        ltPlayProgress.setVisibility(View.GONE);
        tvRecordAgain.setVisibility(View.GONE);
        tvRecordUpload.setVisibility(View.GONE);

    }

    /**
     * Each tap moves the state forward: 0 starts recording, 1 stops it, 2 plays from the start, 3
     * pauses and saves the position, 4 resumes from the saved position.
     */
    private void recordAudio() {
        switch (recordStatus) {
            case 0://初始状态
                recordStart();
                break;
            case record_status_going://录制中
                recordPause();
                break;
            case record_status_finished://录制完毕未播放
                playAudio();
                break;
            case record_status_playing://播放录制音频中
                recordStatus = record_status_play_paused;
                ivAudioAct.setBackgroundResource(R.mipmap.audio_play);
                tvAudioStatus.setText("点击播放");
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    // The position is saved before pausing so that state 4 can seek back to it.
                    currentDuration = mediaPlayer.getCurrentPosition();
                    mediaPlayer.pause();
                }
                break;
            case record_status_play_paused://播放暂停
                recordStatus = record_status_playing;
                ivAudioAct.setBackgroundResource(R.mipmap.audio_play_pause);
                tvAudioStatus.setText("点击停止播放");
                // The player is null after onPause, so it is built again before the seek and
                // start.
                if (mediaPlayer == null) {
                    initMediaPlayer(fileName);
                }
                if (mediaPlayer != null) {
                    mediaPlayer.seekTo((int) currentDuration);
                    mediaPlayer.start();
                }
                break;
        }

    }

    /**
     * 播放音频
     */
    private void playAudio() {
        // Playback from state 2 always starts at the beginning; the completion callback returns
        // the state to 2.
        currentDuration = 0;
        recordStatus = record_status_playing;
        ivAudioAct.setBackgroundResource(R.mipmap.audio_play_pause);
        tvAudioStatus.setText("点击停止播放");
        ltPlayProgress.setVisibility(View.VISIBLE);
        ltRecordTime.setVisibility(View.GONE);
        File mFile = new File(fileName);
        // If the file is missing, the screen still switches to the playing state but no player is
        // created.
        if (mFile.exists()) {
            //开始播放
            initMediaPlayer(fileName);
        }
    }

    private void initMediaPlayer(final String path) {
        // A missing file ends the screen with a toast instead of leaving it without a player.
        if (!FileUtil.checkFileExist(path)) {
            ToastUtil.showToast(this, "获取音频失败");
            finish();
            return;
        }
        if (mediaPlayer != null) {
            // The previous player is released before it is replaced, so only one player holds the
            // decoder at a time.
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Setting the state back to finished makes the next tap replay from the start, and
                // both bars are pinned to full.
                recordStatus = record_status_finished;
                ivAudioAct.setBackgroundResource(R.mipmap.audio_play);
                tvAudioStatus.setText("点击播放");
                pb.setProgress(100);
                seekBar.setProgress(100);
            }
        });

        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Errors with the code -38 are not shown to the user; every other code produces a
                // toast.
                if (what != -38) {
                    ToastUtil.showToast(mActivity, "获取音频失败,请重试");
                }
                // Returning false lets MediaPlayer call the completion listener as well, which
                // resets the button to the play state.
                return false;
            }
        });

        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // The progress timer starts only once the player reports that it is prepared.
                startTimer();
            }
        });

        try {
            mediaPlayer.setDataSource(path);
            // Preparation runs synchronously on this thread, so the duration can be read right
            // after start.
            mediaPlayer.prepare();
            mediaPlayer.start();
            tvDuration.setText(getPlayProgress(mediaPlayer.getDuration()));
        } catch (Exception ex) {//无法播放的文件直接删除
            File mFile = new File(path);
            if (mFile.exists()) {
                mFile.delete();
            }
            ex.printStackTrace();
            ToastUtil.showToast(this, "获取音频失败,请重试");
        }
    }

    /**
     * 停止录音 并显示播放按钮
     */
    private void recordPause() {

        // A stop tap within 2000 ms of the chronometer base is rejected with a toast, and
        // recording continues.
        if (SystemClock.elapsedRealtime() - chronometer.getBase() < 2000) {
            ToastUtil.showToast(mActivity, "录音时间不得少于1s");
        } else {
            ballAudio.stopAnimation();
            ballAudio.setVisibility(View.GONE);
            try {
                // Stop happens only from the recording state; the recorder is paused and then
                // stopped if it is still running.
                if (recordStatus == record_status_going) {
                    recordStatus = record_status_finished;//录制完毕 未播放
                    chronometer.stop();
                    chronometer.setKeepScreenOn(false);
                    if (mRecorder != null) {
                        mRecorder.setPause(true);
                    }
                    ltRecordTime.setVisibility(View.GONE);
                    ltPlayProgress.setVisibility(View.VISIBLE);
                    if (mRecorder != null && mRecorder.isRecording()) {
                        mRecorder.stop();
                    }
                    ivAudioAct.setBackgroundResource(R.mipmap.audio_play);
                    tvAudioStatus.setText("点击播放");
                    tvRecordAgain.setVisibility(View.VISIBLE);
                    tvRecordUpload.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showLongToast(this, "录音失败,请检查相关权限");
                finish();
                releaseResource();
            }
        }
    }

    /**
     * 开始录音 并显示停止按钮
     */
    private void recordStart() {
        ballAudio.startCirMotion();
        ballAudio.setVisibility(View.VISIBLE);
        recordStatus = record_status_going;

        tvAudioStatus.setText("点击停止录音");
        ivAudioAct.setBackgroundResource(R.mipmap.audio_stop);
        tvRecordTimeTip.setVisibility(View.GONE);
        ivSelectMp3.setVisibility(View.GONE);
        ltRecordTime.setVisibility(View.VISIBLE);

        // 创建的是一个空的文件 用来存储录音
        mp3File = new File(fileName);
        try {
            boolean created = mp3File.createNewFile();

            Log.d("ARA", "recordStart mp3File.createNewFile():" + created);
        } catch (IOException e1) {
            e1.printStackTrace();
            // When the file cannot be created the screen closes; the rest of this method still
            // runs.
            ToastUtil.showLongToast(this, "创建录音文件失败,请检查存储卡是否挂载");
            finish();
            releaseResource();
        }

        // Any recorder that is still running is stopped before a new one is built over the same
        // field.
        if (mRecorder != null && mRecorder.isRecording()) {
            mRecorder.stop();
        }
        mRecorder = new MP3Recorder(mp3File);
        try {
            mRecorder.start();
            chronometer.setVisibility(View.VISIBLE);
            // The chronometer base is the start time that both the minimum-length check in
            // recordPause and the limit check below measure from.
            chronometer.setBase(SystemClock.elapsedRealtime());

            chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {

                @Override
                public void onChronometerTick(Chronometer ch) {
                    // 超过最长录音时间后自动停止录音
                    if (SystemClock.elapsedRealtime() - ch.getBase() > maxRecordTime * 1000) {
                        ch.stop();
                        ltRecordTime.setVisibility(View.GONE);
                        if (mRecorder != null && mRecorder.isRecording()) {
                            mRecorder.stop();
                        }
                        ivAudioAct.setBackgroundResource(R.mipmap.audio_play);
                        tvAudioStatus.setText("点击播放");
                        tvRecordAgain.setVisibility(View.VISIBLE);
                        tvRecordUpload.setVisibility(View.VISIBLE);
                        recordStatus = record_status_finished;
                        ballAudio.stopAnimation();
                        ballAudio.setVisibility(View.GONE);
                    }

                }
            });
            chronometer.start();
            // The screen stays on while recording; recordPause, and onDestroy clear this flag.
            chronometer.setKeepScreenOn(true);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showLongToast(this, "录音失败,请检查相关权限");
            finish();
            releaseResource();
        }
    }

    // 释放资源
    private void releaseResource() {

        // The null check makes repeated calls harmless, since onPause, onDestroy and the error
        // paths can all reach this method.
        if (mRecorder != null) {
            mRecorder.stop();
            mRecorder = null;
        }
    }

    //取消录制
    private void cancelRecord() {
        // Confirming closes the screen; choosing cancel leaves the recording running.
        DialogUtils.showCustomDialog(mActivity, "要放弃录音吗？", "取消", "放弃录音", new DialogUtils.OnDialogClickListener() {
            @Override
            public void onConfirmClick(View view) {
                finish();
            }

            @Override
            public void onCancelClick(View view) {

            }
        }, false);
    }

    //取消编辑
    private void cancelEdit() {
        // Shown on back when no recorder is running; confirming closes without setting a result.
        DialogUtils.showCustomDialog(mActivity, "退出本次编辑？", "继续编辑", "退出", new DialogUtils.OnDialogClickListener() {
            @Override
            public void onConfirmClick(View view) {
                finish();
            }

            @Override
            public void onCancelClick(View view) {

            }
        }, false);
    }

    //重新录音
    private void recordAgain() {

        // Only the confirm button resets; recordReset deletes the current take.
        DialogUtils.showCustomDialog(mActivity, "确定要重新录音吗？", "取消", "重录", new DialogUtils.OnDialogClickListener() {
            @Override
            public void onConfirmClick(View view) {
                recordReset();
            }

            @Override
            public void onCancelClick(View view) {

            }
        }, false);
    }

    /**
     * 返回时的处理
     */
    @Override
    public void onBackPressed() {

        // The dialog depends on whether a recorder is still running.
        if (mRecorder != null && mRecorder.isRecording()) {
            cancelRecord();

        } else {
            cancelEdit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the library pick is handled; a cancelled pick or missing data leaves this screen
        // open.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case request_code_select_mp3:
                    // The picked path is forwarded as this screen's own result under the same
                    // extra name that upload uses.
                    musicUrls = data.getStringExtra("musicUrls");
                    Intent intent = new Intent();
                    intent.putExtra("musicUrls", musicUrls);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
            }
        }
    }


    //--------------------------------------动态申请权限-------------------------------------------------
    protected int lastPermsRequestCode = 200;

    /**
     * 检查权限集合，缺少权限时发起申请
     * permissions 权限数组
     */
    public void checkPermissions(int permsRequestCode, @NonNull String[] permissions) {
        if (shouldCheckPermission()) {
            lastPermsRequestCode = permsRequestCode;
            int perm = 0;
            // At the first missing permission the whole array is requested, and the answer arrives
            // in onRequestPermissionsResult.
            for (String permission : permissions) {
                perm = ContextCompat.checkSelfPermission(this, permission);
                if (perm != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, permissions, permsRequestCode);
                    return;
                }
            }
            // False tells onRequestPermissionsSuccess that no system dialog was shown, which lets
            // it call recordAudio right away.
            onRequestPermissionsSuccess(false, permsRequestCode);
        } else {
            onRequestPermissionsSuccess(false, permsRequestCode);
        }
    }


    @Override
    public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(permsRequestCode, permissions, grantResults);
        if (permsRequestCode == lastPermsRequestCode) {
            // A single denial reports failure; when every permission is granted, or grantResults
            // is empty, success is reported.
            for (int perm : grantResults) {
                if (perm != PackageManager.PERMISSION_GRANTED) {
                    onRequestPermissionsFailed(permsRequestCode, grantResults);
                    return;
                }
            }
            // After the system dialog, success only shows a toast, so the user has to tap the
            // button again to record.
            onRequestPermissionsSuccess(true, permsRequestCode);
        }
    }

    /**
     * 23及以上的版本需要动态申请权限
     */
    public boolean shouldCheckPermission() {
        // Runtime permission requests apply only on API 23 (M) and later; earlier versions go
        // straight to success.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * 申请成功
     */
    protected void onRequestPermissionsSuccess(boolean onRequestPermissionsResult, int permsRequestCode) {
        // Only the record request code with permissions already held starts the state machine.
        if (permsRequestCode == request_code_record && !onRequestPermissionsResult) {
            recordAudio();
        } else if (onRequestPermissionsResult) {
            ToastUtil.showToast(this, "授权成功");
        }
    }

    /**
     * 授权失败时
     *
     * @param permsRequestCode
     */
    protected void onRequestPermissionsFailed(int permsRequestCode, int[] grantResults) {

        PermissionsFailedNotification.showNotificationTipDialog(this, "请先打开录音权限“应用程序信息-->权限-->开启麦克风权限”，以便正常使用录音功能");
    }

    private void startTimer() {
        // Cancels any earlier timer so that repeated prepares never leave two timers posting
        // messages.
        stopTimerPlayer();
        // The Handler is bound to the looper of the thread that calls startTimer, so the Timer
        // thread touches views only through messages.
        handlePlayer = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    int length = mediaPlayer.getCurrentPosition();
                    int countTime = mediaPlayer.getDuration();
                    if (countTime > 0) {
                        tvProgress.setText(getPlayProgress(length));
                        // With a bar maximum of 100, a position of 3000 ms and a duration of 12000
                        // ms, the progress is 100 * 3000 / 12000 = 25.
                        long status = pb.getMax() * length / countTime;
                        pb.setProgress((int) status);
                        seekBar.setProgress((int) status);
                    }
                }
            }
        };
        timerPlayer = new Timer();
        timerTaskPlayer = new TimerTask() {
            @Override
            public void run() {
                // The handler is read into a local once, so stopTimerPlayer clearing the field
                // between the check and the send cannot throw.
                Handler handler = handlePlayer;
                if (handler != null) {
                    handler.sendEmptyMessage(0);
                }
            }
        };
        // The first update comes 500 ms after start, then every 200 ms.
        timerPlayer.schedule(timerTaskPlayer, 500, 200);
    }

    /**
     * 显示录音时长 大于60秒以分钟为单位
     *
     * @param duration
     * @return
     */
    private String getTimeFormat(int duration) {
        // Up to one minute shows whole seconds, so 60000 becomes 60 seconds; longer values use the
        // minute format.
        if (duration <= 60 * 1000) {
            duration = duration / 1000;
            return duration + "秒";

        } else {

            return getPlayProgress(duration);
        }
    }


    /**
     * @param position millisecond
     * @return
     */
    private String getPlayProgress(int position) {
        String strPosition = "00:00";
        if (0 < position) {
            position = position / 1000;
            // Days and hours are dropped first, so only minutes under 60 remain; for example 75000
            // ms becomes 75 seconds, which gives minute 1 and second 15.
            int minute = position % (60 * 60 * 24) % 3600 / 60;
            int second = position % (60 * 60 * 24) % 3600 % 60;
            StringBuffer sb = new StringBuffer();

            // Minutes and seconds are zero-padded to two digits, so 75000 ms gives 01 minutes 15
            // seconds; zero or negative input returns 00:00.
            sb.append(minute < 10 ? ("0" + minute) : minute);
            sb.append("分钟");
            String numStr = (second < 10 ? ("0" + second) : (second) + "");
            if (!"0".equals(numStr)) {
                sb.append(numStr);
                sb.append("秒");
            }

            strPosition = sb.toString();

        }
        return strPosition;
    }

    /**
     * Cancels the timer, purges it, and clears all three references so that a later startTimer
     * begins from scratch.
     */
    private void stopTimerPlayer() {
        if (timerPlayer != null) {
            timerPlayer.cancel();
            timerPlayer.purge();
            timerPlayer = null;
            handlePlayer = null;
            timerTaskPlayer = null;
        }
    }



}

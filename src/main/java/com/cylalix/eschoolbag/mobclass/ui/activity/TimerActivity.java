/*
 * Drives a timer shown on another device by sending numbered orders, encoded by GsonUtils.getByte,
 * through sendData, while this screen shows a time picker and two spinning clock hands. The
 * activity has two modes, count-down and count-up. The start, reset, full-screen and mode-tab
 * click handlers all read and update four shared flags: isCountDown, isCountStarted, isCountPaused
 * and isCountMax. Each handler sends its order and then sets the icons, the enabled state and the
 * visible views to match. An EventTimer stop event received on the main thread resets the local
 * state the same way the reset button does, but sends nothing.
 */
package com.cylalix.eschoolbag.mobclass.ui.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.umeng.analytics.MobclickAgent;
import com.cylalix.eschoolbag.mobclass.R;
import com.cylalix.eschoolbag.mobclass.analytics.EventAgent;
import com.cylalix.eschoolbag.mobclass.analytics.EventID;
import com.cylalix.eschoolbag.mobclass.model.eventdata.EventTimer;
import com.cylalix.eschoolbag.mobclass.service.CommandProtocol;
import com.cylalix.eschoolbag.mobclass.service.model.command.SendTime;
import com.cylalix.eschoolbag.mobclass.util.GsonUtils;
import com.cylalix.eschoolbag.mobclass.util.ViewUtil;
import com.cylalix.eschoolbag.mobclass.util.blur.Blur;
import com.cylalix.eschoolbag.mobclass.view.BackView;
import com.cylalix.eschoolbag.mobclass.view.pickerview.ControllerImpl;
import com.cylalix.eschoolbag.mobclass.view.pickerview.IController;
import com.cylalix.eschoolbag.mobclass.view.pickerview.TimePickerView;
import com.cylalix.eschoolbag.mobclass.view.pickerview.config.PickerConfig;
import com.cylalix.eschoolbag.mobclass.view.pickerview.data.Type;
import com.cylalix.eschoolbag.mobclass.view.pickerview.view.TimeWheel;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 计时器
 */
public class TimerActivity extends BaseActivity {

    private View viewRoot;
    private View layoutTimer;
    private View layoutMode;
    private TextView tvCountDown;
    private TextView tvCountUp;
    private TimePickerView timePickerView;
    private View layoutAnim;
    private View viewDial;  // 表盘
    private View viewMin;   // 分针
    private View viewSec;   // 秒针
    private View layoutButton;
    private View viewMax;
    private View viewStart;
    private View viewReset;
    private TextView btnClose;
    private BackView view_back;

    /**
     * The set that currently rotates both hands; startAnim swaps in a new set each time, and
     * pause, reset and onDestroy cancel it.
     */
    private AnimatorSet animCountDonw;

    /**
     * The picker config is set to HOURS_MINS before this controller and the wheel are built from
     * it; the start handler reads minute and second values back from the wheel.
     */
    IController mIController;
    PickerConfig mPickerConfig;
    private TimeWheel mTimeWheel;

    private boolean isCountDown = true;  // false-正计时  true-倒计时
    private boolean isCountStarted = false;  // 是否启动
    /**
     * In countdown mode it is meaningful only while isCountStarted is true. In count-up mode it
     * marks a paused timer, while isCountStarted is false.
     */
    private boolean isCountPaused = false;
    private boolean isCountMax = false;  // false-正常显示 true-最大化显示
    /**
     * Countdown length in seconds, 180 by default. A countdown start overwrites it with the picker
     * value, e.g. 2 and 30 give 2*60+30 = 150, and OpenCountdownTimer is its only reader.
     */
    private int checkTime = 180;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timer);

        // 统计计时器
        MobclickAgent.onEvent(mInstance, "jishiqi");
        EventAgent.onEvent(EventID.TIMERTIMES);

        // Sent once per creation, after both analytics events have been recorded.
        sendOrder(CommandProtocol.OpenTimerView);
    }

    @Override
    public void finish() {
        super.finish();
        // 不要动画
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        // super runs first and ends in finish(), which turns off the exit transition. The close
        // order is still sent after that. The back view and the close button both call this
        // method, so leaving through either one also sends CloseCountdownTimer.
        super.onBackPressed();
        sendOrder(CommandProtocol.CloseCountdownTimer);
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops the hand animators from running on after the activity is gone.
        // Blur and Glide's memory cache are then released.
        super.onDestroy();
        if (animCountDonw != null) {
            animCountDonw.cancel();
        }
        Blur.release();
        Glide.get(mInstance).clearMemory();
    }

    /**
     * Wraps a bare order number with no payload. Orders that carry data use the two-argument
     * getByte, as OpenCountdownTimer does.
     */
    private void sendOrder(int order) {
        sendData(GsonUtils.getByte(order));
    }

    /**
     * Splits seconds into whole minutes and the remainder, with 0 in the first field. For example,
     * 150 becomes (0, 2, 30) and 3600 becomes (0, 60, 0).
     */
    private void OpenCountdownTimer(int Stime) {
        SendTime
                sendTime = new SendTime<>(0, Stime / 60, Stime % 60);
        sendData(GsonUtils.getByte(CommandProtocol.OpenCountdownTimer, sendTime));
    }

    @Override
    protected void initParams() {

    }

    @Override
    protected void initView() {
        viewRoot = findViewById(R.id.layout_root);
        // The blur is applied to the root before the child views are looked up.
        Blur.display(mInstance, viewRoot);
        layoutTimer = findViewById(R.id.layout_timer);
        layoutMode = findViewById(R.id.layout_mode);
        tvCountDown = (TextView)findViewById(R.id.tv_timer_countdown);
        tvCountUp = (TextView)findViewById(R.id.tv_timer_countup);

        timePickerView =
                (TimePickerView) findViewById(R.id.time_view);
        layoutAnim = findViewById(R.id.layout_anim);
        viewDial = findViewById(R.id.view_timer_dial);
        viewMin = findViewById(R.id.view_timer_min);
        viewSec = findViewById(R.id.view_timer_sec);

        layoutButton = findViewById(R.id.layout_button);
        viewMax = findViewById(R.id.view_timer_max);
        viewStart = findViewById(R.id.view_timer_start);
        viewReset = findViewById(R.id.view_timer_reset);

        btnClose = (TextView)findViewById(R.id.btn_close);
        view_back = (BackView) findViewById(R.id.view_back);

        // The hand images load asynchronously through display(), so their backgrounds can appear
        // after initView has returned.
        display(viewMin,R.drawable.drawable_timer_m);
        display(viewSec,R.drawable.drawable_timer_s);

        mPickerConfig = new PickerConfig();
        mPickerConfig.mType = Type.HOURS_MINS;
        mIController = new ControllerImpl(mPickerConfig);
        mTimeWheel =
                new TimeWheel(mIController, timePickerView, mPickerConfig);

        // 倒计时模式
        tvCountDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only on a real change, so tapping the tab that is already selected does not
                // reset a running timer.
                if (!isCountDown) {
                    isCountDown = true;
                    setCountMode(isCountDown);
                }
            }
        });

        // 正计时模式
        tvCountUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCountDown) {
                    isCountDown = false;
                    setCountMode(isCountDown);
                }
            }
        });

        // The animator set is built here, but startAnim() replaces it with a new set built from
        // the angles current at that moment before it starts.
        ObjectAnimator animMin = ObjectAnimator.ofFloat(viewMin, "rotation",
                new float[]{
                        viewMin.getRotation(), viewMin.getRotation() + 359});
        animMin.setRepeatCount(ValueAnimator.INFINITE);
        animMin.setDuration(10000);
        ObjectAnimator animSec = ObjectAnimator.ofFloat(viewSec, "rotation",
                new float[]{
                        viewSec.getRotation(), viewSec.getRotation() + 359});
        animSec.setRepeatCount(ValueAnimator.INFINITE);
        animSec.setDuration(3000);
        animCountDonw = new AnimatorSet();
        animCountDonw.playTogether(animMin, animSec);
        animCountDonw.setInterpolator(new LinearInterpolator());

        viewStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In countdown mode, isCountStarted stays true while paused, and isCountPaused
                // chooses between pause and resume.
                if (isCountDown) {
                    if (!isCountStarted) {
                        // 倒计时启动
                        int getTime = mTimeWheel.getCurrentMinute() * 60 + mTimeWheel.getCurrentSecond();
                        // Zero seconds only shows a toast: no order is sent and no flag changes.
                        if (getTime > 0) {
                            checkTime = getTime;
                            // The duration must go out before the resume order that starts the
                            // countdown.
                            OpenCountdownTimer(checkTime);
                            // When the timer starts, the picker is swapped for the dial, the
                            // button shows the pause icon and the maximise button is enabled.
                            sendOrder(CommandProtocol.CountdownTimerResume);
                            viewStart.setBackgroundResource(R.drawable.timer_pause);
                            isCountStarted = true;
                            startAnim();
                            viewMax.setEnabled(true);
                            setCountDownMode(true);
                        } else {
                            showToast(getString(R.string.countdown_time_zero));
                        }
                    } else {
                        // Resuming sends only CountdownTimerResume. The duration is not sent
                        // again, and the picker stays hidden.
                        if (isCountPaused) {
                            // 倒计时继续
                            sendOrder(CommandProtocol.CountdownTimerResume);
                            isCountPaused = false;
                            startAnim();
                            viewStart.setBackgroundResource(R.drawable.timer_pause);
                            viewMax.setEnabled(true);
                            setCountDownMode(true);
                        } else {
                            // 倒计时暂停
                            sendOrder(CommandProtocol.CountdownTimerPause);
                            isCountPaused = true;
                            pauseAnim();
                            viewStart.setBackgroundResource(R.drawable.timer_start);
                            if (!isCountMax) {
                                viewMax.setEnabled(false);
                            } else {
                                viewMax.setEnabled(true);
                            }
                        }
                    }
                } else {
                    // A count-up pause clears isCountStarted and sets isCountPaused, so the next
                    // press sends the resume order again.
                    if (!isCountStarted) {
                        // 正计时启动
                        sendOrder(CommandProtocol.PositiveTimerResume);
                        isCountPaused = false;
                        viewStart.setBackgroundResource(R.drawable.timer_pause);
                        isCountStarted = true;
                        startAnim();
                        viewMax.setEnabled(true);
                    } else {
                        // 正计时暂停
                        sendOrder(CommandProtocol.PositiveTimerPause);
                        viewStart.setBackgroundResource(R.drawable.timer_start);
                        isCountStarted = false;
                        isCountPaused = true;
                        pauseAnim();
                        if (!isCountMax) {
                            viewMax.setEnabled(false);
                        } else {
                            viewMax.setEnabled(true);
                        }
                    }
                }
            }
        });

        viewMax.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order matches the state being left, so it is sent before the flag flips.
                // setCountMaxMode then restyles the button for the new state.
                if (isCountMax) {
                    sendOrder(CommandProtocol.TimerNormalScreen);
                } else {
                    sendOrder(CommandProtocol.TimerFullScreen);
                }
                isCountMax = !isCountMax;
                setCountMaxMode(isCountMax);
            }
        });

        viewReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset sends the same stop order in both modes. It returns the hands to zero and,
                // in countdown mode only, shows the picker again. Full screen is kept: viewMax
                // stays enabled while isCountMax is true.
                stopAnim();
                if (isCountDown) {
                    setCountDownMode(false);
                }
                isCountStarted = false;
                isCountPaused =false;
                if (!isCountMax) {
                    viewMax.setEnabled(false);
                }
                viewStart.setBackgroundResource(R.drawable.timer_start);

                // 停止计时器
                sendOrder(CommandProtocol.CountdownTimerStop);
            }
        });

        view_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // 以倒计时模式启动
        isCountDown = true;
        // At this point all three run flags are still false, so setCountMode only styles the views
        // and sends no order.
        setCountMode(isCountDown);

    }

    /**
     * Each start reads the current rotation, so a resume continues from where cancel() left the
     * hands. Each turn is 359 degrees: 10 s for the minute hand and 3 s for the second hand. The
     * animators are rebuilt and given to a new set.
     */
    private void startAnim() {
        ObjectAnimator animMin = ObjectAnimator.ofFloat(viewMin, "rotation",
                new float[]{
                        viewMin.getRotation(), viewMin.getRotation() + 359});
        animMin.setRepeatCount(ValueAnimator.INFINITE);
        animMin.setDuration(10000);
        ObjectAnimator animSec = ObjectAnimator.ofFloat(viewSec, "rotation",
                new float[]{
                        viewSec.getRotation(), viewSec.getRotation() + 359});
        animSec.setRepeatCount(ValueAnimator.INFINITE);
        animSec.setDuration(3000);
        // The old set is cancelled before it is replaced, so two sets never drive the same hands
        // at once. For example, a minute hand left at 120 degrees animates from 120 to 479.
        if (animCountDonw != null) {
            animCountDonw.cancel();
        }
        animCountDonw = new AnimatorSet();
        animCountDonw.playTogether(animMin, animSec);
        animCountDonw.setInterpolator(new LinearInterpolator());
        animCountDonw.start();
    }

    /**
     * cancel() leaves the hands at their current angle, which startAnim reads on resume. The
     * enabled state set here depends only on isCountStarted, and both pause callers override it
     * afterwards for full screen.
     */
    private void pauseAnim() {
        if (animCountDonw != null) {
            animCountDonw.cancel();
        }

        if (isCountStarted) {
            viewMax.setEnabled(true);
        } else {
            viewMax.setEnabled(false);
        }
    }

    /**
     * Unlike pauseAnim, this zeroes both rotations, so the next startAnim begins at zero.
     */
    private void stopAnim() {
        if (animCountDonw != null) {
            animCountDonw.cancel();
        }
        viewMin.setRotation(0);
        viewSec.setRotation(0);
    }

    // 正计时模式/倒计时模式
    private void setCountMode(boolean flag) {
        // Both branches follow the same order: restyle the tabs, swap the dial image, send the
        // stop and normal-screen orders while the flags still describe the old state, then clear
        // the flags. Clearing the flags first would suppress those orders.
        if (flag) {
            // 倒计时模式
            tvCountDown.setBackgroundResource(R.drawable.drawable_timer_small);
            tvCountDown.setTextColor(getResources().getColor(R.color.color_ffffff));
            tvCountUp.setBackgroundResource(R.drawable.transparent);
            tvCountUp.setTextColor(getResources().getColor(R.color.color_A4B8AD));
            display(viewDial,R.drawable.drawable_timer_countdown);

            // Stops a running or paused remote timer and, if it is in full screen, returns it to
            // normal before local state is reset. At startup nothing is running, so nothing is sent.
            if (isCountStarted || isCountPaused) {
                sendOrder(CommandProtocol.CountdownTimerStop);
            }
            if (isCountMax) {
                sendOrder(CommandProtocol.TimerNormalScreen);
            }
            isCountStarted = false;
            isCountPaused = false;
            // In countdown mode, clearing the flags shows the picker again so a new duration can
            // be chosen.
            setCountDownMode(isCountStarted);
            viewStart.setBackgroundResource(R.drawable.timer_start);
            isCountMax = false;
            setCountMaxMode(isCountMax);
            stopAnim();
        } else {
            // 正计时模式
            tvCountUp.setBackgroundResource(R.drawable.drawable_timer_small);
            tvCountUp.setTextColor(getResources().getColor(R.color.color_ffffff));
            tvCountDown.setBackgroundResource(R.drawable.transparent);
            tvCountDown.setTextColor(getResources().getColor(R.color.color_A4B8AD));
            display(viewDial, R.drawable.drawable_timer_countup);

            if (isCountStarted || isCountPaused) {
                // Count-up uses the same CountdownTimerStop order; no separate count-up stop order
                // is sent anywhere.
                sendOrder(CommandProtocol.CountdownTimerStop);
            }
            if (isCountMax) {
                sendOrder(CommandProtocol.TimerNormalScreen);
            }
            isCountStarted = false;
            isCountPaused = false;
            // Count-up has no picker, so the dial is shown right away.
            setCountUp();
            viewStart.setBackgroundResource(R.drawable.timer_start);
            isCountMax = false;
            setCountMaxMode(isCountMax);
            stopAnim();
        }
    }

    /**
     * The button is enabled only while a timer is running and not paused. For example, started and
     * paused with flag false leaves it disabled. A count-up pause has isCountStarted false, so it
     * is disabled as well. Full screen always enables the button so the user can leave it.
     */
    private void setCountMaxMode(boolean flag) {
        if (flag) {
            viewMax.setBackgroundResource(R.drawable.timer_min);
        } else {
            viewMax.setBackgroundResource(R.drawable.timer_max);
        }
        if (isCountStarted) {
            if (isCountPaused) {
                viewMax.setEnabled(false);
            } else {
                viewMax.setEnabled(true);
            }
        } else {
            viewMax.setEnabled(false);
        }
        if (flag) {
            // 全屏下按钮要可用
            viewMax.setEnabled(true);
        }
    }

    // 倒计时模式下，显示或隐藏Anim/TimePickView
    private void setCountDownMode(boolean flag) {
        if (flag) {
            layoutAnim.setVisibility(View.VISIBLE);
            timePickerView.setVisibility(View.INVISIBLE);
        } else {
            layoutAnim.setVisibility(View.INVISIBLE);
            timePickerView.setVisibility(View.VISIBLE);
        }
    }

    // 正计时模式下，显示Anim并隐藏TimePickView
    private void setCountUp() {
        layoutAnim.setVisibility(View.VISIBLE);
        timePickerView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void resetViewSize() {
        // Each width, height, margin and font size goes through ViewUtil.y or ViewUtil.font,
        // starting from a fixed design number. Each cast assumes the view's parent is a
        // RelativeLayout; any other parent would throw ClassCastException.
        RelativeLayout.LayoutParams layoutParams;
        // 布局
        layoutParams =
                (RelativeLayout.LayoutParams) layoutTimer.getLayoutParams();
        layoutParams.width = ViewUtil.y(mInstance, 676);
        layoutParams.height = ViewUtil.y(mInstance, 700);
        layoutParams.topMargin = ViewUtil.y(mInstance, 52);
        layoutTimer.setLayoutParams(layoutParams);
        // 模式切换
        layoutParams =
                (RelativeLayout.LayoutParams) layoutMode.getLayoutParams();
        layoutParams.width = ViewUtil.y(mInstance, 454);
        layoutParams.height = ViewUtil.y(mInstance, 114);
        layoutParams.topMargin = ViewUtil.y(mInstance, 36);
        layoutMode.setLayoutParams(layoutParams);

        layoutParams =
                (RelativeLayout.LayoutParams) tvCountDown.getLayoutParams();
        layoutParams.width = ViewUtil.y(mInstance, 224);
        layoutParams.height = ViewUtil.y(mInstance, 104);
        layoutParams.leftMargin = ViewUtil.y(mInstance, 2);
        tvCountDown.setLayoutParams(layoutParams);
        tvCountDown.setTextSize(ViewUtil.font(mInstance, 32));

        layoutParams =
                (RelativeLayout.LayoutParams) tvCountUp.getLayoutParams();
        layoutParams.width = ViewUtil.y(mInstance, 224);
        layoutParams.height = ViewUtil.y(mInstance, 104);
        layoutParams.rightMargin = ViewUtil.y(mInstance, 2);
        tvCountUp.setLayoutParams(layoutParams);
        tvCountUp.setTextSize(ViewUtil.font(mInstance, 32));

        // 时间选择器
        layoutParams =
                (RelativeLayout.LayoutParams) timePickerView.getLayoutParams();
        layoutParams.height = ViewUtil.y(mInstance, 360);
        layoutParams.topMargin = ViewUtil.y(mInstance, 58);
        timePickerView.setLayoutParams(layoutParams);

        // 动画
        layoutParams =
                (RelativeLayout.LayoutParams) layoutAnim.getLayoutParams();
        layoutParams.width = ViewUtil.y(mInstance, 474);
        layoutParams.height = ViewUtil.y(mInstance, 474);
        layoutParams.topMargin = ViewUtil.y(mInstance, 38);
        layoutAnim.setLayoutParams(layoutParams);


        // 按钮
        layoutParams =
                (RelativeLayout.LayoutParams) layoutButton.getLayoutParams();
        layoutParams.width = ViewUtil.y(mInstance, 676);
        layoutParams.height = ViewUtil.y(mInstance, 290);
        layoutButton.setLayoutParams(layoutParams);

        layoutParams =
                (RelativeLayout.LayoutParams) viewMax.getLayoutParams();
        layoutParams.width = ViewUtil.y(mInstance, 172);
        layoutParams.leftMargin = ViewUtil.y(mInstance, 20);
        layoutParams.bottomMargin = ViewUtil.y(mInstance, 66);
        layoutParams.height = ViewUtil.y(mInstance, 172);
        viewMax.setLayoutParams(layoutParams);

        layoutParams =
                (RelativeLayout.LayoutParams) viewStart.getLayoutParams();
        layoutParams.width = ViewUtil.y(mInstance, 262);
        layoutParams.height = ViewUtil.y(mInstance, 262);
        layoutParams.bottomMargin = ViewUtil.y(mInstance, 20);
        viewStart.setLayoutParams(layoutParams);

        layoutParams =
                (RelativeLayout.LayoutParams) viewReset.getLayoutParams();
        layoutParams.width = ViewUtil.y(mInstance, 172);
        layoutParams.height = ViewUtil.y(mInstance, 172);
        layoutParams.rightMargin = ViewUtil.y(mInstance, 20);
        layoutParams.bottomMargin = ViewUtil.y(mInstance, 66);
        viewReset.setLayoutParams(layoutParams);

        layoutParams =
                (RelativeLayout.LayoutParams) btnClose.getLayoutParams();
        layoutParams.width = ViewUtil.y(mInstance, 266);
        layoutParams.height = ViewUtil.y(mInstance, 138);
        layoutParams.bottomMargin = ViewUtil.y(mInstance, 52);
        btnClose.setLayoutParams(layoutParams);
        btnClose.setTextSize(ViewUtil.font(mInstance, 42));
    }

    /**
     * Decodes the drawable resource as a Bitmap through Glide and sets it as the view's background
     * only once it is ready. The view is final so the anonymous target can use it.
     */
    private void display(final View view, int rid) {
        Log.i(TAG, "display: view="+view);
        Glide.with(mInstance)
                .load(rid)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation glideAnimation) {
                        view.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventTimer eventTimer) {
        // Null events and events that are not stop events are ignored. The steps match the reset
        // handler, except that no order is sent.
        if (eventTimer != null && eventTimer.isStop()) {
            stopAnim();
            if (isCountDown) {
                setCountDownMode(false);
            }
            isCountStarted = false;
            isCountPaused =false;
            if (!isCountMax) {
                viewMax.setEnabled(false);
            }
            viewStart.setBackgroundResource(R.drawable.timer_start);
        }
    }
}

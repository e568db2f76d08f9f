/*
 * Lays a full-screen ad over an activity and counts it down. showSplashAdView builds the view,
 * adds it to android.R.id.content and posts the first tick one second later. Each tick lowers
 * secondsLeft and then either updates the skip text and posts itself again or dismisses. Timeout,
 * skip and picture tap all go through dismiss, where the dismissed flag lets the listener hear at
 * most one dismissal. dismiss also cancels pending ticks and detaches the view.
 */
package net.cylalix.app.eyu.ui.tabspec.views;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;

import net.cylalix.app.eyu.R;

/**
 * The start-up ad: the picture of SPUtils "splash_img_url" laid over the whole activity, with a
 * "skip N" button counting down the seconds. It goes away when the time is up
 * (onSplashAdViewDismiss(false)), on skip (onSplashAdViewDismiss(true)) or when the picture is
 * tapped (onSplashImageClick with the link of SPUtils "splash_action_url", then dismissed).
 */
public class SplashAdView extends FrameLayout {

    public interface OnSplashAdViewActionListener {
        void onSplashImageClick(String actionUrl);

        void onSplashAdViewDismiss(boolean initiativeDismiss);
    }

    /**
     * Bound to the main looper, so ticks run on the UI thread and can touch the views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView skipView;
    private final OnSplashAdViewActionListener listener;
    /**
     * The number shown on the skip button; it starts at the given seconds and drops by one per
     * tick.
     */
    private int secondsLeft;
    /**
     * Set by the first dismiss; after that, dismiss calls and picture taps do nothing.
     */
    private boolean dismissed;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Example: with seconds 3 the button shows 3, then 2 after one second and 1 after two;
            // the third tick reaches 0 and dismisses without ever showing 0. A start of 0 or less
            // dismisses at the first tick.
            secondsLeft--;
            if (secondsLeft <= 0) {
                dismiss(false);
            } else {
                showSeconds();
                handler.postDelayed(this, 1000);
            }
        }
    };

    private SplashAdView(Activity activity, int seconds, int defaultImgRes, OnSplashAdViewActionListener listener) {
        super(activity);
        this.listener = listener;
        this.secondsLeft = seconds;
        setBackgroundColor(Color.WHITE);

        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // defaultImgRes is shown while the stored picture loads and in its place if the load
        // fails.
        Glide.with(activity).load(SPUtils.getInstance().getString("splash_img_url"))
                .placeholder(defaultImgRes).error(defaultImgRes).into(imageView);
        // Read once, when the view is built; if it is empty, taps on the picture do nothing.
        final String actionUrl = SPUtils.getInstance().getString("splash_action_url");
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(actionUrl) && !dismissed) {
                    SplashAdView.this.listener.onSplashImageClick(actionUrl);
                    // The listener hears onSplashImageClick first and only then
                    // onSplashAdViewDismiss(true).
                    dismiss(true);
                }
            }
        });

        skipView = new TextView(activity);
        skipView.setId(R.id.splash_skip);
        skipView.setTextColor(Color.WHITE);
        skipView.setBackgroundColor(0x88000000);
        // 8dp converted to pixels; the paddings and margins below are multiples of it. For
        // example, at density 2 pad is 16px and the top margin is 64px.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        skipView.setPadding(pad * 2, pad, pad * 2, pad);
        LayoutParams skipParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END);
        skipParams.setMargins(pad * 2, pad * 4, pad * 2, 0);
        addView(skipView, skipParams);
        skipView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss(true);
            }
        });
        // Shows the starting count before the first tick arrives.
        showSeconds();
    }

    /** Lays the ad over the activity's content for the given seconds. */
    public static void showSplashAdView(Activity activity, int seconds, int defaultImgRes,
                                        OnSplashAdViewActionListener listener) {
        SplashAdView view = new SplashAdView(activity, seconds, defaultImgRes, listener);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        content.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The constructor does not start the countdown; the first tick runs one second after the
        // view is added.
        view.handler.postDelayed(view.tick, 1000);
    }

    private void showSeconds() {
        skipView.setText(getResources().getString(R.string.splash_skip, secondsLeft));
    }

    private void dismiss(boolean initiative) {
        if (dismissed) {
            return;
        }
        dismissed = true;
        // Cancels any pending tick so a dismissed view stops counting.
        handler.removeCallbacks(tick);
        // Detaches only when the parent is a ViewGroup, which also covers a view that is not
        // attached at all.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        listener.onSplashAdViewDismiss(initiative);
    }
}

/*
 * Customized JZVideoPlayerStandard that uses its own layout and adds a separate play button that
 * forwards to the standard start button. Http video URLs go through the application's proxy before
 * reaching the parent's setUp. The overridden setUp also picks the fullscreen icon and loads a
 * thumbnail with Glide. updateStartImage, setAllControlsVisiblity and dissmissControlView replace
 * the parent's rules for which controls show in each playback state.
 */
package net.cylalix.app.eyu.recast.widget.video;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.blankj.utilcode.util.EmptyUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;

import java.util.LinkedHashMap;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.R;

public class XVideoPlayer extends JZVideoPlayerStandard {
    ImageView playBtn;
    ImageButton rightExpandBtn;

    public XVideoPlayer(Context context) {
        super(context);
    }

    public XVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * When false, the top container stays hidden whatever the parent asks for. It starts as true.
     */
    private boolean isShowTopContainer = true;

    @Override
    public void init(Context context) {
        super.init(context);
        // These are set after super.init. The player is told a toolbar exists but no action bar,
        // and fullscreen uses landscape while normal mode returns to portrait.
        ACTION_BAR_EXIST = false;
        TOOL_BAR_EXIST = true;
        FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

        // These ids come from the layout that getLayoutId returns, so the views exist only after
        // super.init has inflated it. Clicks on play_btn reach onClick below.
        playBtn = (ImageView) findViewById(R.id.play_btn);
        rightExpandBtn = (ImageButton) findViewById(R.id.topright_expand_btn);
        playBtn.setOnClickListener(this);
    }

    //当前界面的布局文件id
    @Override
    public int getLayoutId() {
        return R.layout.video_layout_x;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.play_btn://播放按钮
                 // The extra play button reuses the start button's own handling, so both run the
                 // same play or pause path.
                 startButton.performClick();
                break;
        }
    }

    public void setUp(String url, String title) {
        // Only non-empty URLs that start with http, which includes https, go through the proxy; a
        // local file path is passed as is. The empty check runs first, so startsWith is never
        // called on null.
        super.setUp(EmptyUtils.isNotEmpty(url) && url.startsWith("http") ? EyuApplication.getProxy(getContext()).getProxyUrl(url) : url, JZVideoPlayer.SCREEN_LAYOUT_NORMAL, title);
    }

    public void setUp(String url, String title, String thumb) {
        super.setUp(EmptyUtils.isNotEmpty(url) && url.startsWith("http") ? EyuApplication.getProxy(getContext()).getProxyUrl(url) : url, JZVideoPlayer.SCREEN_LAYOUT_NORMAL, title, thumb);
    }

    @Override
    public void setUp(LinkedHashMap urlMap, int defaultUrlMapIndex, int screen, Object... objects) {
        super.setUp(urlMap, defaultUrlMapIndex, screen, objects);
        if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {//进入全屏状态的设置
            fullscreenButton.setImageResource(R.drawable.shrink_video);
        } else {
            fullscreenButton.setImageResource(R.drawable.enlarge_video);
        }
        // The three-argument setUp passes the title and then the thumb as these extra objects, so
        // index 1 is the thumbnail URL. With only a title, no thumbnail is loaded.
        if (objects.length >= 2) {
            String thumbUrl = objects[1].toString();
            Glide.with(getContext())
                    .load(thumbUrl)
                    .centerCrop()
                    .into(thumbImageView);
        }
    }

    public void setBackBtnClick(OnClickListener onClickListener) {
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(onClickListener);
    }

    public void setExpandBtnClick(OnClickListener onClickListener) {
        rightExpandBtn.setVisibility(View.VISIBLE);
        rightExpandBtn.setOnClickListener(onClickListener);
    }

    @Override
    public void updateStartImage() {
        // The playing image shows only while playing, and the retry text appears only after
        // playback has completed.
        if (currentState == CURRENT_STATE_PLAYING) {
            playBtn.setImageResource(R.drawable.video_btn_on);
            retryTextView.setVisibility(INVISIBLE);
        } else if (currentState == CURRENT_STATE_ERROR) {
            playBtn.setImageResource(R.drawable.video_btn_down);
            retryTextView.setVisibility(INVISIBLE);
        } else if (currentState == CURRENT_STATE_AUTO_COMPLETE) {
            playBtn.setImageResource(R.drawable.video_btn_down);
            retryTextView.setVisibility(VISIBLE);
        } else {
            playBtn.setImageResource(R.drawable.video_btn_down);
            retryTextView.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void changeStartButtonSize(int size) {//不做任何处理
    }

    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro, int thumbImg, int bottomPro) {
        // The bottom progress bar is always hidden. While playing, the start button stays hidden
        // even when the parent asks to show it.
        topContainer.setVisibility(isShowTopContainer?topCon:View.GONE);
        bottomContainer.setVisibility(bottomCon);
        //播放中一直隐藏按钮，点击容器才重新显示
        startButton.setVisibility(currentState == CURRENT_STATE_PLAYING?View.GONE:startBtn);
        loadingProgressBar.setVisibility(loadingPro);
        thumbImageView.setVisibility(thumbImg);
        bottomProgressBar.setVisibility(View.GONE);
    }


    @Override
    public void onStateError() {
        super.onStateError();
        ToastUtils.showShort("播放错误");
    }

    @Override
    public void dissmissControlView() {
        // Controls are hidden only in active states, not in normal, error or completed. The view
        // changes are posted to the UI thread and skipped when the context is not an Activity.
        if ( currentState != CURRENT_STATE_NORMAL
                && currentState != CURRENT_STATE_ERROR
                && currentState != CURRENT_STATE_AUTO_COMPLETE
                ) {
            if (getContext() != null && getContext() instanceof Activity) {
                ((Activity) getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bottomContainer.setVisibility(View.INVISIBLE);
                        topContainer.setVisibility(View.INVISIBLE);
                        startButton.setVisibility(View.INVISIBLE);
                        if (clarityPopWindow != null) {
                            clarityPopWindow.dismiss();
                        }
                    }
                });
            }
        }
    }
}

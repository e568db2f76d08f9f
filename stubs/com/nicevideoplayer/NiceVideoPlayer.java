// Stand-in for the app-local NiceVideoPlayer fork (package com.nicevideoplayer, never published): a
// player view around android.media.MediaPlayer. It shows the picture on a TextureView (or, for
// audio, the "name" and "author" entries of the info map), a play/pause button, a seek bar with
// the times, and an optional right-hand button whose clicks go to setExpandBtnClick's listener.
// setUp(url, title, subTitle, headers, info, audio): title and subTitle, when not empty, head the
// info panel; headers go with a network request.
package com.nicevideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Drives one MediaPlayer through the idle, preparing, playing, paused, completed and error states.
 * start works only from idle with a non-empty url. It registers this view with
 * NiceVideoPlayerManager, which releases any other player, and prepares asynchronously; playback
 * begins in onPrepared. Every setState call swaps the play/pause icon and shows the status label
 * only while preparing or on error. It also restarts the progress refresh, which repeats every 500
 * ms only while playing. The surface can arrive before or after the player exists, so start and
 * onSurfaceTextureAvailable both attach it.
 */
public class NiceVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener {
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_PAUSED = 3;
    private static final int STATE_COMPLETED = 4;
    private static final int STATE_ERROR = 5;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextureView textureView;
    private final TextView infoView;
    private final TextView statusView;
    private final ImageView playButton;
    private final SeekBar seekBar;
    private final TextView timeView;
    private final ImageView rightButton;

    private String url;
    private Map<String, String> headers;
    private MediaPlayer mediaPlayer;
    private Surface surface;
    private int state = STATE_IDLE;

    private final Runnable progressUpdate = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (state == STATE_PLAYING) {
                handler.postDelayed(this, 500);
            }
        }
    };

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        infoView = label(context);
        infoView.setVisibility(GONE);
        addView(infoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        statusView = label(context);
        statusView.setVisibility(GONE);
        addView(statusView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0x80000000);
        playButton = new ImageView(context);
        playButton.setImageResource(android.R.drawable.ic_media_play);
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlay();
            }
        });
        bar.addView(playButton);
        seekBar = new SeekBar(context);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser && mediaPlayer != null && state >= STATE_PLAYING && state <= STATE_COMPLETED) {
                    mediaPlayer.seekTo(progress);
                    updateProgress();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        bar.addView(seekBar, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        timeView = label(context);
        bar.addView(timeView);
        rightButton = new ImageView(context);
        rightButton.setImageResource(android.R.drawable.ic_menu_more);
        rightButton.setVisibility(GONE);
        bar.addView(rightButton);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        updateProgress();
    }

    private static TextView label(Context context) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    public void setUp(String url, String title, String subTitle, Map<String, String> headers,
                      HashMap<String, String> info, boolean audio) {
        release();
        this.url = url;
        this.headers = headers;
        StringBuilder text = new StringBuilder();
        appendLine(text, title);
        appendLine(text, subTitle);
        if (info != null) {
            appendLine(text, info.get("name"));
            appendLine(text, info.get("author"));
        }
        infoView.setText(text);
        infoView.setVisibility(audio || text.length() > 0 ? VISIBLE : GONE);
        textureView.setVisibility(audio ? INVISIBLE : VISIBLE);
    }

    private static void appendLine(StringBuilder text, String line) {
        if (!TextUtils.isEmpty(line)) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(line);
        }
    }

    public void start() {
        if (state != STATE_IDLE || TextUtils.isEmpty(url)) {
            return;
        }
        NiceVideoPlayerManager.instance().setCurrentNiceVideoPlayer(this);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                seekBar.setMax(Math.max(0, mp.getDuration()));
                mp.start();
                setState(STATE_PLAYING);
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                setState(STATE_COMPLETED);
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                setState(STATE_ERROR);
                return true;
            }
        });
        try {
            mediaPlayer.setDataSource(getContext(), Uri.parse(url), headers);
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            }
            mediaPlayer.prepareAsync();
            setState(STATE_PREPARING);
        } catch (Exception e) {
            mediaPlayer.release();
            mediaPlayer = null;
            setState(STATE_ERROR);
        }
    }

    private void togglePlay() {
        if (state == STATE_PLAYING) {
            mediaPlayer.pause();
            setState(STATE_PAUSED);
        } else if (state == STATE_PAUSED || state == STATE_COMPLETED) {
            NiceVideoPlayerManager.instance().setCurrentNiceVideoPlayer(this);
            mediaPlayer.start();
            setState(STATE_PLAYING);
        } else if (state == STATE_IDLE || state == STATE_ERROR) {
            release();
            start();
        }
    }

    /** Pauses while playing; true if it was playing. */
    boolean suspend() {
        if (state != STATE_PLAYING) {
            return false;
        }
        mediaPlayer.pause();
        setState(STATE_PAUSED);
        return true;
    }

    void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        setState(STATE_IDLE);
    }

    public void setExpandBtnClick(OnClickListener l) {
        rightButton.setOnClickListener(l);
    }

    public void setShowRightButton(boolean show) {
        rightButton.setVisibility(show ? VISIBLE : GONE);
    }

    private void setState(int newState) {
        state = newState;
        playButton.setImageResource(newState == STATE_PLAYING
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        statusView.setText(newState == STATE_PREPARING ? "加载中…" : newState == STATE_ERROR ? "播放失败" : "");
        statusView.setVisibility(newState == STATE_PREPARING || newState == STATE_ERROR ? VISIBLE : GONE);
        handler.removeCallbacks(progressUpdate);
        progressUpdate.run();
    }

    private void updateProgress() {
        int position = 0;
        int duration = 0;
        if (mediaPlayer != null && state >= STATE_PLAYING && state <= STATE_COMPLETED) {
            position = mediaPlayer.getCurrentPosition();
            duration = mediaPlayer.getDuration();
        }
        seekBar.setProgress(position);
        timeView.setText(format(position) + " / " + format(duration));
    }

    private static String format(int millis) {
        int seconds = Math.max(0, millis) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(progressUpdate);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
        }
        surface.release();
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}

/*
 * Keeps one MediaPlayer for the whole app behind a lazily created singleton. startAudioPlayer
 * releases any earlier player, builds a new one and forwards its events to the given listener.
 * prepared becomes true only when asynchronous preparation ends, and until then the start, pause
 * and seek calls do nothing and the getters return 0. releaseMediaPlayer drops the player and
 * resets prepared.
 */
package net.cylalix.app.eyu.ui.loacl.media.audio;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * The app's one audio player: plays a file or URL and reports to its listener.
 */
public class AudioMediaManager {
    private static AudioMediaManager instance;
    private MediaPlayer player;
    private boolean prepared;

    /**
     * synchronized, so two threads asking at the same time still get the same instance.
     */
    public static synchronized AudioMediaManager instance() {
        if (instance == null) {
            instance = new AudioMediaManager();
        }
        return instance;
    }

    /** Prepares the path (asynchronously) and starts it once prepared. */
    public void startAudioPlayer(String path, final IAudioMediaListener listener, boolean looping) {
        // Starting a new path stops and frees the previous player, so only one sound plays at a
        // time.
        releaseMediaPlayer();
        player = new MediaPlayer();
        player.setLooping(looping);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Set before start and before the listener call, so controls used from inside
                // onPrepared already work.
                prepared = true;
                mp.start();
                listener.onPrepared();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                listener.onCompletion();
            }
        });
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                listener.onBufferingUpdate(percent);
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                listener.onError(what, extra);
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // the completion listener.
                return true;
            }
        });
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                listener.onInfo(what, extra);
                return false;
            }
        });
        try {
            player.setDataSource(path);
            player.prepareAsync();
        } catch (IOException | IllegalStateException e) {
            // A path that cannot be set is reported through the same listener as a generic error
            // with extra 0, and no exception leaves the method.
            listener.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public void startPlayer() {
        if (player != null && prepared) {
            player.start();
        }
    }

    public void pausePlayer() {
        // isPlaying is checked, so pausing a player that is not playing does nothing.
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
    }

    public void seekTo(int ms) {
        if (player != null && prepared) {
            player.seekTo(ms);
        }
    }

    public int getDuration() {
        return player != null && prepared ? player.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return player != null && prepared ? player.getCurrentPosition() : 0;
    }

    public void releaseMediaPlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
        // Reset even when there was no player, so the next player starts out unprepared.
        prepared = false;
    }
}

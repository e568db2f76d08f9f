/*
 * Plays one audio file at a time through a single MediaPlayer held by the shared instance. Each
 * play stops and releases the previous player, then prepares the new one synchronously on the
 * calling thread and starts it. The one listener hears onStart after a start and onStop on a stop
 * or when playback completes. It hears onReset whenever a held player is released, including after
 * a failed play.
 */
package net.cylalix.app.eyu.tim.timApp.utils;

import android.media.MediaPlayer;

/** Plays one audio file at a time. */
public class MediaUtil {

    public interface EventListener {
        void onStart();

        void onStop();

        void onReset();

        void onPause();
    }

    private static final MediaUtil INSTANCE = new MediaUtil();
    private MediaPlayer player;
    private EventListener eventListener;

    public static MediaUtil getInstance() {
        return INSTANCE;
    }

    public void setEventListener(EventListener l) {
        eventListener = l;
    }

    public void play(String path) {
        // Stopping before releasing lets a file that is still playing report onStop before its
        // player is dropped.
        stop();
        if (player != null) {
            player.release();
            player = null;
        }
        try {
            player = new MediaPlayer();
            player.setDataSource(path);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (eventListener != null) eventListener.onStop();
                }
            });
            player.prepare();
            player.start();
            if (eventListener != null) eventListener.onStart();
        } catch (Exception e) {
            // If setDataSource, prepare or start throws, the half-built player is released and
            // player is null again, so the next play starts clean.
            release();
        }
    }

    public void stop() {
        if (player != null && player.isPlaying()) {
            player.stop();
            if (eventListener != null) eventListener.onStop();
        }
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
            if (eventListener != null) eventListener.onReset();
        }
    }
}

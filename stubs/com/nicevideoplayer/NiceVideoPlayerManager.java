// Stand-in for the app-local NiceVideoPlayer fork (package com.nicevideoplayer, never published):
// keeps the one player that is playing, so starting another releases it and a screen can pause or
// release it from its lifecycle.
package com.nicevideoplayer;

public class NiceVideoPlayerManager {
    private static NiceVideoPlayerManager sInstance;
    private NiceVideoPlayer current;

    public static synchronized NiceVideoPlayerManager instance() {
        if (sInstance == null) {
            sInstance = new NiceVideoPlayerManager();
        }
        return sInstance;
    }

    void setCurrentNiceVideoPlayer(NiceVideoPlayer player) {
        if (current != player) {
            releaseNiceVideoPlayer();
            current = player;
        }
    }

    /** Pauses the current player; true if it was playing. */
    public boolean suspendNiceVideoPlayer() {
        return current != null && current.suspend();
    }

    public void releaseNiceVideoPlayer() {
        if (current != null) {
            current.release();
            current = null;
        }
    }
}

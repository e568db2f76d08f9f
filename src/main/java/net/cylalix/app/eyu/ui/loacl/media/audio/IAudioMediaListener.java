package net.cylalix.app.eyu.ui.loacl.media.audio;

/** What the audio player reports to the screen playing it. */
public interface IAudioMediaListener {
    void onPrepared();

    void onCompletion();

    void onBufferingUpdate(int percent);

    void onError(int what, int extra);

    void onInfo(int what, int extra);

    void onProgressChanged();
}

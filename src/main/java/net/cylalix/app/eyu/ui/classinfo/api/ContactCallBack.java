package net.cylalix.app.eyu.ui.classinfo.api;

/**
 * Callback of a contact load: onStart, then onEnd with the data (null when there is none).
 */
public interface ContactCallBack<T> {
    void onStart();

    void onEnd(T data);
}

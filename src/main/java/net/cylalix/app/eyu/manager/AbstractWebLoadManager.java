package net.cylalix.app.eyu.manager;

/**
 * Base of the web-load managers: one request, its outcome reported to an OnWebLoadListener.
 */
public abstract class AbstractWebLoadManager<T> {

    public interface OnWebLoadListener<T> {
        void OnStart();

        void OnError(String msg);

        void OnEnd(T result);
    }

    protected OnWebLoadListener<T> listener;

    public void setOnWebLoadListener(OnWebLoadListener<T> listener) {
        this.listener = listener;
    }
}

package net.cylalix.app.eyu.http;

/**
 * Callback of a FinalHttp request, called on the main thread: onStart, then onSuccess with the
 * answer or onFailure with the error, the HTTP status (0 without one) and a message.
 */
public class AjaxCallBack<T> {

    public void onStart() {
    }

    public void onSuccess(T t) {
    }

    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}

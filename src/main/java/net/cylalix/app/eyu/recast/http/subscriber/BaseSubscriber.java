package net.cylalix.app.eyu.recast.http.subscriber;

import android.app.ProgressDialog;
import android.content.Context;

import io.reactivex.subscribers.DisposableSubscriber;

/**
 * Subscriber of the app's requests: each item goes to doOnNext; an error is logged (subclasses
 * that override onError call super).
 */
public abstract class BaseSubscriber<T> extends DisposableSubscriber<T> {

    private ProgressDialog dialog;
    /** The screen or app the request was made for (given to the two- and three-argument forms). */
    protected Context mContext;

    public BaseSubscriber() {
    }

    /** With showDialog, a loading dialog stays up until the request ends. */
    public BaseSubscriber(Context context, boolean showDialog) {
        this(context, "加载中...", showDialog);
    }

    /** With showDialog, a loading dialog with the message stays up until the request ends. */
    public BaseSubscriber(Context context, String message, boolean showDialog) {
        mContext = context;
        if (showDialog) {
            dialog = new ProgressDialog(context);
            dialog.setMessage(message);
            dialog.show();
        }
    }

    private void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public abstract void doOnNext(T t);

    @Override
    public void onNext(T t) {
        dismiss();
        doOnNext(t);
    }

    @Override
    public void onError(Throwable t) {
        dismiss();
        android.util.Log.e("BaseSubscriber", "request failed", t);
    }

    @Override
    public void onComplete() {
        dismiss();
    }
}

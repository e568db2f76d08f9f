package net.cylalix.app.eyu.recast.http.subscriber;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import io.reactivex.subscribers.DisposableSubscriber;

/**
 * Subscriber of the app's requests: each item goes to doOnNext; an error is logged (subclasses
 * that override onError call super).
 */
public abstract class BaseSubscriber<T> extends DisposableSubscriber<T> {

    private Context context;
    private String message;
    private boolean showLoading;
    private ProgressDialog loading;

    public BaseSubscriber() {
    }

    /** With showLoading, a dialog with the message shows on the activity until the request ends. */
    public BaseSubscriber(Context context, String message, boolean showLoading) {
        this.context = context;
        this.message = message;
        this.showLoading = showLoading;
    }

    @Override
    protected void onStart() {
        if (showLoading && context instanceof Activity && !((Activity) context).isFinishing()) {
            loading = ProgressDialog.show(context, null, message);
        }
        super.onStart();
    }

    private void dismissLoading() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    public abstract void doOnNext(T t);

    @Override
    public void onNext(T t) {
        doOnNext(t);
    }

    @Override
    public void onError(Throwable t) {
        dismissLoading();
        android.util.Log.e("BaseSubscriber", "request failed", t);
    }

    @Override
    public void onComplete() {
        dismissLoading();
    }
}

package net.cylalix.app.eyu.recast.http.subscriber;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import io.reactivex.subscribers.DisposableSubscriber;

/**
 * Subscriber of the app's requests: each item goes to doOnNext; an error is logged (subclasses
 * that override onError call super).
 */
public abstract class BaseSubscriber<T> extends DisposableSubscriber<T> {

    /** The screen or app the request was made for; failures are shown on it (null: only logged). */
    protected Context mContext;
    private String message;
    private boolean showLoading;
    private ProgressDialog loading;

    public BaseSubscriber() {
    }

    public BaseSubscriber(Context context) {
        this.mContext = context;
    }

    /** With showLoading, a loading dialog stays up until the request ends. */
    public BaseSubscriber(Context context, boolean showLoading) {
        this(context, "加载中...", showLoading);
    }

    /** With showLoading, a dialog with the message shows on the activity until the request ends. */
    public BaseSubscriber(Context context, String message, boolean showLoading) {
        this.mContext = context;
        this.message = message;
        this.showLoading = showLoading;
    }

    @Override
    protected void onStart() {
        if (showLoading && mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            loading = ProgressDialog.show(mContext, null, message);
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
        dismissLoading();
        doOnNext(t);
    }

    @Override
    public void onError(Throwable t) {
        dismissLoading();
        android.util.Log.e("BaseSubscriber", "request failed", t);
        if (mContext != null) {
            Toast.makeText(mContext, "网络请求失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onComplete() {
        dismissLoading();
    }
}

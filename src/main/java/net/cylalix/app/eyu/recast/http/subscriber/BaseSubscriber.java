package net.cylalix.app.eyu.recast.http.subscriber;

import io.reactivex.subscribers.DisposableSubscriber;

/**
 * Subscriber of the app's requests: each item goes to doOnNext; an error is logged (subclasses
 * that override onError call super).
 */
public abstract class BaseSubscriber<T> extends DisposableSubscriber<T> {

    public BaseSubscriber() {
    }

    /** With a context: a loading dialog while the request runs (on a screen that has one). */
    private android.content.Context loadingContext;
    private String loadingMsg;

    public BaseSubscriber(android.content.Context context) {
        this(context, true);
    }

    public BaseSubscriber(android.content.Context context, boolean showLoading) {
        this(context, null, showLoading);
    }

    public BaseSubscriber(android.content.Context context, String loadingMsg, boolean showLoading) {
        this.loadingContext = showLoading ? context : null;
        this.loadingMsg = loadingMsg;
    }

    @Override
    protected void onStart() {
        if (loadingContext instanceof net.cylalix.app.eyu.recast.base.RxBaseActivity) {
            net.cylalix.app.eyu.recast.base.RxBaseActivity a = (net.cylalix.app.eyu.recast.base.RxBaseActivity) loadingContext;
            if (loadingMsg == null) {
                a.showLoadingDialog();
            } else {
                a.showLoadingDialog(loadingMsg);
            }
        }
        super.onStart();
    }

    private void dismissLoading() {
        if (loadingContext instanceof net.cylalix.app.eyu.recast.base.RxBaseActivity) {
            ((net.cylalix.app.eyu.recast.base.RxBaseActivity) loadingContext).dismissLoadingDialog();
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

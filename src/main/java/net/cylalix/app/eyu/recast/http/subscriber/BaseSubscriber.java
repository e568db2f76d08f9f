package net.cylalix.app.eyu.recast.http.subscriber;

import io.reactivex.subscribers.DisposableSubscriber;

/**
 * Subscriber of the app's requests: each item goes to doOnNext; an error is logged (subclasses
 * that override onError call super).
 */
public abstract class BaseSubscriber<T> extends DisposableSubscriber<T> {

    public BaseSubscriber() {
    }

    public abstract void doOnNext(T t);

    @Override
    public void onNext(T t) {
        doOnNext(t);
    }

    @Override
    public void onError(Throwable t) {
        android.util.Log.e("BaseSubscriber", "request failed", t);
    }

    @Override
    public void onComplete() {
    }
}

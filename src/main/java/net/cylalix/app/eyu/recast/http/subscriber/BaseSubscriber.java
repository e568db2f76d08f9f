package net.cylalix.app.eyu.recast.http.subscriber;

import android.content.Context;
import android.widget.Toast;

import io.reactivex.subscribers.DisposableSubscriber;

/**
 * Subscriber of the app's requests: each item goes to doOnNext; an error is logged (subclasses
 * that override onError call super).
 */
public abstract class BaseSubscriber<T> extends DisposableSubscriber<T> {

    /** Shows failures to the user on this context (null: only logged). */
    private Context context;

    public BaseSubscriber() {
    }

    public BaseSubscriber(Context context) {
        this.context = context;
    }

    public abstract void doOnNext(T t);

    @Override
    public void onNext(T t) {
        doOnNext(t);
    }

    @Override
    public void onError(Throwable t) {
        android.util.Log.e("BaseSubscriber", "request failed", t);
        if (context != null) {
            Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onComplete() {
    }
}

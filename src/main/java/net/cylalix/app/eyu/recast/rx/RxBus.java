package net.cylalix.app.eyu.recast.rx;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

/**
 * App-wide event bus. A registered object receives every posted event on the main thread in its
 * public method onEventMainThread(BaseEventBean).
 */
public class RxBus {
    private static final FlowableProcessor<BaseEventBean> BUS = PublishProcessor.<BaseEventBean>create().toSerialized();
    private static final Map<Object, Disposable> SUBSCRIBERS = new HashMap<>();

    public static synchronized void register(final Object subscriber) {
        if (SUBSCRIBERS.containsKey(subscriber)) {
            return;
        }
        final Method method;
        try {
            method = subscriber.getClass().getMethod("onEventMainThread", BaseEventBean.class);
        } catch (NoSuchMethodException e) {
            throw new IllegalArgumentException(subscriber.getClass() + " has no onEventMainThread(BaseEventBean)");
        }
        SUBSCRIBERS.put(subscriber, BUS.observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseEventBean>() {
            @Override
            public void accept(BaseEventBean event) throws Exception {
                method.invoke(subscriber, event);
            }
        }));
    }

    public static synchronized void unregister(Object subscriber) {
        Disposable d = SUBSCRIBERS.remove(subscriber);
        if (d != null) {
            d.dispose();
        }
    }

    public static void postEvent(int type) {
        postEvent(type, null);
    }

    public static void postEvent(int type, Object event) {
        BUS.onNext(new BaseEventBean(type, event));
    }
}

package net.cylalix.app.eyu.recast.rx;

import de.greenrobot.event.EventBus;

/**
 * The resource screens' event bus: subscribers get each posted BaseEventBean in
 * onEventMainThread(BaseEventBean). Types: 1 netdisk created, 2 catalog created, 3 upload done
 * (parentCatalogId), 5 upload state, 6-8 moves and deletions, 9 chapter, 101 leave message.
 */
public class RxBus {
    private static final EventBus BUS = new EventBus();

    public static void register(Object subscriber) {
        if (!BUS.isRegistered(subscriber)) {
            BUS.register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        BUS.unregister(subscriber);
    }

    public static void postEvent(int type) {
        postEvent(type, null);
    }

    public static void postEvent(int type, Object event) {
        BUS.post(new BaseEventBean(type, event));
import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * App-wide event bus over an Rx subject. A registered subscriber receives every posted event in
 * its onEventMainThread(BaseEventBean), on the main thread.
 */
public class RxBus {
    private static final Subject<BaseEventBean> BUS = PublishSubject.<BaseEventBean>create().toSerialized();
    private static final Map<Object, Disposable> SUBSCRIBERS = new HashMap<>();

    public static synchronized void register(final Object subscriber) {
        if (SUBSCRIBERS.containsKey(subscriber)) {
            return;
        }
        final java.lang.reflect.Method method;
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

    public static void postEvent(int type, Object event) {
        BUS.onNext(new BaseEventBean(type, event));
    }
}

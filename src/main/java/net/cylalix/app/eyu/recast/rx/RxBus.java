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
    }
}

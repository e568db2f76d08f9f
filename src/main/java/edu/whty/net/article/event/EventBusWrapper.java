package edu.whty.net.article.event;

import org.greenrobot.eventbus.EventBus;

/**
 * The article module's event bus (EventBus 3 default bus).
 */
public class EventBusWrapper {

    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unRegister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}

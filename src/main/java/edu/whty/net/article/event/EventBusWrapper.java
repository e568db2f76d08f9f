package edu.whty.net.article.event;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's event bus: EventBus 3 for @Subscribe methods (the article module) and EventBus 2 for
 * onEvent* methods (the chat screens); a subscriber joins the bus whose methods it has, an event
 * goes to both.
 */
public class EventBusWrapper {

    public static void register(Object subscriber) {
        try {
            if (!EventBus.getDefault().isRegistered(subscriber)) {
                EventBus.getDefault().register(subscriber);
            }
        } catch (org.greenrobot.eventbus.EventBusException noSubscribeMethods) {
            // an EventBus 2 subscriber
        }
        try {
            if (!de.greenrobot.event.EventBus.getDefault().isRegistered(subscriber)) {
                de.greenrobot.event.EventBus.getDefault().register(subscriber);
            }
        } catch (de.greenrobot.event.EventBusException noOnEventMethods) {
            // an EventBus 3 subscriber
        }
    }

    public static void unRegister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
        de.greenrobot.event.EventBus.getDefault().unregister(subscriber);
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
        de.greenrobot.event.EventBus.getDefault().post(event);
    }
}

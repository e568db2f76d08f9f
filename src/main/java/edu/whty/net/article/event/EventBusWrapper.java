/*
 * Routes registration and posting to greenrobot EventBus 2 and 3 at once, choosing per subscriber
 * by inspecting its public methods through reflection. register may be called again safely,
 * because each bus is joined only when the subscriber has not yet joined it.
 */
package edu.whty.net.article.event;

import java.lang.reflect.Method;

/**
 * One entry to the app's two event buses: a subscriber with @Subscribe methods joins EventBus 3,
 * one with onEvent* methods (EventBus 2 naming) joins EventBus 2; an event goes to both.
 */
public class EventBusWrapper {

    public static void register(Object subscriber) {
        // Each bus throws on a subscriber with no handler methods and on one registered twice, so
        // both checks come before each register.
        if (hasSubscribeAnnotation(subscriber) && !org.greenrobot.eventbus.EventBus.getDefault().isRegistered(subscriber)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(subscriber);
        }
        if (hasOnEventMethod(subscriber) && !de.greenrobot.event.EventBus.getDefault().isRegistered(subscriber)) {
            de.greenrobot.event.EventBus.getDefault().register(subscriber);
        }
    }

    public static void unRegister(Object subscriber) {
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(subscriber)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(subscriber);
        }
        de.greenrobot.event.EventBus.getDefault().unregister(subscriber);
    }

    public static void post(Object event) {
        // Posted to both buses, so a subscriber with handlers on each receives the event once from
        // each.
        org.greenrobot.eventbus.EventBus.getDefault().post(event);
        de.greenrobot.event.EventBus.getDefault().post(event);
    }

    private static boolean hasSubscribeAnnotation(Object subscriber) {
        // getMethods sees only public methods, inherited ones included, so a non-public handler is
        // not found.
        for (Method m : subscriber.getClass().getMethods()) {
            if (m.isAnnotationPresent(org.greenrobot.eventbus.Subscribe.class)) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasOnEventMethod(Object subscriber) {
        for (Method m : subscriber.getClass().getMethods()) {
            // For example, onEventMainThread(Message) matches, while an onEvent method with two
            // parameters does not.
            if (m.getName().startsWith("onEvent") && m.getParameterTypes().length == 1) {
                return true;
            }
        }
        return false;
    }
}

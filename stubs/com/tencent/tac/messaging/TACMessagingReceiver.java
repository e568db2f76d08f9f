// Stand-in for Tencent TAC messaging (com.tencent.tac.messaging, not on Maven Central): the SDK's
// receiver base. No push server exists here; a broadcast in this stand-in's form (the actions and
// extras below) is turned into the callback the app's receiver overrides.
package com.tencent.tac.messaging;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.tac.messaging.type.PushChannel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public abstract class TACMessagingReceiver extends BroadcastReceiver {
    /** Extras: "errorCode" (int), "token" (absent when registration failed). */
    public static final String ACTION_REGISTER_RESULT = "com.tencent.tac.messaging.action.REGISTER_RESULT";
    /** Extras: "errorCode". */
    public static final String ACTION_UNREGISTER_RESULT = "com.tencent.tac.messaging.action.UNREGISTER_RESULT";
    /** Extras: "content", "custom" (a JSON object of strings), "channel" (a PushChannel name). */
    public static final String ACTION_MESSAGE = "com.tencent.tac.messaging.action.MESSAGE";
    /** Extras: "event" (arrived, clicked or deleted), "title", "content", "channel". */
    public static final String ACTION_NOTIFICATION = "com.tencent.tac.messaging.action.NOTIFICATION";
    /** Extras: "errorCode", "tag", "bind" (boolean). */
    public static final String ACTION_TAG_RESULT = "com.tencent.tac.messaging.action.TAG_RESULT";

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        int errorCode = intent.getIntExtra("errorCode", 0);
        String channelName = intent.getStringExtra("channel");
        PushChannel channel = channelName == null ? PushChannel.XG : PushChannel.valueOf(channelName);
        if (ACTION_REGISTER_RESULT.equals(action)) {
            String token = intent.getStringExtra("token");
            onRegisterResult(context, errorCode, token == null ? null : new TACMessagingToken(token));
        } else if (ACTION_UNREGISTER_RESULT.equals(action)) {
            onUnregisterResult(context, errorCode);
        } else if (ACTION_MESSAGE.equals(action)) {
            onMessageArrived(context, new TACMessagingText(intent.getStringExtra("content"),
                    toMap(intent.getStringExtra("custom"))), channel);
        } else if (ACTION_NOTIFICATION.equals(action)) {
            TACNotification notification = new TACNotification(intent.getStringExtra("title"), intent.getStringExtra("content"));
            String event = intent.getStringExtra("event");
            if ("clicked".equals(event)) {
                onNotificationClicked(context, notification, channel);
            } else if ("deleted".equals(event)) {
                onNotificationDeleted(context, notification, channel);
            } else {
                onNotificationArrived(context, notification, channel);
            }
        } else if (ACTION_TAG_RESULT.equals(action)) {
            if (intent.getBooleanExtra("bind", true)) {
                onBindTagResult(context, errorCode, intent.getStringExtra("tag"));
            } else {
                onUnbindTagResult(context, errorCode, intent.getStringExtra("tag"));
            }
        }
    }

    private static Map<String, String> toMap(String json) {
        Map<String, String> map = new HashMap<>();
        if (json == null) {
            return map;
        }
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, object.optString(key));
            }
        } catch (Exception e) {
            // not a JSON object: no custom content
        }
        return map;
    }

    public abstract void onRegisterResult(Context context, int errorCode, TACMessagingToken token);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onMessageArrived(Context context, TACMessagingText text, PushChannel channel);

    public abstract void onNotificationArrived(Context context, TACNotification notification, PushChannel channel);

    public abstract void onNotificationClicked(Context context, TACNotification notification, PushChannel channel);

    public abstract void onNotificationDeleted(Context context, TACNotification notification, PushChannel channel);

    public abstract void onBindTagResult(Context context, int errorCode, String tagName);

    public abstract void onUnbindTagResult(Context context, int errorCode, String tagName);
}

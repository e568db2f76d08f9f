// Stand-in for Xiaomi push (com.xiaomi.mipush.sdk, not on Maven Central): the SDK's receiver base.
// No Xiaomi push channel exists here; a broadcast in this stand-in's form is turned into the
// callback the app's receiver overrides: RECEIVE_MESSAGE with a MiPushMessage (extra "key_message";
// notified = a tap on its notification, else a pass-through message) or a MiPushCommandMessage
// (extra "key_command", the result of a command such as "register"); MESSAGE_ARRIVED with a
// MiPushMessage whose notification was shown.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String ACTION_MESSAGE_ARRIVED = "com.xiaomi.mipush.MESSAGE_ARRIVED";

    @Override
    public final void onReceive(Context context, Intent intent) {
        MiPushMessage message = (MiPushMessage) intent.getSerializableExtra("key_message");
        MiPushCommandMessage command = (MiPushCommandMessage) intent.getSerializableExtra("key_command");
        if (ACTION_MESSAGE_ARRIVED.equals(intent.getAction()) && message != null) {
            onNotificationMessageArrived(context, message);
        } else if (ACTION_RECEIVE_MESSAGE.equals(intent.getAction())) {
            if (command != null) {
                onReceiveRegisterResult(context, command);
            } else if (message != null && message.isNotified()) {
                onNotificationMessageClicked(context, message);
            } else if (message != null) {
                onReceivePassThroughMessage(context, message);
            }
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}

/*
 * Receives Xiaomi push callbacks. Pass-through messages carrying a JSON body are handed to
 * XgMessageTask, and a click on a notification clears the app's push notifications. A successful
 * registration stores the push token in MainActivity.MI_OFFLINE_PUSH_TOKE and passes it to the IM
 * SDK for offline push. The arrival of a notification message does nothing.
 */
package net.cylalix.app.eyu.tim.timApp.utils;

import android.content.Context;
import android.util.Log;

import com.blankj.utilcode.util.EmptyUtils;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMOfflinePushToken;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;
import java.util.Map;

import net.cylalix.app.eyu.getui.task.XgMessageTask;
import net.cylalix.app.eyu.ui.MainActivity;

import org.json.JSONObject;

public class MiPushMessageReceiver extends PushMessageReceiver {
    private static final String TAG = "LSX-PUSH";

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        Log.d(TAG, "小米：" + miPushMessage.toString());
        Map<String, String> map = miPushMessage.getExtra();
        if (map != null && !map.isEmpty()) {
            // The JSON payload is read from the message_body extra; missing or empty extras are
            // ignored.
            String msg = map.get("message_body");
            if (!EmptyUtils.isEmpty(msg)) {
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    // A missing category becomes 0 through optInt. Only categories accepted by
                    // isXgMsg are parsed, and malformed JSON is dropped silently.
                    int notifyId = jsonObject.optInt("category");
                    if (XgMessageTask.isXgMsg(notifyId))
                        new XgMessageTask(context, notifyId).parseMsg(msg);
                } catch (Exception e) {
                    return;
                }
            }
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {

        MiPushClient.clearNotification(context);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // The first command argument holds the token; it is null when there are no arguments.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);

        // Only a successful register command is handled. Any other result code leaves the stored
        // token unchanged.
        if ("register".equals(command) && message.getResultCode() == 0L) {
            MainActivity.MI_OFFLINE_PUSH_TOKE = cmdArg1;
            TIMOfflinePushToken param = new TIMOfflinePushToken(5611, MainActivity.MI_OFFLINE_PUSH_TOKE);//小米离线推送描述
            // Both errors and success from setting the token are ignored.
            TIMManager.getInstance().setOfflinePushToken(param, new TIMCallBack() {
                @Override
                public void onError(int code, String desc) {
                }

                @Override
                public void onSuccess() {
                }
            });
        }
    }
}

/*
 * Turns incoming instant messages into system notifications while the app is not in the
 * foreground. The single instance is created eagerly and registers itself with MessageEvent as an
 * Observer, so update hands each TIMMessage to PushNotify. PushNotify runs the message through a
 * series of filters (settings, do-not-disturb records, conversation type, custom message kind),
 * may play a throttled sound and vibration, and builds a title, text and a JSON "data" extra for
 * PushRedirectActivity before posting. pushNum (the launcher badge) and pushId (the notification
 * id) are shared counters that only grow until reset sets them back. On Android 8 and above,
 * getChannelId is called for every notification to create the channel and return its id.
 */
package net.cylalix.app.eyu.tim.timApp.utils;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMGroupReceiveMessageOpt;
import com.tencent.imsdk.TIMMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.leolin.shortcutbadger.ShortcutBadger;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.EyuPreference;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.recast.db.DbManager;
import net.cylalix.app.eyu.recast.db.greendao.ClassMessageBeanDao;
import net.cylalix.app.eyu.tim.presentation.event.MessageEvent;
import net.cylalix.app.eyu.tim.timApp.model.ClassMessageBean;
import net.cylalix.app.eyu.tim.timApp.model.CustomMessage;
import net.cylalix.app.eyu.tim.timApp.model.GroupAltBean;
import net.cylalix.app.eyu.tim.timApp.model.GroupTipMessage;
import net.cylalix.app.eyu.tim.timApp.model.InteractiveClassItem;
import net.cylalix.app.eyu.tim.timApp.model.Message;
import net.cylalix.app.eyu.tim.timApp.model.MessageDisturb;
import net.cylalix.app.eyu.tim.timApp.model.MessageFactory;
import net.cylalix.app.eyu.tim.timApp.model.NomalConversation;
import net.cylalix.app.eyu.tim.timApp.model.PerformanceNoticeItem;
import net.cylalix.app.eyu.tim.timApp.model.TextMessage;
import net.cylalix.app.eyu.tim.timApp.model.WorkMsgItem;
import net.cylalix.app.eyu.tim.timApp.ui.PushRedirectActivity;
import net.cylalix.app.eyu.utils.NotificationsUtils;
import net.cylalix.app.eyu.utils.TipHelper;
import net.cylalix.app.eyu.utils.lib_mgson.MGson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushUtil implements Observer {
    private static final String TAG = PushUtil.class.getSimpleName();
    /**
     * Built when the class is first loaded, for example by the first getInstance call, so the
     * MessageEvent registration happens at that moment.
     */
    private static PushUtil instance = new PushUtil();
    private PushUtil(){
        MessageEvent.getInstance().addObserver(this);
    }
    public static PushUtil getInstance(){
        return instance;
    }
    /**
     * Badge count shown on the launcher icon. It is incremented once for each message that reaches
     * the posting step and returns to 0 on reset.
     */
    private int pushNum = 0;
    /**
     * Id of the last posted notification. Each post pre-increments it, so the first one gets
     * 10001. After reset the ids start again at 10001, and the platform replaces any notification
     * still shown under the same id.
     */
    private int pushId = 10000;
    /**
     * Returns silently at the first filter that rejects the message. Only group and C2C messages
     * that pass every check produce a badge update, a notification and possibly a sound.
     */
    private void PushNotify(TIMMessage msg) {
        // Both the system-level notification permission and the "PushSetUp" preference (default
        // true) must allow it.
        boolean isAllow = NotificationsUtils.isNotificationEnabled(EyuApplication.I) && EyuPreference.I().getBoolean("PushSetUp", true);
        if (isAllow) {
            JyUser user = EyuApplication.I.getJyUser();
            // Messages the user sent themself, and any message arriving while an app screen other
            // than login or launch is on top, produce nothing.
            if (null != msg && !isRunningForeground() && !msg.isSelf()) {
               // A per-peer do-not-disturb record with its flag set suppresses the notification.
               MessageDisturb disturb = MessageDisturb.getMessageDisturbBeanById(null, msg.getConversation().getPeer());
                if (null != disturb && disturb.getDisturb()) {
                    return;
                }
                // When the sender marked the message as having offline push disabled, no local
                // notification is shown either.
                if (msg.getOfflinePushSettings() != null && !msg.getOfflinePushSettings().isEnabled())
                    return;
                // Other conversation types fall straight through and are ignored.
                if ((msg.getConversation().getType() == TIMConversationType.Group || msg.getConversation().getType() == TIMConversationType.C2C)) {
                    if ("friendcircle".equals(msg.getConversation().getPeer())) {
                        return;
                    }
                    // A group set to receive messages without notification is skipped.
                    if (msg.getRecvFlag() == TIMGroupReceiveMessageOpt.ReceiveNotNotify) {
                        return;
                    }
                    if (MessageFactory.getMessage(msg) instanceof GroupTipMessage) {
                        return;
                    }
                    if (MessageFactory.getMessage(msg) instanceof CustomMessage) {
                        CustomMessage customMessage = (CustomMessage) MessageFactory.getMessage(msg);
                        if (customMessage != null) {
                            // These custom kinds are control signals rather than content, so they
                            // never notify.
                            if (customMessage.getType() == CustomMessage.Type.TYPING ||
                                    customMessage.getType() == CustomMessage.Type.PAUSE ||
                                    customMessage.getType() == CustomMessage.Type.SETTIME ||
                                    customMessage.getType() == CustomMessage.Type.OPENGROUP ||
                                    customMessage.getType() == CustomMessage.Type.DISCUSSIONLOOK) {
                                return;
                            }
                        }
                        // The data is JSON whose "actionParam" field is itself a JSON string. A
                        // true "notify" inside it suppresses the notification. A parse failure
                        // only logs, and the notification is still posted.
                        if (customMessage != null && customMessage.getType() == CustomMessage.Type.GROUP_NOTIFY) {
                            String data = customMessage.getData();
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                String param = jsonObject.optString("actionParam");
                                JSONObject paramJs = new JSONObject(param);
                                if (paramJs.optBoolean("notify")) {
                                    return;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                    if (msg.getConversation().getType() == TIMConversationType.Group) {
                        // Looks up the stored class-message record for this group by discussion
                        // id. Only the first match is used, and groups without a record skip this
                        // filter.
                        List<ClassMessageBean> list = DbManager.getDaoSession(EyuApplication.I).getClassMessageBeanDao().queryBuilder().where(ClassMessageBeanDao.Properties.DiscussionId.eq(msg.getConversation().getPeer())).list();
                        if (null != list && !list.isEmpty()) {
                            ClassMessageBean bean = list.get(0);
                            // A disturb value of "1" mutes the group, and an isOpenDiscussion
                            // value of "1" lets everything through. Otherwise a logged-in user is
                            // notified only if they published the discussion, or if the sender id
                            // with its first 6 characters removed equals publishId. With no user,
                            // the message passes.
                            if ("1".equals(bean.disturb))
                                return;
                            else if ("1".equals(bean.isOpenDiscussion)) {
                            } else if (null != user && !user.getPersonid().equals(bean.publishId) && !msg.getSender().substring(6).equals(bean.publishId)) {
                                return;
                            }
                        }
                    }

                    String title = "";
                    String info = "";
                    String param = "";

                    Message messageTemp = MessageFactory.getMessage(msg);
                    if (null != user) {
                        boolean isSoundAllow = EyuPreference.I().getBoolean("isNotifySoundAllow", true);
                        boolean isShakeAllow = EyuPreference.I().getBoolean("isNotifyShakeAllow", true);
                        // Sound and vibration are throttled per person through a stored timestamp.
                        // For example, with the last alert at 10000 ms, a message at 11000 (1000
                        // ms later) is silent, while one at 11600 (1600 ms later) alerts again.
                        // The notification itself is posted either way.
                        long interval = EyuPreference.I().getLong(user.getPersonid() + "sound_interval", 0);
                        if ((System.currentTimeMillis() - interval) > (1500) || interval == 0) {
                            if (isSoundAllow) {
                                TipHelper.play(EyuApplication.context);
                            }
                            if (isShakeAllow) {
                                TipHelper.vibrator(EyuApplication.context, false);
                            }
                            EyuPreference.I().putLong(user.getPersonid() + "sound_interval", System.currentTimeMillis());
                        }
                    }
                    // If the sender profile is missing, the title stays an empty string.
                    try {
                        title = messageTemp.getMessage().getSenderProfile().getNickName();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    info = messageTemp.getSummary();
                    // Custom message kinds replace the title and text. Some also set param, a JSON
                    // string that PushRedirectActivity receives inside "data".
                    if (messageTemp instanceof CustomMessage) {
                        CustomMessage messageTempCustom = (CustomMessage) messageTemp;
                        switch (messageTempCustom.getType()) {
                            case ORDINARYGROUP:
                                info = messageTemp.getSummary();
                                break;
                            case WORK:
                                title = "练习消息";
                                // When conversion fails, the fixed practice title is kept and a
                                // generic tap hint is used as the text.
                                WorkMsgItem workMsgItem = WorkMsgItem.convert(messageTempCustom, user);
                                if (workMsgItem != null) {
                                    title = workMsgItem.title;
                                    info = workMsgItem.desc;
                                    param = MGson.newGson().toJson(workMsgItem);
                                } else {
                                    info = "点击查看练习详情";
                                }
                                break;
                            case CLASS:
                                InteractiveClassItem item = InteractiveClassItem.convert(messageTempCustom);
                                title = "课堂记录";
                                if (item != null && item.msg != null && !item.msg.isEmpty()) {
                                    info = item.msg.get(0).getTitle();
                                    param = item.data;
                                } else {
                                    info = "点击查看互动课堂详情";
                                }
                                break;
                            // param carries only scoreid and title, serialized as a JSON object.
                            case NOTICE_1:
                                //成绩通知
                                title = "成绩通知";
                                PerformanceNoticeItem scoreItem = PerformanceNoticeItem.convert(messageTempCustom);
                                if (scoreItem != null) {
                                    info = scoreItem.title;
                                    Map<String, String> map = new HashMap<>();
                                    map.put("scoreid", scoreItem.scoreid);
                                    map.put("title", scoreItem.title);
                                    param = MGson.newGson().toJson(map);
                                } else {
                                    info = "点击查看成绩详情";
                                }
                                break;
                            // The title first becomes the sender nickname plus a fixed suffix. It
                            // is then overwritten by actionParam's "message" field, which is empty
                            // when the field is absent. Only a parse failure keeps the nickname
                            // title and sets a generic tap hint as the text.
                            case CREATE:
                                title = "发起了讨论";
                                try {
                                    title = msg.getSenderProfile().getNickName() + "发起了讨论";
                                }catch (Exception e){

                                }
                                try {
                                    String data = messageTempCustom.getData();
                                    JSONObject json = new JSONObject(data);
                                    JSONObject object = new JSONObject(json.optString("actionParam"));
                                    title = object.optString("message");
                                }catch (Exception e){
                                    info = "点击查看";
                                }
                                break;
                        }
                    }
                    //发送通知
                    Log.d(TAG, "recv msg " + info);
                    NotificationManager mNotificationManager = ((NotificationManager) EyuApplication.I.getSystemService(Context.NOTIFICATION_SERVICE));
                    NotificationCompat.Builder mBuilder = null;
                    // The channel overload of the builder is used on every version. The literal
                    // "121" is the channel id passed below Android 8.
                    if (Build.VERSION.SDK_INT >= 26) {// 8.0以上
                        mBuilder = new NotificationCompat.Builder(EyuApplication.I, getChannelId(mNotificationManager));
                    } else {
                        mBuilder = new NotificationCompat.Builder(EyuApplication.I, "121");
                    }

                    // The badge is incremented before the intent and payload are built.
                    ShortcutBadger.applyCount(EyuApplication.I, ++pushNum);
                    Intent notificationIntent = new Intent(EyuApplication.I, PushRedirectActivity.class);
                    // id is the type code written into the payload: 1 is an ordinary C2C chat, 2
                    // is a group or a group mention, 3 is homework, notice or class, 4 is customer
                    // service, and -1 means none matched. teIMId is the target id sent with it.
                    int id = -1;
                    String teIMId = "";
                    // For this peer, the text message title holds JSON that parses into
                    // GroupAltBean. It supplies the group name, a mention-prefixed text and the
                    // group id. On any failure the earlier title and text remain and id stays -1.
                    if ("groupalt".equals(msg.getConversation().getPeer())) {
                        try {
                            TextMessage textMessage = (TextMessage) MessageFactory.getMessage(msg);
                            String data = textMessage.getTitle(EyuApplication.I);
                            GroupAltBean groupAltBean = MGson.newGson().fromJson(data, GroupAltBean.class);
                            title = groupAltBean.getGroupName();
                            info = "[有人@你]"+groupAltBean.fromName+":"+groupAltBean.messageContent;
                            id = 2;
                            teIMId = groupAltBean.getGroupId();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if ("customerservice".equals(msg.getConversation().getPeer())) {
                        try {
                            title = "客服";
                            info = MessageFactory.getMessage(msg).getSummary();
                            id = 4;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        TIMConversation conversation = msg.getConversation();
                        teIMId = conversation.getPeer();
                        // For ordinary group custom messages, the group name replaces the sender
                        // nickname as the title.
                        if (conversation.getType() == TIMConversationType.Group) {//群聊
                            id = 2;
                            if (messageTemp instanceof CustomMessage) {
                                if (((CustomMessage) messageTemp).getType() == CustomMessage.Type.ORDINARYGROUP) {
                                    title = ((CustomMessage) messageTemp).getGroupName();
                                }

                            }
                        } else if (conversation.getType() == TIMConversationType.C2C) {

                            NomalConversation c2c = new NomalConversation(conversation);
                            // Other C2C kinds leave id at -1 with the peer as the target.
                            // Homework, notice and class kinds replace the target with a fixed
                            // keyword.
                            switch (c2c.getCustomC2CType()) {
                                case NORMAL:
                                    id = 1;
                                    break;
                                case HOMEWORK:
                                case NOTICE:
                                case CLASS:
                                    if(c2c.getCustomC2CType() == NomalConversation.CustomC2CType.HOMEWORK){
                                        teIMId = "studentwork";
                                    }else if(c2c.getCustomC2CType() == NomalConversation.CustomC2CType.CLASS){
                                        teIMId = "mobilecourse";
                                    }else {
                                        teIMId = "notice";
                                    }
                                    id = 3;
                                    break;
                            }
                        }
                    }
                    // Builds an array with one object whose "ext" value is a string of JSON, not a
                    // nested object. For example:
                    // [{"ext":"{\"TIM\":{\"type\":1,\"id\":\"peer\",\"title\":\"Tom\",\"param\":\"\"}}"}].
                    // On JSONException, data stays empty.
                    String data ="";
                    try {
                        JSONObject jsonObject = new JSONObject();
                        JSONObject extObject =new JSONObject();
                        JSONObject timObject =new JSONObject();
                        timObject.put("type",id);
                        timObject.put("id",teIMId);
                        timObject.put("title",title);
                        timObject.put("param",param);
                        extObject.put("TIM",timObject);
                        jsonObject.put("ext",extObject.toString());
                        JSONArray arr = new JSONArray();
                        arr.put(0,jsonObject);
                         data = arr.toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    notificationIntent.putExtra("data", data);
                    // Each notification's PendingIntent has its own request code (the id it is
                    // posted with below), so each tap delivers its own "data".
                    PendingIntent contentIntent = PendingIntent.getActivity(EyuApplication.I,
                            pushId + 1, notificationIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT);


                    // For empty text, replaceEmoji returns null, and the notification then shows
                    // no body.
                    info = replaceEmoji(info);
                    mBuilder.setContentTitle(title)
                            .setContentText(info)
                            .setContentIntent(contentIntent)
                            .setTicker((new StringBuilder()).append(title).append(":").append(info).toString())
                            .setWhen(System.currentTimeMillis())
                            .setDefaults(Notification.DEFAULT_LIGHTS)
                            .setSmallIcon(R.drawable.ic_launcher);
                    Notification notify = mBuilder.build();
                    // Tapping the notification removes it.
                    notify.flags |= Notification.FLAG_AUTO_CANCEL;
                    // The pre-increment gives the same value as the pushId + 1 used for the
                    // PendingIntent request code above.
                    mNotificationManager.notify(++pushId, notify);

                }
            }
        }

    }
    /**
     * Restarts the badge count and notification ids. The launcher badge is not cleared here.
     */
    public void reset(){
        pushId = 10000;
        pushNum = 0;
    }

    @Override
    public void update(Observable o, Object arg) {
        // Ignores notifications from other observables and any argument that is not a TIMMessage.
        if(o instanceof MessageEvent && arg instanceof TIMMessage ){
            TIMMessage msg = (TIMMessage) arg;
            if(msg!=null){
                PushNotify(msg);
            }
        }
    }

    /**
     * 判断APP是否处于前台
     *
     * @return
     */
    public boolean isRunningForeground() {
        // The package name is only checked for null. The foreground decision rests on the top
        // activity's class name.
        String packageName = getPackageName(EyuApplication.context);
        String topActivityClassName = getTopActivityName(EyuApplication.context);
        // Counts as foreground only when the top activity belongs to the net.cylalix.app.eyu package
        // and is not the login or launch screen. On those two screens notifications still appear.
        if (packageName != null && topActivityClassName != null && topActivityClassName.contains("net.cylalix.app.eyu")
                && (!"net.cylalix.app.eyu.ui.LoginNewActivity".equals(topActivityClassName) &&
                !"net.cylalix.app.eyu.ui.LaunchActivity".equals(topActivityClassName))) {
            System.out.println("---> isRunningForeGround");
            return true;
        } else {
            System.out.println("---> isRunningBackGround");
            return false;
        }
    }

    /**
     * 获取栈顶Activity的类名
     *
     * @param context 上下文对象
     * @return 返回类名
     */
    public String getTopActivityName(Context context) {
        String topActivityClassName = null;
        ActivityManager activityManager =
                (ActivityManager) (context.getSystemService(Context.ACTIVITY_SERVICE));
        // Only the single top task is requested. A null or empty list yields a null name, which
        // isRunningForeground treats as background.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        if (runningTaskInfos != null && !runningTaskInfos.isEmpty()) {
            ComponentName f = runningTaskInfos.get(0).topActivity;
            topActivityClassName = f.getClassName();
        }
        return topActivityClassName;
    }

    public String getPackageName(Context context) {
        String packageName = context.getPackageName();
        return packageName;
    }
    /**
     * Replaces each [emoji_N] token with entry N-1 of EmoticonUtil.emoticonDataS, so "[emoji_3]"
     * maps to index 2. Tokens whose index is out of range are left as written. Because
     * String.replace swaps every occurrence, a repeated token is fully replaced on its first pass.
     */
    private String replaceEmoji(String info){
        if(TextUtils.isEmpty(info)){
            return null;
        }else{
//            表情正则[emoji_32]
            Matcher m;
            //定义正则表达式
            String regex="\\[emoji_(\\d+)\\]";
            //这个类用于将编译后存在正则表达式
            Pattern p=Pattern.compile(regex);
            //这个类用于创建一个匹配器对象,将正则表达式应用于需要被匹配的字符
            m=p.matcher(info);
            List<String> listStr = new ArrayList<>();
            List<Integer> listNum = new ArrayList<>();
            // Matches are collected first and replaced afterwards, because the matcher works on
            // the original string.
            while (m.find()){
                try {
                    String group = info.substring(m.start(), m.end());
                    // "[emoji_32]" becomes "emoji_32" and then {"emoji","32"}. Digits too large
                    // for an int throw NumberFormatException, and that token is skipped.
                    String[] s = group.replace("[", "").replace("]","").split("_");
                    listStr.add(group);
                    listNum.add(Integer.parseInt(s[1]) - 1);
                }catch (NumberFormatException e){
                    e.printStackTrace();
                }

            }
            for(int i=0;i<listNum.size();i++){
                Integer integer = listNum.get(i);
                if (integer < 0 || integer >= EmoticonUtil.emoticonDataS.length) {
                    continue;
                }
                info = info.replace(listStr.get(i), EmoticonUtil.emoticonDataS[integer]);
            }
            return info;
        }
    }
    /**
     * Always uses the fixed id "600" and registers the channel again on every call. Notifications
     * posted on Android 8+ therefore all share this one channel with default importance, a red
     * light, a badge and private lock-screen visibility.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public String getChannelId(NotificationManager mNotificationManager) {//channelname则是系统将其展示给用户的名字，channeldescription则是系统将其展示给用户的描述。重要性从不重要到重要分别定义为IMPORTANCE_NONE、IMPORTANCE_MIN、IMPORTANCE_LOW、IMPORTANCE_DEFAULT、IMPORTANCE_HIGH，分别对应从手机状态栏完全看不到你的Notification到让你的Notification弹出横幅。  android8 之上
        String channelId = String.valueOf(600);
        String channelName = EyuApplication.I.getResources().getString(R.string.notification_channel_name);
        String channelDescription = EyuApplication.I.getResources().getString(R.string.notification_channel_description);
        NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
        channel.setDescription(channelDescription);
        channel.enableLights(true);
        channel.setLightColor(Color.RED);
        channel.setShowBadge(true);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        mNotificationManager.createNotificationChannel(channel);
        return channel.getId();

    }
}

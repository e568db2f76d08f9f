/*
 * Opens the screen a tapped push notification asks for, then closes itself. onResume pulls a JSON
 * array out of the launch intent's URI string, reads the "TIM" object inside the "ext" field of
 * its first element, and branches on its type: one-to-one chat, group or discussion chat, one of
 * three content pages chosen by id, or the reply-notification screen. For group chats it looks for
 * a stored greenDAO row first; if there is none, it asks the IM SDK for the user's membership and
 * fetches the group through MainActivity. Both routes post a message to MyHandler, which navigates
 * or shows a toast on the main thread and then calls finish(). finish() clears the "HW_REDIRECT"
 * preference, and onDestroy drops any queued handler messages.
 */
package net.cylalix.app.eyu.tim.timApp.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;

import com.blankj.utilcode.util.EmptyUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupManagerExt;
import com.tencent.imsdk.ext.group.TIMGroupSelfInfo;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.EyuPreference;
import net.cylalix.app.eyu.entity.AppResultScore;
import net.cylalix.app.eyu.entity.InteractiveClass;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.log.Log;
import net.cylalix.app.eyu.recast.db.DbManager;
import net.cylalix.app.eyu.recast.db.greendao.ClassMessageBeanDao;
import net.cylalix.app.eyu.recast.db.greendao.CommonGroupBeanDao;
import net.cylalix.app.eyu.recast.db.greendao.DaoSession;
import net.cylalix.app.eyu.tim.common.EventMsg;
import net.cylalix.app.eyu.tim.timApp.adapters.MsgListAdapter;
import net.cylalix.app.eyu.tim.timApp.model.ClassMessageBean;
import net.cylalix.app.eyu.tim.timApp.model.CommonGroupBean;
import net.cylalix.app.eyu.tim.timApp.model.InteractiveClassItem;
import net.cylalix.app.eyu.tim.timApp.model.NotifyBean;
import net.cylalix.app.eyu.tim.timApp.model.WorkMsgItem;
import net.cylalix.app.eyu.tim.timApp.utils.ChatUtils;
import net.cylalix.app.eyu.tim.timApp.utils.GroupUtils;
import net.cylalix.app.eyu.ui.MainActivity;
import net.cylalix.app.eyu.ui.UserType;
import net.cylalix.app.eyu.ui.app.ResultDetailActivity;
import net.cylalix.app.eyu.ui.gateway.X5BrowserActivity;
import net.cylalix.app.eyu.ui.message.InteractiveClassDetailActivity;
import net.cylalix.app.eyu.ui.message.ReplyNofityActivity;
import net.cylalix.app.eyu.utils.ToastUtil;
import net.cylalix.app.eyu.utils.lib_mgson.MGson;

import org.json.JSONArray;
import org.json.JSONObject;

public class HWPushCustomActivity extends Activity {
    /**
     * Created anew in each onResume and used by the asynchronous callbacks, which report their
     * result as a message instead of touching the UI directly.
     */
    private MyHandler handler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // URI_INTENT_SCHEME writes the intent's extras into the string, which is how the push
        // payload becomes reachable as text.
        String str = getIntent().toUri(Intent.URI_INTENT_SCHEME);
        Log.e("HWPushCustomActivity---onResume---intentUrl:" + str);
        // Keeps the text between the last "data=" and the last "#", which is expected to be a JSON
        // array literal.
        str = str.substring(str.lastIndexOf("data=") + "data=".length(), str.lastIndexOf("#"));
        // Made here, on the main thread, so the Handler binds to the main looper and handleMessage
        // runs there whatever thread sends to it.
        handler = new MyHandler(this);
        try {
            // Only the first array element is read. "ext" is itself a JSON string and is parsed a
            // second time. If "TIM" is missing, optJSONObject gives null, the next line throws,
            // and the outer catch logs and finishes.
            JSONArray jsonArray = new JSONArray(str);
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            android.util.Log.e("HWPushCustomActivity", jsonObject.toString() + "/n");
            android.util.Log.e("HWPushCustomActivity", jsonObject.optString("ext"));
            JSONObject object = new JSONObject(jsonObject.optString("ext"));
            object = object.optJSONObject("TIM");
            // optInt returns 0 when "type" is absent, and 0 falls through to the final else, which
            // only finishes.
            final int type = object.optInt("type");
            final String id = object.optString("id");
            String title = object.optString("title");
            final String param = object.optString("param");
            if (type == 1) {
                // Type 1 opens a one-to-one conversation with the payload id as the peer and the
                // payload title as the heading.
                ChatActivity.navToChat(HWPushCustomActivity.this, id, title, TIMConversationType.C2C, null);
                finish();
            } else if (type == 2) {
                // Raw List, because it holds either ClassMessageBean or CommonGroupBean rows
                // depending on which table the id belongs to.
                List lists = null;
                DaoSession daoSession = DbManager.getDaoSession(this);
                final ClassMessageBeanDao dao = daoSession.getClassMessageBeanDao();
                final CommonGroupBeanDao groupBeanDao = daoSession.getCommonGroupBeanDao();
                // The id decides the table. An id that is neither a discussion nor an ordinary
                // group leaves lists null and goes to the network path.
                if (GroupUtils.isDiscussion(id)) {
                    lists = dao.queryBuilder().where(ClassMessageBeanDao.Properties.DiscussionId.eq(id))
                            .list();
                } else if (GroupUtils.isOrdinaryGroup(id)) {
                    lists = groupBeanDao.queryBuilder().where(CommonGroupBeanDao.Properties.GroupId.eq(id)).list();
                }
                // A stored row is used at once: message 101 with the first row makes the handler
                // open that chat and finish.
                if (lists != null && !lists.isEmpty()) {
                    Message message = Message.obtain();
                    message.what = 101;
                    message.obj = lists.get(0);
                    handler.sendMessage(message);
                } else {
                    // The SDK call is wrapped in a new thread. Its callbacks report only through
                    // the handler, so the thread that runs them does not matter.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            TIMGroupManagerExt.getInstance().getSelfInfo(id, new TIMValueCallBack<TIMGroupSelfInfo>() {
                                @Override
                                public void onError(int i, String s) {
                                    // SDK error codes map to handler messages: 10010 or 10007 give
                                    // 103, 6014 gives 102, and any other code gives 101 with no
                                    // payload, which only finishes.
                                    if (i == 10010 || i == 10007) {
                                        handler.sendEmptyMessage(103);
                                    } else if (i == 6014) {
                                        handler.sendEmptyMessage(102);
                                    } else {
                                        handler.sendEmptyMessage(101);
                                    }
                                }

                                @Override
                                public void onSuccess(TIMGroupSelfInfo timGroupSelfInfo) {
                                    // On success, the group details are fetched through
                                    // MainActivity. An ordinary group is stored and announced on
                                    // EventBus before navigation. A null result sends 104, which
                                    // finishes without a toast.
                                    if (GroupUtils.isOrdinaryGroup(id)) {
                                        MainActivity.getCommonGroupBeanByGroupId(id, new ChatUtils.CallBack<CommonGroupBean>() {
                                            @Override
                                            public void doNext(CommonGroupBean groupBean) {
                                                if (groupBean != null) {
                                                    groupBeanDao.insertOrReplace(groupBean);
                                                    EventBus.getDefault()
                                                            .post(new EventMsg(groupBean, "common_group_insert_or_update"));
                                                    Message message = Message.obtain();
                                                    message.what = 101;
                                                    message.obj = groupBean;
                                                    handler.sendMessage(message);
                                                } else {
                                                    handler.sendEmptyMessage(104);
                                                }
                                            }
                                        });
                                    } else if (GroupUtils.isDiscussion(id)) {
                                        // For a discussion, the fetched bean goes through
                                        // saveOrUpdateClassMessage. That method stores it, queues
                                        // navigation, and then has the listener post a
                                        // "data_update_finish" NotifyBean carrying the id.
                                        MainActivity.getClassMessageBeanByGroupId(id, new ChatUtils.CallBack<ClassMessageBean>() {
                                            @Override
                                            public void doNext(ClassMessageBean data) {
                                                if (data != null) {
                                                    saveOrUpdateClassMessage(data, dao,
                                                            new OnDealFinishListenerInstance(new NotifyBean("data_update_finish",
                                                                    id)));
                                                } else {
                                                    handler.sendEmptyMessage(104);
                                                }
                                            }
                                        });
                                    }

                                }
                            });
                        }
                    }).start();
                }

            } else if (type == 3) {
                // The finally block finishes the activity on every type-3 branch, including an
                // unknown id, an empty url or an exception, right after any launch call returns.
                try {
                    switch (id) {
                        // The work item's url gets personId, loginPlatformCode and platformCode
                        // parameters. They are joined with "&" if the url already has a "?", and
                        // start a "?" query otherwise. An empty url launches nothing.
                        case "studentwork":
                            final JyUser user = EyuApplication.I.getJyUser();
                            Gson gson = MGson.newGson();
                            WorkMsgItem workMsgItem = gson.fromJson(param, WorkMsgItem.class);
                            if (!EmptyUtils.isEmpty(workMsgItem.url)) {
                                final StringBuffer buffer = new StringBuffer(workMsgItem.url);
                                if (workMsgItem.url.contains("?")) {
                                    buffer.append("&");
                                } else {
                                    buffer.append("?");
                                }
                                buffer.append("personId").append("=").append(EyuApplication.I.getJyUser().getPersonid()).append("&").append("loginPlatformCode").append("=")
                                        .append(user.getLoginPlatformCode()).append("&").append("platformCode").append("=")
                                        .append(user.getPlatformCode());
                                // Parents only: collects the personid of each child that has a
                                // class entry whose classId equals the work item's classid. A
                                // child with two matching entries is added twice. A parse error
                                // keeps the ids gathered so far.
                                if (!EmptyUtils.isEmpty(user.getChilds()) && UserType.PARENT.toString().equals(user.getUsertype())) {
                                    List<String> childsId = new ArrayList<>();
                                    try {
                                        JSONArray childs = new JSONArray(user.getChilds());
                                        for (int i = 0; i < childs.length(); i++) {
                                            JSONObject child = childs.getJSONObject(i);
                                            String personId = child.optString("personid");
                                            JSONArray classEntitys = child.optJSONArray("classEntitys");
                                            for (int j = 0; classEntitys != null && j < classEntitys.length(); j++) {
                                                JSONObject cls_entity = classEntitys.getJSONObject(j);
                                                String classid = cls_entity.optString("classId");
                                                if (classid.equals(workMsgItem.classid)) {
                                                    childsId.add(personId);
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    if (!EmptyUtils.isEmpty(childsId)) {
                                        // Joins the ids with commas and then deletes the trailing
                                        // comma. Ids A and B give "&childsId=A,B".
                                        buffer.append("&").append("childsId").append("=");
                                        for (String str1 : childsId) {
                                            buffer.append(str1).append(",");
                                        }
                                        buffer.deleteCharAt(buffer.length() - 1);
                                    }
                                }

                                // The ticket arrives asynchronously and is appended last, just
                                // before the browser opens with the finished url.
                                MsgListAdapter.getTicket(HWPushCustomActivity.this, new ChatUtils.CallBack<String>() {
                                    @Override
                                    public void doNext(String ticket) {
                                        buffer.append("&").append("ticket").append("=").append(ticket);
                                        X5BrowserActivity.launchSelf(HWPushCustomActivity.this,
                                                buffer.toString(), true);
                                    }
                                });
                            }
                            break;

                        // Items whose type id equals the fixed string (compared
                        // case-insensitively) are dropped. The remaining list, its size and the
                        // title go to the detail screen. This case has its own catch, so a parse
                        // failure is only logged.
                        case "mobilecourse":
                            try {
                                Gson gson1 = MGson.newGson();
                                InteractiveClassItem response = gson1.fromJson(param, InteractiveClassItem.class);
                                List<InteractiveClass> adapterList = response.msg;
                                List<InteractiveClass> mTempList = new ArrayList<>();
                                for (InteractiveClass mint : adapterList) {
                                    if (!mint.getTypeId().equalsIgnoreCase("55cc7dd17c1fe57839e201ad")) {
                                        mTempList.add(mint);
                                    }
                                }
                                Intent singleIntent = new Intent(HWPushCustomActivity.this, InteractiveClassDetailActivity.class);
                                singleIntent.putExtra("list", (Serializable) mTempList);
                                singleIntent.putExtra("title", response.title);
                                singleIntent.putExtra("size", mTempList.size());
                                startActivity(singleIntent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;

                        case "notice":
                            Gson gson1 = MGson.newGson();
                            // The param is read as a flat string map. A missing "scoreid" or
                            // "title" key leaves that field null on the AppResultScore.
                            Map<String, String> map = gson1.fromJson(param, new TypeToken<Map<String, String>>() {
                            }.getType());

                            AppResultScore item = new AppResultScore();
                            item.setScoreviewid(map.get("scoreid"));
                            item.setTitle(map.get("title"));
                            ResultDetailActivity.launchSelf(HWPushCustomActivity.this, item);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    finish();
                }
            } else if (type == 4) {
                // Type 4 ignores id, title and param and just opens the reply-notification screen.
                ReplyNofityActivity.launchSelf(HWPushCustomActivity.this);
                finish();
            } else {
                finish();
            }
            android.util.Log.e("HWPushCustomActivity", "执行到这了吗");
        } catch (Exception e) {
            android.util.Log.e("HWPushCustomActivity", e.getMessage());
            finish();
        }
    }

    /**
     * Opens the discussion as a group conversation, keyed by discussionId with an empty title, and
     * passes the bean along to the chat screen.
     */
    private static void redirectToGroup(ClassMessageBean bean, Activity activity) {
        ChatActivity.navToChat(activity, bean.discussionId, "", TIMConversationType.Group, bean);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // A null token removes every pending message and callback, so a late 101 cannot
            // navigate from a destroyed activity.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 保存或更新讨论组
     */
    private void saveOrUpdateClassMessage(final ClassMessageBean classMessageBean, final ClassMessageBeanDao dao, final MainActivity.OnDealFinishListener listener) {
        // Does nothing when there is no bean or onResume has not yet created the handler; in that
        // case neither the message nor the listener runs.
        if (classMessageBean == null || handler == null) {
            return;
        }
        try {
            // Looked up by discussionId as the primary key. A stored readNumber of 5 and an
            // incoming 3 store 5.
            ClassMessageBean data = dao.load(classMessageBean.discussionId);
            //保留已存数据与新数据中较大的计数
            if (data != null) {
                int before_read_number = data.readNumber;
                int before_look_number = data.lookNumber;
                int read_number = classMessageBean.readNumber;
                int look_number = classMessageBean.lookNumber;
                classMessageBean.readNumber = Math.max(read_number, before_read_number);
                classMessageBean.lookNumber = Math.max(look_number, before_look_number);
            }
            // insertOrReplace overwrites the whole row. Navigation is queued before the listener
            // posts on EventBus.
            dao.insertOrReplace(classMessageBean);
            Message message = Message.obtain();
            message.what = 101;
            message.obj = classMessageBean;
            handler.sendMessage(message);
            if (listener != null) {
                listener.doNext();
            }
        } catch (Exception e) {
            // Any failure in load, insert or the listener sends 104, which only finishes the
            // activity.
            handler.sendEmptyMessage(104);
        }
    }

    @Override
    public void finish() {
        // Every finish, including those triggered from MyHandler, resets "HW_REDIRECT" to an empty
        // string.
        EyuPreference.I().putString("HW_REDIRECT", "");
        super.finish();
    }

    /**
     * Inner listener that posts its NotifyBean on EventBus once the discussion row has been saved.
     */
    class OnDealFinishListenerInstance implements MainActivity.OnDealFinishListener {
        private NotifyBean bean;

        public OnDealFinishListenerInstance(NotifyBean bean) {
            this.bean = bean;
        }

        @Override
        public void doNext() {
            EventBus.getDefault().post(bean);
        }
    }

    /**
     * A static nested class holding only a weak reference, so queued messages do not keep the
     * activity reachable.
     */
    static class MyHandler extends Handler {
        private WeakReference<Activity> weakReference;

        public MyHandler(Activity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The constructor accepts any Activity, but this cast requires a HWPushCustomActivity.
            HWPushCustomActivity activity = (HWPushCustomActivity) weakReference.get();
            // 101 opens a chat chosen by the payload's class, and does nothing when there is no
            // payload. 102 and 103 show a toast. Every other code, including 104, just falls
            // through.
            switch (msg.what) {
                case 101:
                    Object data = msg.obj;
                    if (data == null) {
                        break;
                    }
                    if (data instanceof ClassMessageBean) {
                        ClassMessageBean classMessageBean = (ClassMessageBean) data;
                        redirectToGroup(classMessageBean, activity);
                    } else if (data instanceof CommonGroupBean) {
                        CommonGroupBean commonGroupBean = (CommonGroupBean) data;
                        GroupChatActivity.navToChat(activity,
                                commonGroupBean.getGroupId(), commonGroupBean.groupName);
                    }
                    break;
                case 102:
                    ToastUtil.showToast(activity, "请求超时");
                    break;
                case 103:
                    ToastUtil.showToast(activity, "讨论组不存在或非讨论组成员");
                    break;
                default:
                    break;
            }
            // Every handled message ends the flow by finishing the activity, so the first message
            // to arrive is the only one that matters.
            activity.finish();
        }
    }
}

/*
 * Serves as both a greenDAO row and a Gson model for one class discussion, and implements INeed
 * with dataType 5 and the discussion id as identifier. loadDiscussionList merges the server list
 * into the local table on an io thread, keeping the latest messageTime, and posts EventBus notices
 * on the main thread. It then asks the IM for each stored discussion's receive option, which may
 * overwrite disturb again. deleteMessage only clears visible. The discussionId doubles as the IM
 * group id in countUnread and readDisturb.
 */
package net.cylalix.app.eyu.tim.timApp.model;

import com.google.gson.Gson;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMGroupReceiveMessageOpt;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupManagerExt;
import com.tencent.imsdk.ext.group.TIMGroupSelfInfo;
import com.tencent.imsdk.ext.message.TIMConversationExt;

import de.greenrobot.event.EventBus;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.recast.db.DbManager;
import net.cylalix.app.eyu.recast.db.greendao.ClassMessageBeanDao;
import net.cylalix.app.eyu.recast.http.subscriber.BaseSubscriber;
import net.cylalix.app.eyu.recast.module.api.HttpApi;
import net.cylalix.app.eyu.tim.timApp.model.intefac.INeed;
import net.cylalix.app.eyu.tim.timApp.utils.ChatUtils;
import net.cylalix.app.eyu.ui.MainActivity;
import net.cylalix.app.eyu.utils.HttpActions;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A class discussion (an IM group of a class), stored in CLASS_MESSAGE_BEAN and keyed by
 * discussionId. visible false hides a discussion deleted from the message list.
 */
public class ClassMessageBean implements INeed, Serializable {
    private static final long serialVersionUID = 1L;

    public String discussionId;
    public String subject;
    /** "1" muted. */
    public String disturb;
    public String classId;
    public String className;
    /** "2" whole school, "3" a grade, else one class. */
    public String discussionType;
    public String schoolId;
    /**
     * True for any row not yet hidden; a stored false survives a reload, because the merge copies
     * it onto the server's copy.
     */
    private boolean visible = true;
    /**
     * Never moves back during a load: the larger of the server's publishing time and the stored
     * value is kept.
     */
    public long messageTime;

    /**
     * The list adapter reads top and altMsg for the top background and the "[有人@我]" prefix.
     */
    public boolean top;
    public long opTopTime;
    public boolean altMsg;

    public static ClassMessageBean getClassMessageBeanById(String discussionId, ClassMessageBeanDao dao) {
        // Returns null when no row matches; greenDAO's unique throws when more than one does.
        return dao.queryBuilder().where(ClassMessageBeanDao.Properties.DiscussionId.eq(discussionId)).unique();
    }

    public String getDiscussionId() {
        return discussionId;
    }

    public void setDiscussionId(String discussionId) {
        this.discussionId = discussionId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getDisturb() {
        return disturb;
    }

    public void setDisturb(String disturb) {
        this.disturb = disturb;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getDiscussionType() {
        return discussionType;
    }

    public void setDiscussionType(String discussionType) {
        this.discussionType = discussionType;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public boolean getVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public long getMessageTime() {
        return messageTime;
    }

    public void setMessageTime(long messageTime) {
        this.messageTime = messageTime;
    }

    @Override
    public int dataType() {
        return 5;
    }

    @Override
    public String getMsgIdentifier() {
        // The discussion id identifies the bean, and the same id names its IM group conversation.
        return discussionId;
    }

    /** The discussion's statistics and publisher, as the server sends them. */
    public int memberNumber;
    public int readNumber;
    public int lookNumber;
    public String publishName;
    public String publishId;
    public String voicePath;
    public int voiceLength;
    /** "1" an open discussion. */
    public String isOpenDiscussion;
    public String isPause;
    /** The end time (ms) as text; not a number: no end. */
    public String scheduledEndTime;
    /** The publishing time (ms). */
    public long time;
    private String[] imageArray;
    /** The chat's unread messages, and whether the feed shows the whole subject (neither stored). */
    public long unreadCount;
    public boolean expand;

    /** Sets unreadCount: the unread messages of the discussion's IM conversation. */
    public ClassMessageBean countUnread() {
        // Reads the count that the IM SDK keeps locally for the group conversation with this
        // discussion's id, and returns this so calls can chain.
        unreadCount = new TIMConversationExt(TIMManager.getInstance().getConversation(TIMConversationType.Group, discussionId)).getUnreadMessageNum();
        return this;
    }

    public String[] getImageArray() {
        return imageArray;
    }

    public void setImageArray(String[] imageArray) {
        this.imageArray = imageArray;
    }

    public void setPublishName(String publishName) {
        this.publishName = publishName;
    }

    /**
     * The user's discussions from the relation server (ms/discussion/queryDiscussionList) into the
     * local table: each kept row keeps its own visible and disturb, a row the server no longer lists
     * goes; then "load_discussion_list_finish", and data_update_finish or data_delete_finish for each
     * discussion that changed or went. Then each discussion's disturb follows the user's receive
     * option that the IM holds for it (ReceiveNotNotify "1"), a change told as data_update_finish.
     */
    public static void loadDiscussionList() {
        final JyUser user = EyuApplication.I.getJyUser();
        // Without a signed-in user nothing is requested and no event is posted.
        if (user == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("personId", user.getPersonid());
        params.put("loginPlatformCode", user.getLoginPlatformCode());
        // subscribeOn puts the request and the map below on an io thread, so all table reads and
        // writes happen off the main thread.
        HttpApi.Instanse().getTimService(HttpActions.IM_RELATION).queryDiscussionList(params)
                .subscribeOn(Schedulers.io())
                .map(new Function<ResponseBody, List<NotifyBean>>() {
                    @Override
                    public List<NotifyBean> apply(ResponseBody body) throws Exception {
                        JSONObject answer = new JSONObject(body.string());
                        List<NotifyBean> changes = new ArrayList<>();
                        // Any result other than "000000" leaves the table untouched and yields no
                        // changes, yet the finish event is still posted.
                        if (!"000000".equals(answer.optString("result"))) {
                            return changes;
                        }
                        ClassMessageBeanDao dao = DbManager.getDaoSession(EyuApplication.I).getClassMessageBeanDao();
                        // Each listed id is removed from this map, so after the loop it holds
                        // exactly the rows the server no longer lists.
                        Map<String, ClassMessageBean> stored = new HashMap<>();
                        for (ClassMessageBean bean : dao.loadAll()) {
                            stored.put(bean.discussionId, bean);
                        }
                        JSONArray data = answer.optJSONArray("data");
                        for (int i = 0; data != null && i < data.length(); i++) {
                            ClassMessageBean bean = new Gson().fromJson(data.getJSONObject(i).toString(), ClassMessageBean.class);
                            ClassMessageBean old = stored.remove(bean.discussionId);
                            // A discussion new to the table is visible, keeps the server's
                            // disturb, and posts no event, because old is null.
                            bean.setVisible(old == null || old.getVisible());
                            bean.disturb = old == null ? bean.disturb : old.disturb;
                            // A server time of 1000 with a stored messageTime of 5000 keeps 5000;
                            // a discussion seen for the first time gets 1000.
                            bean.messageTime = Math.max(bean.time, old == null ? 0 : old.messageTime);
                            dao.insertOrReplace(bean);
                            // Rows are compared as whole JSON, so any changed field, such as a new
                            // subject or read number, counts as an update; an identical row posts
                            // nothing.
                            if (old != null && !new Gson().toJson(old).equals(new Gson().toJson(bean))) {
                                changes.add(new NotifyBean("data_update_finish", bean.discussionId));
                            }
                        }
                        for (ClassMessageBean gone : stored.values()) {
                            // A row whose id equals MainActivity.DB_FLAG is never deleted, even
                            // though the server does not list it.
                            if (!MainActivity.DB_FLAG.equals(gone.discussionId)) {
                                dao.delete(gone);
                                changes.add(new NotifyBean("data_delete_finish", gone.discussionId));
                            }
                        }
                        return changes;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<NotifyBean>>() {
                    @Override
                    public void doOnNext(List<NotifyBean> changes) {
                        EventBus.getDefault().post("load_discussion_list_finish");
                        for (NotifyBean change : changes) {
                            EventBus.getDefault().post(change);
                        }
                        // The table is read after the merge, so deleted rows are not queried and
                        // new rows are; each stored discussion costs one IM request.
                        for (ClassMessageBean bean : DbManager.getDaoSession(EyuApplication.I).getClassMessageBeanDao().loadAll()) {
                            readDisturb(bean.discussionId);
                        }
                    }
                });
    }

    private static void readDisturb(final String discussionId) {
        // Errors are ignored, and the stored disturb stays as it was.
        TIMGroupManagerExt.getInstance().getSelfInfo(discussionId, new TIMValueCallBack<TIMGroupSelfInfo>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(TIMGroupSelfInfo info) {
                // Every option other than ReceiveNotNotify stores "0", so a discussion whose
                // notifications were turned back on becomes unmuted.
                String disturb = info.getRecvMsgOption() == TIMGroupReceiveMessageOpt.ReceiveNotNotify ? "1" : "0";
                ClassMessageBeanDao dao = DbManager.getDaoSession(EyuApplication.I).getClassMessageBeanDao();
                ClassMessageBean bean = getClassMessageBeanById(discussionId, dao);
                // A row deleted in the meantime is skipped, and an unchanged value neither writes
                // nor posts.
                if (bean != null && !disturb.equals(bean.disturb)) {
                    bean.disturb = disturb;
                    dao.insertOrReplace(bean);
                    EventBus.getDefault().post(new NotifyBean("data_update_finish", discussionId));
                }
            }
        });
    }

    /** Hides the discussion from the lists (its row stays, as the message tab's delete leaves it). */
    public static void deleteMessage(final ClassMessageBean bean, final ClassMessageBeanDao dao, final ChatUtils.CallBack<Boolean> callBack) {
        // The lookup and write run on an io thread, and the callback runs on the main thread.
        Flowable.create(new FlowableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(FlowableEmitter<Boolean> e) throws Exception {
                ClassMessageBean stored = getClassMessageBeanById(bean.discussionId, dao);
                if (stored != null) {
                    stored.setVisible(false);
                    dao.insertOrReplace(stored);
                }
                // Emits true when a stored row was hidden and false when no row exists for the id;
                // the bean passed in is left unchanged.
                e.onNext(stored != null);
            }
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Boolean>() {
                    @Override
                    public void doOnNext(Boolean deleted) {
                        callBack.doNext(deleted);
                    }
                });
    }
}

/*
 * Turns the settings actions for one IM group into Tencent IM SDK calls and reports each result to
 * the attached ChatSettingView. Every callback checks isViewAttached, because results arrive
 * asynchronously and the screen may be gone by then. Local state lives in the greenDAO
 * CommonGroupBean and MessageDisturb tables and in the "chat_top" preferences, which the rest of
 * the app shares. Changes that other screens must see (rename, mute, quit, invite, cleared
 * history) are posted on EventBus after the local write, so listeners find the new value. The
 * private detail helper wraps a one-group detail fetch and hands callers null on failure.
 */
package net.cylalix.app.eyu.tim.presentation.presenter;

import android.content.Context;
import android.content.SharedPreferences;

import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfo;
import com.tencent.imsdk.ext.group.TIMGroupManagerExt;
import com.tencent.imsdk.ext.message.TIMConversationExt;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.db.Contact;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.recast.db.DbManager;
import net.cylalix.app.eyu.recast.db.greendao.CommonGroupBeanDao;
import net.cylalix.app.eyu.tim.common.EventMsg;
import net.cylalix.app.eyu.tim.presentation.viewfeatures.ChatSettingView;
import net.cylalix.app.eyu.tim.timApp.model.CommonGroupBean;
import net.cylalix.app.eyu.tim.timApp.model.MessageDisturb;
import net.cylalix.app.eyu.tim.timApp.utils.ChatUtils;

import org.json.JSONObject;

/**
 * A group's settings through the IM: members, name, notice (told to the group as the app's notice
 * message), owner, invite, quit, clearing the history, creating a group; muting kept on the group's
 * row and as its MessageDisturb, the top mark in the app's settings.
 */
public class ChatSettingPresenter extends MvpBasePresenter<ChatSettingView> {
    /**
     * Holds the application context rather than the one passed in, so pending IM callbacks never
     * keep the calling Activity alive; it serves only the database session and the preferences.
     */
    private final Context context;

    public ChatSettingPresenter(Context context) {
        this.context = context.getApplicationContext();
    }

    public void getGroupMemberList(String groupId) {
        TIMGroupManagerExt.getInstance().getGroupMembers(groupId, new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
            @Override
            public void onError(int code, String desc) {
                // On failure the view gets a null list together with the SDK's description.
                if (isViewAttached()) getView().groupMemberList(null, desc);
            }

            @Override
            public void onSuccess(List<TIMGroupMemberInfo> infos) {
                List<String> ids = new ArrayList<>();
                // Member IM user ids are kept in the order the SDK returned them.
                for (TIMGroupMemberInfo info : infos) ids.add(info.getUser());
                if (isViewAttached()) getView().groupMemberList(ids, null);
            }
        });
    }

    public void getGroupAnnouncement(String groupId) {
        detail(groupId, new ChatUtils.CallBack<TIMGroupDetailInfo>() {
            @Override
            public void doNext(TIMGroupDetailInfo info) {
                // A failed detail fetch arrives as null and is dropped, so the view keeps whatever
                // notice it already showed.
                if (info != null && isViewAttached()) getView().showGroupAnnouncement(info.getGroupNotification());
            }
        });
    }

    public void getOwner(String groupId) {
        detail(groupId, new ChatUtils.CallBack<TIMGroupDetailInfo>() {
            @Override
            public void doNext(final TIMGroupDetailInfo info) {
                if (info == null) return;
                final String owner = info.getGroupOwner();
                // The full owner id goes to the view. The user lookup drops the first six
                // characters when the id is longer than six; an id of six or fewer characters is
                // looked up as is. An unknown user gives an empty owner name.
                ChatUtils.getInstance().getUserInfo(owner.length() > 6 ? owner.substring(6) : owner, new ChatUtils.CallBack<JyUser>() {
                    @Override
                    public void doNext(JyUser user) {
                        if (isViewAttached()) getView().groupOwner(owner, user == null ? "" : user.getName());
                    }
                });
            }
        });
    }

    public void getChatTopStatus(String groupId) {
        // Reads the same "top_" + groupId key that topChat writes; a group never marked reads as
        // false.
        if (isViewAttached()) getView().showTopChatStatus(prefs().getBoolean("top_" + groupId, false));
    }

    /** isChecked: the state asked for; the view gets it back as the old one flipped. */
    public void topChat(boolean isChecked, String groupId, int type) {
        // apply writes to disk asynchronously, but a later getChatTopStatus in this process
        // already sees the new value.
        prefs().edit().putBoolean("top_" + groupId, isChecked).apply();
        if (isViewAttached()) getView().topChat(!isChecked, true);
    }

    public void getMessageNotDisturbStatus(String groupId, int type) {
        CommonGroupBean bean = CommonGroupBean.getGroupBeanById(groupId, dao());
        // A group with no stored row reports not muted.
        if (isViewAttached()) getView().messageNotDisturbStatus(bean != null && bean.isDisturb);
    }

    /** Muting is kept on the group's row (told to the open chat) and as the chat's MessageDisturb, which the notifications read. */
    public void setMessageNotDisturb(String groupId, boolean disturb, int type) {
        // group() supplies a fresh row typed "@TYGP#" when the group was never stored, so muting
        // an unknown group creates its row.
        CommonGroupBean bean = group(groupId);
        bean.setIsDisturb(disturb);
        dao().insertOrReplace(bean);
        // The same choice is written again as a MessageDisturb record for the group id with type
        // 2.
        MessageDisturb muted = new MessageDisturb();
        muted.setIdentifier(groupId);
        muted.setType(2);
        muted.setDisturb(disturb);
        DbManager.getDaoSession(context).getMessageDisturbDao().insertOrReplace(muted);
        // The view always hears success here, because both writes are local and no IM call is
        // made.
        if (isViewAttached()) getView().setMessageDisturbCallBack(true, disturb, null);
        // Posted with the updated row, so listeners can redraw the group without reading the
        // table.
        EventBus.getDefault().post(new EventMsg(bean, "common_group_insert_or_update"));
    }

    public void deleteChatHistory(TIMConversationType type, final String identify) {
        // Only the device's copy of the conversation is cleared; on success the event carrying the
        // conversation id goes out before the view is told.
        new TIMConversationExt(TIMManager.getInstance().getConversation(type, identify)).deleteLocalMessage(new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                if (isViewAttached()) getView().deleteChatHistory(false);
            }

            @Override
            public void onSuccess() {
                EventBus.getDefault().post(new EventMsg(identify, "clear_chat_msg"));
                if (isViewAttached()) getView().deleteChatHistory(true);
            }
        });
    }

    public void quitGroup(final String groupId) {
        TIMGroupManagerExt.getInstance().quitGroup(groupId, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                if (isViewAttached()) getView().quitGroup(false, desc);
            }

            @Override
            public void onSuccess() {
                // The local row is removed only after the IM accepts the quit; a group with no
                // stored row just skips the delete.
                CommonGroupBean bean = CommonGroupBean.getGroupBeanById(groupId, dao());
                if (bean != null) dao().delete(bean);
                if (isViewAttached()) getView().quitGroup(true, null);
                EventBus.getDefault().post(new EventMsg(groupId, "common_group_delete"));
            }
        });
    }

    /** Renames the group; the new name is stored on its row and told to the open chat and settings. */
    public void modifyGroupName(final String groupId, final String name) {
        TIMGroupManagerExt.getInstance().modifyGroupName(groupId, name, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                if (isViewAttached()) getView().showNewGroupName(false, desc, name);
            }

            @Override
            public void onSuccess() {
                // The view learns the new name as soon as the IM accepts it; the detail fetch that
                // follows only refreshes the stored row.
                if (isViewAttached()) getView().showNewGroupName(true, null, name);
                detail(groupId, new ChatUtils.CallBack<TIMGroupDetailInfo>() {
                    @Override
                    public void doNext(TIMGroupDetailInfo info) {
                        CommonGroupBean bean = group(groupId);
                        // If the detail fetch fails, the requested name is stored and the stored
                        // announcement stays as it was; if it succeeds, both name and notice come
                        // from the server.
                        bean.setGroupName(info == null ? name : info.getGroupName());
                        if (info != null) bean.setAnnouncement(info.getGroupNotification());
                        dao().insertOrReplace(bean);
                        EventBus.getDefault().post(new EventMsg(bean, "common_group_insert_or_update"));
                    }
                });
            }
        });
    }

    /** Sets the notice; told to the group as the app's notice message (with "@所有人" when notify). */
    public void modifyGroupNotification(final String groupId, String groupName, final String notification,
                                        final boolean notify, ArrayList<Contact> members) {
        TIMGroupManagerExt.getInstance().modifyGroupNotification(groupId, notification, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                if (isViewAttached()) getView().showNewGroupNotification(false, desc, notification);
            }

            @Override
            public void onSuccess() {
                try {
                    // actionParam carries the inner object as a JSON string rather than a nested
                    // object, so receivers must parse it a second time.
                    JSONObject param = new JSONObject().put("content", notification).put("notify", notify);
                    JSONObject json = new JSONObject().put("userAction", 888666894).put("actionParam", param.toString());
                    TIMMessage message = new TIMMessage();
                    TIMCustomElem elem = new TIMCustomElem();
                    elem.setData(json.toString().getBytes("UTF-8"));
                    message.addElement(elem);
                    // A ChatPresenter for the group conversation, built with a null view, sends
                    // the custom message.
                    new ChatPresenter(groupId, TIMConversationType.Group, null).sendMessage(message);
                } catch (Exception e) {
                    // Any failure while building or sending the message is printed and otherwise
                    // ignored.
                    e.printStackTrace();
                }
                // Success is reported whenever the IM accepted the notice, even if the message to
                // the group could not be built.
                if (isViewAttached()) getView().showNewGroupNotification(true, null, notification);
            }
        });
    }

    public void inviteGroupMember(String groupId, ArrayList<Contact> contacts) {
        JyUser user = EyuApplication.I.getJyUser();
        List<String> ids = new ArrayList<>();
        // Each IM id is the user's login platform code followed by the contact's person id, the
        // same form createGroup builds; duplicates are sent as given.
        for (Contact c : contacts) ids.add(user.getLoginPlatformCode() + c.getPersonId());
        TIMGroupManagerExt.getInstance().inviteGroupMember(groupId, ids, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                if (isViewAttached()) getView().inviteGroupMember(false, desc);
            }

            @Override
            public void onSuccess() {
                if (isViewAttached()) getView().inviteGroupMember(true, null);
                // Posted with a null payload, and only on success.
                EventBus.getDefault().post(new EventMsg(null, "group_member_change"));
            }
        });
    }

    /** A new group of the user and the contacts, named by their names ("王老师、张老师、陈老师"). */
    public void createGroup(ArrayList<Contact> contacts) {
        JyUser user = EyuApplication.I.getJyUser();
        List<String> ids = new ArrayList<>();
        // The name starts with the user's own name; each accepted contact adds "、" and that
        // contact's name.
        StringBuilder name = new StringBuilder(user.getName());
        for (Contact c : contacts) {
            String id = user.getLoginPlatformCode() + c.getPersonId();
            // Trace for user 王老师 picking 张老师, himself, 张老师 again and 陈老师: the second and third are
            // skipped, giving two ids and the name "王老师、张老师、陈老师".
            if (ids.contains(id) || c.getPersonId().equals(user.getPersonid())) continue;   // a whole department may hold the user or someone picked already
            ids.add(id);
            name.append("、").append(c.getName());
        }
        final String groupName = name.toString();
        // "Private" is passed by name as the SDK group type; the user's own id is never in ids.
        TIMGroupManager.getInstance().createGroup("Private", ids, groupName, new TIMValueCallBack<String>() {
            @Override
            public void onError(int code, String desc) {
                // On failure the third argument carries the SDK's description in place of a name,
                // and the group id is null.
                if (isViewAttached()) getView().createGroup(false, null, desc);
            }

            @Override
            public void onSuccess(String groupId) {
                if (isViewAttached()) getView().createGroup(true, groupId, groupName);
            }
        });
    }

    /**
     * Every caller must accept null, because an IM error reaches the callback as null rather than
     * as the error.
     */
    private void detail(String groupId, final ChatUtils.CallBack<TIMGroupDetailInfo> cb) {
        TIMGroupManagerExt.getInstance().getGroupDetailInfo(Collections.singletonList(groupId), new TIMValueCallBack<List<TIMGroupDetailInfo>>() {
            @Override
            public void onError(int code, String desc) {
                cb.doNext(null);
            }

            @Override
            public void onSuccess(List<TIMGroupDetailInfo> list) {
                // Only one id is asked for, so the first entry holds that group's details.
                cb.doNext(list.get(0));
            }
        });
    }

    /** The group's stored row, or a new one. */
    private CommonGroupBean group(String groupId) {
        // The row is looked up on every call rather than cached, so a row written elsewhere is
        // seen.
        CommonGroupBean bean = CommonGroupBean.getGroupBeanById(groupId, dao());
        if (bean == null) {
            bean = new CommonGroupBean();
            bean.setGroupId(groupId);
            bean.setGroupType("@TYGP#");
        }
        return bean;
    }

    private CommonGroupBeanDao dao() {
        // A fresh DAO is fetched from the session that DbManager returns for the context.
        return DbManager.getDaoSession(context).getCommonGroupBeanDao();
    }

    private SharedPreferences prefs() {
        // A private preferences file that holds only the top marks, each under "top_" plus the
        // group id.
        return context.getSharedPreferences("chat_top", Context.MODE_PRIVATE);
    }
}

// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk, never on Maven Central): a small in-process
// replacement. Group members and changes (join, quit, name, notice), each told to the group as a tip,
// the logged-in user's own membership (getSelfInfo), group list and how it takes a group's messages
// (modifyMemberInfo); modifyGroupInfo's custom fields are the group's data on the platform, not kept here.
package com.tencent.imsdk.ext.group;

import android.os.Handler;
import android.os.Looper;

import com.tencent.imsdk.IMServer;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMGroupReceiveMessageOpt;
import com.tencent.imsdk.TIMGroupTipsElemGroupInfo;
import com.tencent.imsdk.TIMGroupTipsGroupInfoType;
import com.tencent.imsdk.TIMGroupTipsType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class TIMGroupManagerExt {
    private static final TIMGroupManagerExt INSTANCE = new TIMGroupManagerExt();

    public static TIMGroupManagerExt getInstance() {
        return INSTANCE;
    }

    public void getGroupMembers(String groupId, final TIMValueCallBack<List<TIMGroupMemberInfo>> cb) {
        final List<String> members = IMServer.members(groupId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (members == null) {
                    cb.onError(IMServer.ERR_GROUP_NOT_FOUND, "group not found");
                    return;
                }
                List<TIMGroupMemberInfo> list = new ArrayList<>();
                for (String m : members) {
                    TIMGroupMemberInfo info = new TIMGroupMemberInfo(m);
                    // the stand-in's name card: the member's nickname
                    info.setNameCard(IMServer.profile(m).getNickName());
                    list.add(info);
                }
                cb.onSuccess(list);
            }
        });
    }

    /** The groups the logged-in user is a member of. */
    public void getGroupList(final TIMValueCallBack<List<TIMGroupBaseInfo>> cb) {
        final List<TIMGroupBaseInfo> list = new ArrayList<>();
        for (String id : IMServer.groupsOf(TIMManager.getInstance().getLoginUser())) {
            list.add(new TIMGroupBaseInfo(id));
        }
        post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess(list);
            }
        });
    }

    public void getGroupDetailInfo(List<String> groupIds, final TIMValueCallBack<List<TIMGroupDetailInfo>> cb) {
        final List<TIMGroupDetailInfo> list = new ArrayList<>();
        for (String id : groupIds) {
            if (IMServer.members(id) != null) {
                list.add(new TIMGroupDetailInfo(id, IMServer.groupName(id), IMServer.groupNotification(id), IMServer.groupOwner(id)));
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (list.isEmpty()) cb.onError(IMServer.ERR_GROUP_NOT_FOUND, "group not found");
                else cb.onSuccess(list);
            }
        });
    }

    public void quitGroup(String groupId, TIMCallBack cb) {
        done(IMServer.changeGroup(groupId, TIMGroupTipsType.Quit,
                Collections.singletonList(TIMManager.getInstance().getLoginUser()), null), cb);
    }

    public void inviteGroupMember(String groupId, List<String> members, TIMCallBack cb) {
        done(IMServer.changeGroup(groupId, TIMGroupTipsType.Join, members, null), cb);
    }

    public void modifyGroupName(String groupId, String name, TIMCallBack cb) {
        done(IMServer.changeGroup(groupId, TIMGroupTipsType.ModifyGroupInfo, new ArrayList<String>(),
                new TIMGroupTipsElemGroupInfo(TIMGroupTipsGroupInfoType.ModifyName, name)), cb);
    }

    public void modifyGroupNotification(String groupId, String notification, TIMCallBack cb) {
        done(IMServer.changeGroup(groupId, TIMGroupTipsType.ModifyGroupInfo, new ArrayList<String>(),
                new TIMGroupTipsElemGroupInfo(TIMGroupTipsGroupInfoType.ModifyNotification, notification)), cb);
    }

    public void modifyMemberInfo(ModifyMemberInfoParam param, TIMCallBack cb) {
        done(IMServer.setReceiveOpt(param.groupId, param.identifier, param.opt), cb);
    }

    public void modifyGroupInfo(ModifyGroupInfoParam param, TIMCallBack cb) {
        // The result depends only on whether the group exists, and nothing about the group is
        // changed. The SDK instead sends the modification to the server.
        done(IMServer.members(param.groupId) == null ? IMServer.ERR_GROUP_NOT_FOUND : 0, cb);
    }

    public static class ModifyMemberInfoParam {
        final String groupId;
        final String identifier;
        TIMGroupReceiveMessageOpt opt = TIMGroupReceiveMessageOpt.ReceiveAndNotify;

        public ModifyMemberInfoParam(String groupId, String identifier) {
            this.groupId = groupId;
            this.identifier = identifier;
        }

        public void setReceiveMessageOpt(TIMGroupReceiveMessageOpt opt) {
            this.opt = opt;
        }
    }

    public static class ModifyGroupInfoParam {
        final String groupId;

        public ModifyGroupInfoParam(String groupId) {
            this.groupId = groupId;
        }

        public void setCustomInfo(Map<String, byte[]> customInfo) {
        }
    }

    public static void done(final int code, final TIMCallBack cb) {
        post(new Runnable() {
            @Override
            public void run() {
                if (code == 0) cb.onSuccess();
                else cb.onError(code, code == IMServer.ERR_NOT_MEMBER ? "not a member" : "group not found");
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** The logged-in user's membership (with its receive option): 10010 when there is no such group, 10007 when not (any more) a member. */
    public void getSelfInfo(String groupId, final TIMValueCallBack<TIMGroupSelfInfo> cb) {
        String user = TIMManager.getInstance().getLoginUser();
        final TIMGroupSelfInfo self = new TIMGroupSelfInfo(IMServer.receiveOpt(groupId, user));
        List<String> members = IMServer.members(groupId);
        final int code = user.isEmpty() ? IMServer.ERR_NOT_LOGGED_IN : members == null ? IMServer.ERR_GROUP_NOT_FOUND
                : members.contains(user) ? 0 : IMServer.ERR_NOT_MEMBER;
        post(new Runnable() {
            @Override
            public void run() {
                if (code == 0) cb.onSuccess(self);
                else cb.onError(code, "not a member");
            }
        });
    }
}

// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk, never on Maven Central): a small in-process
// replacement. Creating a group: the logged-in user owns it, the members join it (a tip to the group);
// quitting a group, and its owner deleting it.
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import com.tencent.imsdk.ext.group.TIMGroupManagerExt;

import java.util.List;

public class TIMGroupManager {
    private static final TIMGroupManager INSTANCE = new TIMGroupManager();

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    /** A new group of the type ("Private", ...) with the members; the callback gets its id. */
    public void createGroup(String type, List<String> members, String name, final TIMValueCallBack<String> cb) {
        String user = TIMManager.getInstance().getLoginUser();
        final String groupId = "@TGS#" + IMServer.nextId();
        final int code;
        if (user.isEmpty()) {
            code = IMServer.ERR_NOT_LOGGED_IN;
        } else {
            IMServer.addGroup(groupId, name, user, user);
            code = IMServer.changeGroup(groupId, TIMGroupTipsType.Join, members, null);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (code == 0) cb.onSuccess(groupId);
                else cb.onError(code, "not logged in");
            }
        });
    }

    public void quitGroup(String groupId, TIMCallBack cb) {
        TIMGroupManagerExt.getInstance().quitGroup(groupId, cb);
    }

    public void deleteGroup(String groupId, TIMCallBack cb) {
        String owner = IMServer.groupOwner(groupId);
        int code = owner == null ? IMServer.ERR_GROUP_NOT_FOUND
                : owner.equals(TIMManager.getInstance().getLoginUser()) ? 0 : IMServer.ERR_NOT_MEMBER;
        if (code == 0) {
            IMServer.removeGroup(groupId);
        }
        TIMGroupManagerExt.done(code, cb);
    }
}

// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk, never on Maven Central): a small in-process
// replacement. The group calls of TIMGroupManager: quitting a group, and its owner deleting it.
package com.tencent.imsdk;

import com.tencent.imsdk.ext.group.TIMGroupManagerExt;

public class TIMGroupManager {
    private static final TIMGroupManager INSTANCE = new TIMGroupManager();

    public static TIMGroupManager getInstance() {
        return INSTANCE;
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

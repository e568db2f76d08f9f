// Stand-in for the Tencent IM SDK 3.x (com.tencent.imsdk, never on Maven Central): a small in-process
// replacement. Group membership of the logged-in user; this stand-in keeps no groups, so the user is
// a member of none (error 10010, answered on the main looper).
package com.tencent.imsdk.ext.group;

import android.os.Handler;
import android.os.Looper;

import com.tencent.imsdk.TIMValueCallBack;

public class TIMGroupManagerExt {
    /** The group does not exist or the user is not a member. */
    public static final int ERR_NOT_MEMBER = 10010;
    private static final TIMGroupManagerExt INSTANCE = new TIMGroupManagerExt();

    public static TIMGroupManagerExt getInstance() {
        return INSTANCE;
    }

    public void getSelfInfo(final String groupId, final TIMValueCallBack<TIMGroupSelfInfo> cb) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                cb.onError(ERR_NOT_MEMBER, "not a member of " + groupId);
            }
        });
    }
}

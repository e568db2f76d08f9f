// Bridge: the first-commit GroupChatActivity (src/main/java, still excluded in the pom) is brought in by
// the group-chat branch (i6a); this file stands in for its navToChat (called by the push redirect,
// HWPushCustomActivity: the group's chat opens as the plain chat screen) until then and is deleted
// when that branch lands.
package net.cylalix.app.eyu.tim.timApp.ui;

import android.content.Context;

import com.tencent.imsdk.TIMConversationType;

public class GroupChatActivity {

    public static void navToChat(Context context, String identify, String groupName) {
        ChatActivity.navToChat(context, identify, groupName, TIMConversationType.Group, null);
    }
}

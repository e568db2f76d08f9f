package net.cylalix.app.eyu.tim.timApp.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.imsdk.TIMConversationType;

import net.cylalix.app.eyu.tim.timApp.model.CommonGroupBean;
import net.cylalix.app.eyu.tim.timApp.utils.ChatUtils;
import net.cylalix.app.eyu.tim.timApp.utils.GroupUtils;
import net.cylalix.app.eyu.ui.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A message notification's tap: extra "data" is [{"ext":"{\"TIM\":{type,id,title,param}}"}]. Types
 * 1 (a person) and 2 (a group: an ordinary one its group chat, a discussion its chat) open the chat
 * with id; other kinds open the main screen's messages.
 */
public class PushRedirectActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int type = -1;
        JSONObject tim = null;
        try {
            JSONObject item = new JSONArray(getIntent().getStringExtra("data")).getJSONObject(0);
            tim = new JSONObject(item.optString("ext")).getJSONObject("TIM");
            type = tim.optInt("type");
        } catch (Exception e) {
            // no target: the main screen
        }
        if (type == 2 && GroupUtils.isOrdinaryGroup(tim.optString("id"))) {
            // an ordinary group opens its own chat, under the group's name
            MainActivity.getCommonGroupBeanByGroupId(tim.optString("id"), new ChatUtils.CallBack<CommonGroupBean>() {
                @Override
                public void doNext(CommonGroupBean group) {
                    if (group != null) {
                        GroupChatActivity.navToChat(PushRedirectActivity.this, group.getGroupId(), group.getGroupName());
                    }
                    finish();
                }
            });
            return;
        }
        if (type == 1 || type == 2) {
            ChatActivity.navToChat(this, tim.optString("id"), tim.optString("title"),
                    type == 1 ? TIMConversationType.C2C : TIMConversationType.Group, null);
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }
}

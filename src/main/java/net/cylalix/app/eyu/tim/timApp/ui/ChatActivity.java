package net.cylalix.app.eyu.tim.timApp.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tencent.imsdk.TIMConversationType;

import de.greenrobot.event.EventBus;

import java.io.Serializable;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.db.Contact;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.tim.timApp.model.ClassMessageBean;
import net.cylalix.app.eyu.tim.timApp.model.NotifyBean;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.utils.UmengEvent;

/**
 * A one-to-one (C2C) or discussion chat: extras "identify" (the IM id of the other side), "name"
 * (the title), "type" (the TIMConversationType's name) and "discussion" (the class discussion's bean, whose
 * settings the title bar opens). A discussion's chat closes when its settings dismiss or leave it.
 */
public class ChatActivity extends BaseActivity {

    public static void navToChat(Context context, String identify, String name, TIMConversationType type, Object bean) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("identify", identify);
        intent.putExtra("name", name);
        intent.putExtra("type", type.name());
        if (bean instanceof Serializable) {
            intent.putExtra("discussion", (Serializable) bean);
        }
        context.startActivity(intent);
    }

    /** The C2C chat with a contact; the IM id is the platform code followed by the person id. */
    public static void jumpToChat(Context context, Contact contact) {
        JyUser user = EyuApplication.I.getJyUser();
        String platform = contact.getLoginPlatformCode() == null || contact.getLoginPlatformCode().isEmpty()
                ? user.getLoginPlatformCode() : contact.getLoginPlatformCode();
        navToChat(context, platform + contact.getPersonId(), contact.getName(), TIMConversationType.C2C, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.i8_plain_view);
        final ClassMessageBean discussion = (ClassMessageBean) getIntent().getSerializableExtra("discussion");
        String name = getIntent().getStringExtra("name");
        ((TextView) findViewById(R.id.title)).setText(discussion != null && (name == null || name.isEmpty()) ? discussion.subject : name);
        if (discussion != null) {
            // a discussion's settings: the publisher's, or a member's
            TextView settings = (TextView) findViewById(R.id.rightText);
            settings.setText(R.string.discuss_setting);
            settings.setVisibility(View.VISIBLE);
            settings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String identify = getIntent().getStringExtra("identify");
                    if (EyuApplication.I.getJyUser().getPersonid().equals(discussion.publishId)) {
                        IssuerDiscussSettingActivity.launchSelf(ChatActivity.this, identify, discussion);
                    } else {
                        OtherDiscussSettingActivity.launchSelf(ChatActivity.this, identify, discussion);
                    }
                }
            });
            EventBus.getDefault().register(this);
        }
        findViewById(R.id.leftBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void onEventMainThread(Object event) {
        if ("dismiss_discussion".equals(event) || event instanceof NotifyBean && ((NotifyBean) event).type.startsWith("data_delete_finish")
                && getIntent().getStringExtra("identify").equals(((NotifyBean) event).groupId)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /** The come_from of the picture chooser when it sends to a chat. */
    public static final String COME_FROM = "chat";

    /** Told when a message's menu is shown or gone. */
    public interface OnClickPopStatusListener {
    }

    /** Counts a chat action (0 open, 1 text, 2 media) for the analytics of the conversation kind. */
    public static void addToUmeng(String identify, TIMConversationType type, Context context, int action) {
        UmengEvent.addDiscussEvent(context, "chat_" + type + "_" + action);
    }
}

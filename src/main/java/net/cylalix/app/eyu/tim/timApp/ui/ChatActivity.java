/*
 * Runs one chat screen on top of a ChatPresenter that talks to the IM. createPresenter builds the
 * presenter from the intent extras and also fills in type, which the adapter setup and the
 * analytics call read. The presenter reports back through the ChatView methods, which append to or
 * prepend into messageList and then refresh the ChatAdapter built over it. onResume marks the
 * conversation read, onPause posts a conversation refresh, and onDestroy stops the presenter. Only
 * a discussion chat subscribes to EventBus, and it finishes itself on a dismiss or delete notice
 * for its own group.
 */
package net.cylalix.app.eyu.tim.timApp.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.ext.message.TIMMessageDraft;
import com.tencent.imsdk.ext.message.TIMMessageLocator;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.db.Contact;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.recast.base.RxMvpActivity;
import net.cylalix.app.eyu.recast.db.DbManager;
import net.cylalix.app.eyu.tim.presentation.event.RefreshEvent;
import net.cylalix.app.eyu.tim.presentation.presenter.ChatPresenter;
import net.cylalix.app.eyu.tim.presentation.viewfeatures.ChatView;
import net.cylalix.app.eyu.tim.timApp.adapters.ChatAdapter;
import net.cylalix.app.eyu.tim.timApp.model.ClassMessageBean;
import net.cylalix.app.eyu.tim.timApp.model.Message;
import net.cylalix.app.eyu.tim.timApp.model.MessageFactory;
import net.cylalix.app.eyu.tim.timApp.model.NotifyBean;
import net.cylalix.app.eyu.tim.timApp.model.TextMessage;
import net.cylalix.app.eyu.utils.UmengEvent;

/**
 * A one-to-one (C2C) or discussion chat: extras "identify" (the IM id of the other side), "name"
 * (the title), "type" (the TIMConversationType's name) and "discussion" (the class discussion's bean,
 * whose topic shows above the messages and whose settings the title bar opens). Lists the
 * conversation's messages and those that arrive, sends the text typed, and reads the conversation,
 * so its rows lose their count. A discussion's chat closes when its settings dismiss or leave it.
 */
public class ChatActivity extends RxMvpActivity<ChatView, ChatPresenter> implements ChatView {

    /**
     * Handed to ChatAdapter when the adapter is created. The show methods change this list in
     * place and then call notifyDataSetChanged, so the list and the adapter must stay paired.
     */
    private final List<Message> messageList = new ArrayList<>();
    private ChatAdapter adapter;
    private ListView listView;
    private EditText input;
    /**
     * Set in createPresenter from the "type" extra, not in onCreate.
     */
    private TIMConversationType type;
    /**
     * Null for a C2C chat, or whenever the caller passed a bean that is not Serializable.
     */
    private ClassMessageBean discussion;

    public static void navToChat(Context context, String identify, String name, TIMConversationType type, Object bean) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("identify", identify);
        intent.putExtra("name", name);
        // The type is stored by its enum name so that createPresenter can rebuild it with valueOf.
        // For example, C2C travels as "C2C".
        intent.putExtra("type", type.name());
        // A bean that is not Serializable is silently dropped, and the chat then opens without a
        // topic or settings.
        if (bean instanceof Serializable) {
            intent.putExtra("discussion", (Serializable) bean);
        }
        context.startActivity(intent);
    }

    /** The C2C chat with a contact; the IM id is the platform code followed by the person id. */
    public static void jumpToChat(Context context, Contact contact) {
        JyUser user = EyuApplication.I.getJyUser();
        // A contact with a null or empty platform code borrows the current user's code. For
        // example, user code "ab" and person id 42 give the IM id "ab42".
        String platform = contact.getLoginPlatformCode() == null || contact.getLoginPlatformCode().isEmpty()
                ? user.getLoginPlatformCode() : contact.getLoginPlatformCode();
        navToChat(context, platform + contact.getPersonId(), contact.getName(), TIMConversationType.C2C, null);
    }

    @Override
    public ChatPresenter createPresenter() {
        // The extra must hold the exact name of a TIMConversationType constant. valueOf throws on
        // any other text and on null.
        type = TIMConversationType.valueOf(getIntent().getStringExtra("type"));
        return new ChatPresenter(getIntent().getStringExtra("identify"), type, getIntent().getStringExtra("name"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // Any Serializable bean that navToChat forwarded is read back here as a ClassMessageBean.
        discussion = (ClassMessageBean) getIntent().getSerializableExtra("discussion");
        // The discussion's subject is used as the title only when a discussion is present and the
        // name is null or empty; otherwise the name is shown as given.
        String name = getIntent().getStringExtra("name");
        ((TextView) findViewById(R.id.title)).setText(discussion != null && (name == null || name.isEmpty()) ? discussion.subject : name);
        listView = (ListView) findViewById(R.id.list);
        adapter = new ChatAdapter(this, messageList);
        adapter.setType(type);
        listView.setAdapter(adapter);
        input = (EditText) findViewById(R.id.input);
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
        if (discussion != null) {
            TextView topic = (TextView) findViewById(R.id.topic);
            topic.setText(discussion.subject);
            topic.setVisibility(View.VISIBLE);
            topic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the stored copy of the discussion, so edits made in its settings
                    // reach the topic screen.
                    DiscussTopicActivity.launchSelf(ChatActivity.this, current());
                }
            });
            // a discussion's settings: the publisher's, or a member's
            TextView settings = (TextView) findViewById(R.id.rightText);
            settings.setText(R.string.discuss_setting);
            settings.setVisibility(View.VISIBLE);
            settings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClassMessageBean bean = current();
                    // The current user's person id is compared with the discussion's publishId.
                    // The publisher gets the issuer settings, and every other member gets the
                    // member settings.
                    if (EyuApplication.I.getJyUser().getPersonid().equals(bean.publishId)) {
                        IssuerDiscussSettingActivity.launchSelf(ChatActivity.this, presenter.getIdentify(), bean);
                    } else {
                        OtherDiscussSettingActivity.launchSelf(ChatActivity.this, presenter.getIdentify(), bean);
                    }
                }
            });
            // Registered only for a discussion, so onEventMainThread can close only discussion
            // chats.
            EventBus.getDefault().register(this);
        }
        findViewById(R.id.leftBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Started last, after the list, the adapter and the input exist, because the presenter's
        // callbacks write to them.
        presenter.start();
    }

    /** The discussion as stored now (its settings may have changed it), else as the chat was opened with. */
    private ClassMessageBean current() {
        // Looks the discussion up by discussionId in the local ClassMessageBean table.
        ClassMessageBean stored = ClassMessageBean.getClassMessageBeanById(discussion.discussionId,
                DbManager.getDaoSession(this).getClassMessageBeanDao());
        return stored != null ? stored : discussion;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Done on every resume, so returning from another screen clears the conversation's unread
        // count again.
        presenter.readMessages();
        if (discussion != null) {
            ClassMessageBean.loadDiscussionList();   // back from its settings: the discussion as it is now
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // the conversation's rows take the count the IM holds now
        RefreshEvent.getInstance().onRefreshConversation(Collections.singletonList(presenter.getConversation()));
    }

    /**
     * The greenrobot EventBus delivers posts to this method on the main thread. Because && binds
     * tighter than ||, the identify check applies only to the NotifyBean branch. A bare
     * "dismiss_discussion" string closes any discussion chat that is open, while a NotifyBean
     * closes it only when its type starts with "data_delete_finish" and its groupId equals this
     * chat's identify.
     */
    public void onEventMainThread(Object event) {
        if ("dismiss_discussion".equals(event) || event instanceof NotifyBean && ((NotifyBean) event).type.startsWith("data_delete_finish")
                && getIntent().getStringExtra("identify").equals(((NotifyBean) event).groupId)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is stopped before the base class tears down, so it stops calling back into
        // the views first.
        presenter.stop();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void showMessage(TIMMessage message) {
        // A null message, or one MessageFactory cannot map, adds nothing; the list is still
        // refreshed and scrolled.
        Message m = message == null ? null : MessageFactory.getMessage(message);
        if (m != null) {
            // Gets the IM message that was last in the list before this one, or null when the list
            // is empty, so the time decision compares neighbours.
            m.setHasTime(messageList.isEmpty() ? null : messageList.get(messageList.size() - 1).getMessage());
            messageList.add(m);
        }
        adapter.notifyDataSetChanged();
        // Scrolls to the newest row at the bottom.
        listView.setSelection(adapter.getCount() - 1);
    }

    /** The messages before those shown, newest first. */
    @Override
    public void showMessage(List<TIMMessage> messages) {
        // The batch comes newest first, and each message is inserted at index 0. For example, [m3,
        // m2, m1] ends up as m1, m2, m3 above the rows already shown. Each message is given the
        // next, older element (the one that ends up just above it), and the oldest one gets null.
        for (int i = 0; i < messages.size(); i++) {
            Message m = MessageFactory.getMessage(messages.get(i));
            if (m != null) {
                m.setHasTime(i + 1 < messages.size() ? messages.get(i + 1) : null);
                messageList.add(0, m);
            }
        }
        adapter.notifyDataSetChanged();
        // Jumps to the bottom, not to the top of the older rows just added.
        listView.setSelection(adapter.getCount() - 1);
    }

    @Override
    public void showRevokeMessage(TIMMessageLocator locator) {
        // Only redraws; the list itself is not changed here, so the rows must read the revoke from
        // their messages.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void clearAllMessage() {
        // Does not notify the adapter; the next show call refreshes the view.
        messageList.clear();
    }

    @Override
    public void onSendMessageSuccess(TIMMessage message) {
        adapter.notifyDataSetChanged();
    }

    /** The message stays, marked as not sent. */
    @Override
    public void onSendMessageFail(int code, String desc, TIMMessage message) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void sendText() {
        // Text made only of whitespace is ignored, but accepted text is sent untrimmed.
        if (input.getText().toString().trim().isEmpty()) {
            return;
        }
        presenter.sendMessage(new TextMessage(input.getText().toString()).getMessage());
        // The box is cleared after the message is handed to the presenter, so a failed send does
        // not bring the text back.
        input.setText("");
        // Action 1 counts a text message.
        addToUmeng(presenter.getIdentify(), type, this, 1);
    }

    @Override
    public void sendImage() {
    }

    @Override
    public void sendPhoto() {
    }

    @Override
    public void sendFile() {
    }

    @Override
    public void startSendVoice() {
    }

    @Override
    public void endSendVoice() {
    }

    @Override
    public void sendVideo(String fileName) {
    }

    @Override
    public void cancelSendVoice() {
    }

    @Override
    public void sendLocation() {
    }

    @Override
    public void sendCollection() {
    }

    @Override
    public void sending() {
    }

    @Override
    public void showDraft(TIMMessageDraft draft) {
        // The saved draft's elements are turned back into text and placed in the input box.
        input.setText(TextMessage.getString(draft.getElems(), this).toString());
    }

    @Override
    public void videoAction() {
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showNoReadMessage(List<TIMMessage> messages) {
    }

    @Override
    public void onTextMessageCallBack(TIMMessage message) {
    }

    /** The come_from of the picture chooser when it sends to a chat. */
    public static final String COME_FROM = "chat";

    /** Told when a message's menu is shown or gone. */
    public interface OnClickPopStatusListener {
    }

    /** Counts a chat action (0 open, 1 text, 2 media) for the analytics of the conversation kind. */
    public static void addToUmeng(String identify, TIMConversationType type, Context context, int action) {
        // The event name joins the conversation type and the action code. For example, type C2C
        // with action 1 gives "chat_C2C_1".
        UmengEvent.addDiscussEvent(context, "chat_" + type + "_" + action);
    }
}

/*
 * Shows one C2C conversation of the IM SDK as a list; the peer and title come from the
 * constructor, and the no-argument one gives "studentwork". onCreate loads the conversation's
 * local messages and turns them oldest first into items through item(), each flagged for a time
 * line and a read mark. It then marks the conversation read and passes it to RefreshEvent. A
 * subclass can give another peer and title and override createAdapter and item.
 */
package net.cylalix.app.eyu.tim.timApp.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.message.TIMConversationExt;
import com.tencent.imsdk.ext.message.TIMMessageExt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.tim.presentation.event.RefreshEvent;
import net.cylalix.app.eyu.tim.timApp.adapters.WorkMsgListAdapter;
import net.cylalix.app.eyu.tim.timApp.model.CustomMessage;
import net.cylalix.app.eyu.tim.timApp.model.Message;
import net.cylalix.app.eyu.tim.timApp.model.MessageFactory;
import net.cylalix.app.eyu.tim.timApp.model.WorkMsgItem;
import net.cylalix.app.eyu.ui.BaseActivity;

import org.json.JSONObject;

/**
 * The work reminders: the work messages of the IM conversation "studentwork", oldest first (a time
 * line where more than five minutes lie between two), read marks kept on each message; once listed,
 * the conversation is read and the message tab told. The score notices (PerformanceNoticeActivity)
 * list the "notice" conversation the same way.
 */
public class WorkReminderMessageActivity extends BaseActivity {
    /**
     * The identifier of the C2C conversation that is read.
     */
    private final String peer;
    /**
     * String resource id of the page title.
     */
    private final int title;

    /**
     * The system creates the activity through this no-argument constructor.
     */
    public WorkReminderMessageActivity() {
        this("studentwork", R.string.work_reminder_title);
    }

    /**
     * Package-private so a subclass in this package can run the same flow on another conversation.
     */
    WorkReminderMessageActivity(String peer, int title) {
        this.peer = peer;
        this.title = title;
    }

    BaseQuickAdapter createAdapter() {
        return new WorkMsgListAdapter(R.layout.item_work_msg);
    }

    /** The list's item of a message, or null when the message is none. */
    Object item(Message m, boolean hasTime, boolean isRead) {
        // Only a CustomMessage gets an item; other message kinds give null and are skipped by the
        // loop, as is a null from convert.
        WorkMsgItem item = m instanceof CustomMessage ? WorkMsgItem.convert((CustomMessage) m, getJyUser()) : null;
        if (item != null) {
            item.hasTime = hasTime;
            item.isRead = isRead;
        }
        return item;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_reminder_message);
        ((TextView) findViewById(R.id.title)).setText(title);
        findViewById(R.id.leftBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView recycler = (RecyclerView) findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        // Created and bound before loading, so the page shows an empty list until the messages
        // arrive.
        final BaseQuickAdapter adapter = createAdapter();
        adapter.bindToRecyclerView(recycler);
        final TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, peer);
        final TIMConversationExt ext = new TIMConversationExt(conversation);
        ext.getMessage(Integer.MAX_VALUE, null, new TIMValueCallBack<List<TIMMessage>>() {
            // An error leaves the list empty and the conversation not marked read.
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(List<TIMMessage> messages) {
                List<Object> items = new ArrayList<>();
                long before = 0;
                // Walks from the end of the returned list so items are added oldest first.
                for (int i = messages.size() - 1; i >= 0; i--) {
                    TIMMessage message = messages.get(i);
                    // Timestamps are in seconds, so 5 * 60 is five minutes, and before starts at 0
                    // so the first kept message always has a time line; for kept messages at 1000,
                    // 1200 and 1600 s, 1200 gets none (200 ≤ 300) and 1600 gets one (400).
                    Object item = item(MessageFactory.getMessage(message), message.timestamp() - before > 5 * 60, isRead(message));
                    if (item != null) {
                        // Only kept items move the reference, so a skipped message between two
                        // kept ones does not reset the gap.
                        before = message.timestamp();
                        items.add(item);
                    }
                }
                adapter.setNewData(items);
                // A null message marks the whole conversation read; this runs after the items were
                // built, and the read marks come from each message's own custom string, not from
                // this state.
                ext.setReadMessage(null, new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                    }

                    @Override
                    public void onSuccess() {
                        // Passes the conversation whose read state just changed to RefreshEvent's
                        // listeners.
                        RefreshEvent.getInstance().onRefreshConversation(Collections.singletonList(conversation));
                    }
                });
            }
        });
    }

    /** The read mark the list keeps on the message ({"isRead":true}). */
    private static boolean isRead(TIMMessage message) {
        try {
            // Anything that is not a JSON object, or that lacks the key, gives false, as does any
            // exception from reading it.
            return new JSONObject(new TIMMessageExt(message).getCustomStr()).optBoolean("isRead");
        } catch (Exception e) {
            return false;
        }
    }
}

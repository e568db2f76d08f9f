package net.cylalix.app.eyu.tim.timApp.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.message.TIMConversationExt;
import com.tencent.imsdk.ext.message.TIMMessageExt;

import java.util.ArrayList;
import java.util.List;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.tim.timApp.adapters.PerformanceNoticeAdapter;
import net.cylalix.app.eyu.tim.timApp.model.CustomMessage;
import net.cylalix.app.eyu.tim.timApp.model.Message;
import net.cylalix.app.eyu.tim.timApp.model.MessageFactory;
import net.cylalix.app.eyu.tim.timApp.model.PerformanceNoticeItem;
import net.cylalix.app.eyu.ui.BaseActivity;

import org.json.JSONObject;

/**
 * The score notices: the notice messages of the IM conversation "notice", oldest first (a time
 * line where more than five minutes lie between two), read marks kept on each message.
 */
public class PerformanceNoticeActivity extends BaseActivity {

    private PerformanceNoticeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_reminder_message);
        ((TextView) findViewById(R.id.title)).setText(R.string.score_notice_title);
        findViewById(R.id.leftBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView recycler = (RecyclerView) findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PerformanceNoticeAdapter(R.layout.item_performance_notice);
        adapter.bindToRecyclerView(recycler);
        final TIMConversationExt ext = new TIMConversationExt(TIMManager.getInstance().getConversation(TIMConversationType.C2C, "notice"));
        ext.getMessage(Integer.MAX_VALUE, null, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(List<TIMMessage> messages) {
                List<PerformanceNoticeItem> items = new ArrayList<>();
                long before = 0;
                for (int i = messages.size() - 1; i >= 0; i--) {
                    Message m = MessageFactory.getMessage(messages.get(i));
                    PerformanceNoticeItem item = m instanceof CustomMessage ? PerformanceNoticeItem.convert((CustomMessage) m) : null;
                    if (item != null) {
                        item.hasTime = item.time - before > 5 * 60;
                        item.isRead = isRead(item.message);
                        before = item.time;
                        items.add(item);
                    }
                }
                adapter.setNewData(items);
                ext.setReadMessage(null, null);
            }
        });
    }

    /** The read mark the list keeps on the message ({"isRead":true}). */
    private static boolean isRead(TIMMessage message) {
        try {
            return new JSONObject(new TIMMessageExt(message).getCustomStr()).optBoolean("isRead");
        } catch (Exception e) {
            return false;
        }
    }
}

/*
 * Shows one personal space: its feed, its recent visitors and its message board. onCreate picks
 * the owner (the extra "spaceUserId", or the signed-in user when that is empty) and attaches a
 * SpatialHomePresenter for the feed and a LeaveMessagePresenter for the board. It then asks for
 * the first feed page and the first message page. The presenters answer through the
 * SpatialHomeView and LeaveMessageView callbacks, which fill the feed and messages lists and
 * redraw the two LinearLayouts from them line by line. A message just sent comes back as an RxBus
 * event, so the bus and both presenters stay attached from onCreate until onDestroy.
 */
package net.cylalix.app.eyu.ui.spatial.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.recast.rx.BaseEventBean;
import net.cylalix.app.eyu.recast.rx.RxBus;
import net.cylalix.app.eyu.recast.rx.RxEventCode;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.ui.spatial.bean.LeaveMessageBean;
import net.cylalix.app.eyu.ui.spatial.bean.MessageListResult;
import net.cylalix.app.eyu.ui.spatial.bean.SpatialBean;
import net.cylalix.app.eyu.ui.spatial.callback.LeaveMessageView;
import net.cylalix.app.eyu.ui.spatial.callback.SpatialHomeView;
import net.cylalix.app.eyu.ui.spatial.presenter.LeaveMessagePresenter;
import net.cylalix.app.eyu.ui.spatial.presenter.SpatialHomePresenter;
import net.cylalix.app.eyu.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A personal space (extra "spaceUserId", none: the user's own): its feed page by page, its recent
 * visitors and its message board, where a message is left (tap one to answer it, long-press to
 * delete it).
 */
public class SpatialHomeActivity extends BaseActivity implements SpatialHomeView, LeaveMessageView {
    /**
     * Grows with every loaded page; only clearLoadData empties it, and the presenter reads it back
     * through getLoadData.
     */
    private final List<SpatialBean> feed = new ArrayList<>();
    private final List<LeaveMessageBean> messages = new ArrayList<>();
    private SpatialHomePresenter homePresenter;
    private LeaveMessagePresenter messagePresenter;
    private LinearLayout feedList;
    private LinearLayout messageList;
    private TextView visitors;
    private TextView more;
    private EditText input;
    /**
     * The message the next one answers; null sends a top-level message with reply id 0.
     */
    private LeaveMessageBean replyTo;

    /**
     * Starts the screen without a "spaceUserId" extra, so it shows the signed-in user's own space.
     */
    public static void launch(FragmentActivity activity) {
        activity.startActivity(new Intent(activity, SpatialHomeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spatial_home);
        feedList = (LinearLayout) findViewById(R.id.feed_list);
        messageList = (LinearLayout) findViewById(R.id.message_list);
        visitors = (TextView) findViewById(R.id.tv_visitors);
        more = (TextView) findViewById(R.id.tv_more);
        input = (EditText) findViewById(R.id.et_message);
        // An absent or empty extra falls back to the signed-in user's id, and that one id is used
        // for both the feed and the board.
        String spaceUserId = getIntent().getStringExtra("spaceUserId");
        if (TextUtils.isEmpty(spaceUserId)) {
            spaceUserId = getJyUser().getPersonid();
        }
        homePresenter = new SpatialHomePresenter();
        homePresenter.attachView(this);
        messagePresenter = new LeaveMessagePresenter(spaceUserId);
        messagePresenter.attachView(this);
        // Needed for onEventMainThread to receive the published-message event; undone in
        // onDestroy.
        RxBus.register(this);
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homePresenter.loadMoreData();
            }
        });
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    ToastUtil.showToast(SpatialHomeActivity.this, "请输入留言内容");
                    return;
                }
                // Sends reply id 0 when no message was tapped; replyTo stays set until the
                // published event clears it.
                messagePresenter.publishMessage(SpatialHomeActivity.this, text, replyTo == null ? 0 : replyTo.getId(), replyTo);
            }
        });
        // The first feed page; the "more" button asks the presenter for the following ones, and
        // the board starts at page 1.
        homePresenter.refreshData("", spaceUserId);
        messagePresenter.getMessageList(1);
    }

    @Override
    protected void onDestroy() {
        // Undoes each registration made in onCreate before the activity goes away.
        RxBus.unregister(this);
        homePresenter.detachView(false);
        messagePresenter.detachView(false);
        super.onDestroy();
    }

    /** A message just sent (RxEventCode.PUBLISH_LEAVE_MESSAGE) goes on top of the board. */
    public void onEventMainThread(BaseEventBean event) {
        // Other event types are ignored; the new message goes to index 0, and the input, its hint
        // and replyTo are reset so the next message is top-level again.
        if (event.getType() == RxEventCode.PUBLISH_LEAVE_MESSAGE) {
            messages.add(0, (LeaveMessageBean) event.getEvent());
            input.setText("");
            replyTo = null;
            input.setHint(R.string.leave_message_hint);
            showMessages();
        }
    }

    @Override
    public void onLoadDataStart() {
    }

    @Override
    public void onLoadDataComplete(List<SpatialBean> list, String info) {
        // Appends the page and redraws the whole accumulated list, e.g. pages of 10 and then 5
        // items leave 15 lines; a refresh shows only the new page only if clearLoadData ran before
        // it.
        feed.addAll(list);
        feedList.removeAllViews();
        for (SpatialBean bean : feed) {
            addLine(feedList, bean.userName + "：" + bean.content);
        }
        try {
            // info is the space as JSON: "name" becomes the page title and the "visitors" array is
            // joined with "、", so ["A","B"] shows "A、B". An absent or empty array shows "无", and
            // text that is not JSON leaves the title unchanged and also shows "无".
            JSONObject space = new JSONObject(info);
            ((TextView) findViewById(R.id.page_title)).setText(space.optString("name"));
            JSONArray names = space.optJSONArray("visitors");
            StringBuilder sb = new StringBuilder();
            for (int i = 0; names != null && i < names.length(); i++) {
                sb.append(i == 0 ? "" : "、").append(names.optString(i));
            }
            visitors.setText(getString(R.string.space_visitors, sb.length() == 0 ? "无" : sb.toString()));
        } catch (JSONException e) {
            visitors.setText(getString(R.string.space_visitors, "无"));
        }
    }

    @Override
    public void onLoadDataError(String error) {
        ToastUtil.showToast(this, error);
    }

    @Override
    public void onLoadHasMoreData(boolean hasMore) {
        // GONE hides the "more" button, so no further page can be requested from it.
        more.setVisibility(hasMore ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onHideLoading() {
    }

    @Override
    public void clearLoadData() {
        feed.clear();
    }

    @Override
    public List<SpatialBean> getLoadData() {
        return feed;
    }

    @Override
    public void onLoadMessageListComplete(MessageListResult result) {
        // Replaces the whole board with the loaded page; a null data list leaves the board empty.
        messages.clear();
        if (result.getData() != null) {
            messages.addAll(result.getData());
        }
        showMessages();
    }

    @Override
    public void onLoadMessageListError(String error) {
        ToastUtil.showToast(this, error);
    }

    @Override
    public void onDeleteMessageComplete(int position, int replyPos) {
        // position is the index captured when the board was last drawn, and the redraw right after
        // keeps the indices of the remaining lines in step with the list.
        messages.remove(position);
        showMessages();
    }

    /**
     * Rebuilds the board with one line per message, naming the author it answers. Tapping a line
     * makes it replyTo and changes the hint; a long press asks for deletion by id and index, with
     * -1 as the reply position.
     */
    private void showMessages() {
        messageList.removeAllViews();
        for (int i = 0; i < messages.size(); i++) {
            final LeaveMessageBean bean = messages.get(i);
            // Captured for the listeners and valid only until the list changes, which is why every
            // change to messages is followed by a redraw.
            final int position = i;
            String text = bean.getAuthorName() + "：" + bean.getContent();
            if (bean.getReply() != null) {
                text += "（回复 " + bean.getReply().getAuthorName() + "）";
            }
            TextView line = addLine(messageList, text);
            line.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    replyTo = bean;
                    input.setHint(getString(R.string.reply_to, bean.getAuthorName()));
                }
            });
            line.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    messagePresenter.deleteMessage(SpatialHomeActivity.this, String.valueOf(bean.getId()), position, -1);
                    return true;
                }
            });
        }
    }

    /**
     * Adds a plain TextView with 12 px of top and bottom padding to parent and returns it so a
     * caller can attach listeners.
     */
    private TextView addLine(LinearLayout parent, String text) {
        TextView line = new TextView(this);
        line.setText(text);
        line.setPadding(0, 12, 0, 12);
        parent.addView(line);
        return line;
    }
}

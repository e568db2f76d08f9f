/*
 * Shows score notifications, each holding an IM message, with an optional time header, send time,
 * sender, title, unread mark and one row per subject score. A tap on an item with no subject list
 * opens the result detail screen and logs an analytics event. Every tap then marks the item read
 * by storing {"isRead":true} as the message's custom string and rebinding the row. A long press
 * opens a dialog whose delete action removes the IM message, then drops the row only if that
 * removal succeeds.
 */
package net.cylalix.app.eyu.tim.timApp.adapters;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.ext.message.TIMConversationExt;
import com.tencent.imsdk.ext.message.TIMMessageExt;

import java.util.HashMap;
import java.util.List;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.entity.AppResultScore;
import net.cylalix.app.eyu.entity.AppResultSubjectList;
import net.cylalix.app.eyu.tim.timApp.model.PerformanceNoticeItem;
import net.cylalix.app.eyu.tim.timApp.utils.TimeUtil;
import net.cylalix.app.eyu.ui.app.ResultDetailActivity;
import net.cylalix.app.eyu.ui.dialog.lib.NiftyDialogBuilder;
import net.cylalix.app.eyu.ui.work.WorkUtil;
import net.cylalix.app.eyu.utils.DisplayUtil;
import net.cylalix.app.eyu.utils.UmengEvent;

import org.json.JSONObject;

/**
 * Description : 成绩通知
 */
public class PerformanceNoticeAdapter extends BaseQuickAdapter<PerformanceNoticeItem, BaseViewHolder>
        implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemChildLongClickListener {

    /**
     * Replaced on every long press; the delete click dismisses whichever dialog is current.
     */
    NiftyDialogBuilder dialogBuilder;
    TIMConversationExt conversationExt;

    public PerformanceNoticeAdapter(int layoutResId) {
        super(layoutResId);
        setOnItemChildClickListener(this);
        setOnItemChildLongClickListener(this);
        // A C2C conversation with peer "notice" is wrapped in the extension object when the
        // adapter is built.
        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, "notice");
        conversationExt = new TIMConversationExt(conversation);
    }

    @Override
    protected void convert(BaseViewHolder helper, final PerformanceNoticeItem item) {
        final TextView time = helper.getView(R.id.text_time);
        final TextView send_time = helper.getView(R.id.send_time);
        final TextView name = helper.getView(R.id.text_appname);
        LinearLayout scoreDetail = helper.getView(R.id.layout_score);
        ImageView mark = helper.getView(R.id.work_mark);
        TextView content = helper.getView(R.id.text_content);
        // The bottom padding view is hidden on the last row only, and the whole row is registered
        // for taps and long presses.
        helper.addOnClickListener(R.id.layout_main).addOnLongClickListener(R.id.layout_main)
                .setGone(R.id.padding, helper.getAdapterPosition() == (mData.size() - 1));

        // hasTime decides per item whether the chat-style time header appears.
        if (item.hasTime) {
            time.setVisibility(View.VISIBLE);
            time.setText(TimeUtil.getChatTimeStr(item.time));
        } else {
            time.setVisibility(View.GONE);
        }

        send_time.setText(WorkUtil.formatDate(item.sendTime, WorkUtil.format3));

        name.setText(item.senderName);
        content.setText(item.title);
        // The unread mark shows while isRead is false; setMsgFlagRead flips it on tap.
        mark.setVisibility(item.isRead ? View.GONE : View.VISIBLE);

        // Score rows are rebuilt on every bind, and only when the subject list is non-empty.
        if (item.newsubject != null && !item.newsubject.isEmpty()) {
            createScoreLayout(item.newsubject, scoreDetail);
            scoreDetail.setVisibility(View.VISIBLE);
        } else {
            scoreDetail.setVisibility(View.GONE);
        }
    }

    /**
     * Existing children are cleared first because a recycled row still holds the previous item's
     * score rows. One shared LayoutParams gives each subject row 10dp bottom and right margins.
     */
    private void createScoreLayout(List<AppResultSubjectList> scoreList, LinearLayout root) {

        int margin = DisplayUtil.dip2px(mContext, 10);
        LinearLayout.LayoutParams childLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        childLp.bottomMargin = margin;
        childLp.rightMargin = margin;
        if (root != null && root.getChildCount() > 0)
            root.removeAllViews();
        for (int i = 0; i < scoreList.size(); i++) {
            root.addView(createSingeScoreView(scoreList.get(i)), childLp);
        }
    }

    /**
     * Inflated with no parent, so the row's sizing comes from the LayoutParams passed to addView.
     * The score text gets a fixed opaque colour.
     */
    private View createSingeScoreView(AppResultSubjectList resultSubjec) {

        View scoreResultItem = LayoutInflater.from(mContext).inflate(R.layout.notify_socre_result_item, null);
        TextView subjectView = (TextView) scoreResultItem.findViewById(R.id.subject_title);
        TextView scoreView = (TextView) scoreResultItem.findViewById(R.id.subject_score);
        subjectView.setText(resultSubjec.getName());
        scoreView.setText(resultSubjec.getScore());
        scoreView.setTextColor(0xFFFD9C9F);
        return scoreResultItem;
    }

    /**
     * Logs an "action_notice" event whose single "type" entry tells which action occurred.
     */
    private void notifyStatistics(String type) {

        HashMap<String, String> map = new HashMap<>();
        map.put("type", type);
        UmengEvent.addEvent(mContext, "action_notice", map);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        final PerformanceNoticeItem noticeItem = getItem(position);
        // Only items without inline subject scores navigate; the detail screen gets scoreid and
        // title through an AppResultScore extra.
        if (noticeItem.newsubject == null) {
            final AppResultScore item = new AppResultScore();
            Intent intent = new Intent(mContext, ResultDetailActivity.class);
            item.setScoreviewid(noticeItem.scoreid);
            item.setTitle(noticeItem.title);
            intent.putExtra("appResultScore", item);
            mContext.startActivity(intent);
            notifyStatistics("action_notice_score");
        }
        // Runs for every tap, whether or not a screen was opened.
        setMsgFlagRead(position);
    }

    @Override
    public boolean onItemChildLongClick(BaseQuickAdapter adapter, View v, final int position) {
        final PerformanceNoticeItem noticeItem = getItem(position);
        if (noticeItem != null) {
            {
                dialogBuilder = NiftyDialogBuilder.getInstance(mContext);
                View view = LayoutInflater.from(mContext).inflate(R.layout.msg_del_dialog_view, null);
                TextView del_tv = (TextView) view.findViewById(R.id.del_tv);
                del_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogBuilder.dismiss();
                        // The dialog closes first; the row goes only when a message is attached
                        // and its removal returns true.
                        if (noticeItem.message != null) {
                            TIMMessageExt ext = new TIMMessageExt(noticeItem.message);
                            if (ext.remove()){
                                remove(position);
                            }
                        }
                    }
                });
                dialogBuilder.setCustomView(view);
                dialogBuilder
                        .withTitle(null)
                        .withMessage(null)
                        .withDividerColor(null)
                        .show();
            }

        }
        // Returning true marks the long press as handled.
        return true;
    }

    private void setMsgFlagRead(int pos) {
        PerformanceNoticeItem item = getItem(pos);
        if (item != null) {
            try {
                // Acts only on unread items that carry a message, so repeated taps do nothing.
                if (!item.isRead) {
                    TIMMessage message = item.message;
                    if (message != null) {
                        TIMMessageExt ext = new TIMMessageExt(message);
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("isRead", true);
                        ext.setCustomStr(jsonObject.toString());
                        // Sets the local flag and rebinds this position, so convert hides the
                        // unread mark.
                        item.isRead = true;
                        notifyItemChanged(pos);
                    }
                }
            } catch (Exception e) {
                // JSONObject.put can throw JSONException, which is caught here, leaving the item
                // unread.
                e.printStackTrace();
            }
        }
    }
}

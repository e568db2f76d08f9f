/*
 * Draws the message tab's mixed list into conversation_list_item rows. convert reduces each of
 * five bean kinds to the same name, text, time, unread count, top and muted values, then sets
 * every view in one chain. Any other item type is drawn with an empty name, no text and no badge.
 * Clicks and long presses go to the OperateListener by position. For one-to-one chats, an
 * asynchronous user lookup later refines the name, guarded by the item stored in the row's tag.
 */
package net.cylalix.app.eyu.tim.timApp.adapters;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.tim.timApp.model.C2CConversationBean;
import net.cylalix.app.eyu.tim.timApp.model.ClassMessageBean;
import net.cylalix.app.eyu.tim.timApp.model.CommonGroupBean;
import net.cylalix.app.eyu.tim.timApp.model.CustomServerBean;
import net.cylalix.app.eyu.tim.timApp.model.NewMessageListBean;
import net.cylalix.app.eyu.tim.timApp.model.NomalConversation;
import net.cylalix.app.eyu.tim.timApp.utils.ChatUtils;
import net.cylalix.app.eyu.tim.timApp.utils.MsgListUtils;

/**
 * The rows of the message list: app messages (one row per type), 客服, one-to-one chats, group
 * chats and class discussions, each with its name, latest text, time and unread count; a muted row shows the
 * not-disturb mark and a grey count.
 */
public class ConversationAdapter2 extends BaseQuickAdapter<Object, BaseViewHolder> {
    /** Class (and school) avatars by class id ("school_" + org id for a school). */
    public static Map<String, String> classKeyValue = new HashMap<>();

    /**
     * Indexed by NewMessageListBean.type. Entries 0 and 9 are empty, so those types show no name,
     * and neither do types 13 and above.
     */
    private static final String[] TYPE_NAMES = {"", "通知公告", "校园动态", "应用提醒", "练习", "课堂记录", "课件点评",
            "调查问卷", "活动广场", "", "审批消息", "打卡", "教育资讯"};

    /**
     * Both methods receive the row's adapter position.
     */
    public interface OperateListener {
        void onClick(int pos);

        void onLongClick(int pos);
    }

    private OperateListener operateListener;

    public ConversationAdapter2(List<Object> data) {
        super(R.layout.conversation_list_item, data);
        // The handlers read operateListener only when an event arrives, so setOperateListener may
        // be called after construction.
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (operateListener != null) {
                    operateListener.onClick(position);
                }
            }
        });
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                if (operateListener != null) {
                    operateListener.onLongClick(position);
                }
                // Long presses are always consumed, so a click never follows one.
                return true;
            }
        });
    }

    public void setOperateListener(OperateListener listener) {
        operateListener = listener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, Object item) {
        String name = "";
        String content = "";
        long time = 0;
        long unread = 0;
        boolean top = false;
        boolean muted = false;
        // The tag records which item the row shows now; the late name callback compares against
        // it.
        helper.itemView.setTag(item);
        if (item instanceof NewMessageListBean) {
            NewMessageListBean bean = (NewMessageListBean) item;
            name = bean.type < TYPE_NAMES.length ? TYPE_NAMES[bean.type] : "";
            try {
                Map<String, Object> map = MsgListUtils.convert2Map(bean);
                // If the map has a title key, that key is used even when its value is null, giving
                // empty text; content is used only when there is no title key.
                Object text = map.containsKey("title") ? map.get("title") : map.get("content");
                content = text == null ? "" : text.toString();
            } catch (Exception e) {
                // A bean that cannot be converted shows no text instead of failing the bind.
                content = "";
            }
            time = bean.createTime;
            unread = bean.countTemp;
            top = bean.top;
            muted = bean.disturb;
        } else if (item instanceof CustomServerBean) {
            CustomServerBean bean = (CustomServerBean) item;
            name = "客服";
            // Message type 2 shows "[图片]" in place of its content.
            content = bean.getMsgType() == 2 ? "[图片]" : bean.getContent();
            time = bean.getCreateTime();
            unread = bean.getCount();
            top = bean.top;
            muted = bean.disturb;
        } else if (item instanceof C2CConversationBean) {
            final C2CConversationBean bean = (C2CConversationBean) item;
            // A NomalConversation wraps the IM conversation for this identifier, to tell the
            // homework and notice accounts apart from people.
            NomalConversation.CustomC2CType kind = new NomalConversation(TIMManager.getInstance()
                    .getConversation(TIMConversationType.C2C, bean.getIdentifier())).getCustomC2CType();
            // the platform's own accounts are named as their screens are, a person by the name once
            // known (drawn again below when it comes later)
            JyUser known = EyuApplication.userMap.get(bean.getPersonId());
            name = kind == NomalConversation.CustomC2CType.HOMEWORK ? mContext.getString(R.string.work_reminder_title)
                    : kind == NomalConversation.CustomC2CType.NOTICE ? mContext.getString(R.string.score_notice_title)
                    : known != null ? known.getName() : bean.getPersonId();
            content = bean.getLastMsg();
            time = bean.getLastMsgTime();
            unread = bean.getCount();
            top = bean.top;
            muted = bean.disturb;
            // The lookup runs on every bind, so a name that arrives later replaces the person id
            // shown above.
            ChatUtils.getInstance().getUserInfo(bean.getPersonId(), new ChatUtils.CallBack<JyUser>() {
                @Override
                public void doNext(JyUser user) {
                    // the row may show another conversation by the time the name comes
                    if (user != null && helper.itemView.getTag() == bean) {
                        helper.setText(R.id.conversation_name, user.getName());
                    }
                }
            });
        } else if (item instanceof CommonGroupBean) {
            CommonGroupBean bean = (CommonGroupBean) item;
            name = bean.getGroupName();
            // altMsg adds "[有人@我] " in front, so a last message "明天开会" shows as "[有人@我] 明天开会".
            content = (bean.altMsg ? "[有人@我] " : "") + nonNull(bean.getLastMsg());
            time = bean.getLastMsgTime();
            unread = bean.getCount();
            top = bean.top;
            muted = bean.getIsDisturb();
        } else if (item instanceof ClassMessageBean) {
            ClassMessageBean bean = (ClassMessageBean) item;
            name = bean.getSubject();
            content = (bean.altMsg ? "[有人@我] " : "") + nonNull(bean.getClassName());
            time = bean.getMessageTime();
            unread = bean.unreadCount;
            top = bean.top;
            // Only the text "1" counts as muted; null or any other value does not.
            muted = "1".equals(bean.disturb);
        }
        // Counts above 99 show "99+", and the badge is visible only when unread is positive. The
        // badge background is the 99 shape above 99, the two-digit shape from 10 to 99, and the
        // dot otherwise, each grey when muted. So 150 unread on a muted row shows "99+" on
        // reddot99_gray, and 5 on an unmuted row shows "5" on reddot. The background is set on
        // every row so a recycled top row does not stay tinted.
        helper.setText(R.id.conversation_name, nonNull(name))
                .setText(R.id.conversation_content, nonNull(content))
                .setText(R.id.conversation_time, time > 0 ? formatTime(time) : "")
                .setText(R.id.conversation_unread, unread > 99 ? "99+" : String.valueOf(unread))
                .setGone(R.id.conversation_unread, unread > 0)
                .setBackgroundRes(R.id.conversation_unread, unread > 99 ? (muted ? R.drawable.reddot99_gray : R.drawable.reddot99)
                        : unread > 9 ? (muted ? R.drawable.reddot2_gray : R.drawable.reddot2) : muted ? R.drawable.reddot_gray : R.drawable.reddot)
                .setGone(R.id.conversation_not_disturb, muted)
                .setBackgroundRes(R.id.conversation_root, top ? R.color.conversation_top_bg : android.R.color.white);
    }

    private static String nonNull(String s) {
        // Null and the empty string both become "".
        return TextUtils.isEmpty(s) ? "" : s;
    }

    /** Today: HH:mm; this year: M月d日; else yyyy年M月d日. */
    private static String formatTime(long time) {
        // The year is compared first, so a date with today's day-of-year but in another year still
        // gets the full form. A 5 March from this year, seen on a different day, gives "3月5日".
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        String pattern;
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            pattern = "yyyy年M月d日";
        } else if (now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR)) {
            pattern = "M月d日";
        } else {
            pattern = "HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }
}

/*
 * Binds work-reminder message rows into a list and handles taps and long presses on them. convert
 * fills each row from the map that MsgListUtils.convert2Map builds out of the message, and hides a
 * row's time when the row was created under a minute after the row before it. A tap on the row's
 * main layout builds a web URL from the message's appMessageUrl and the current user's ids, adds
 * the matching child ids for a parent viewing student work, and opens the URL once
 * MsgListAdapter.getTicket supplies a ticket. A long press asks for confirmation, deletes the
 * message through NewMessageListBean.deleteMessage and removes the row only if the delete
 * succeeds.
 */
package net.cylalix.app.eyu.tim.timApp.adapters;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.EmptyUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.greenrobot.event.EventBus;

import edu.whty.net.article.tools.DialogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.recast.db.DbManager;
import net.cylalix.app.eyu.recast.db.greendao.NewMessageListBeanDao;
import net.cylalix.app.eyu.tim.common.EventMsg;
import net.cylalix.app.eyu.tim.timApp.model.NewMessageListBean;
import net.cylalix.app.eyu.tim.timApp.utils.ChatUtils;
import net.cylalix.app.eyu.tim.timApp.utils.MsgListUtils;
import net.cylalix.app.eyu.ui.UserType;
import net.cylalix.app.eyu.ui.gateway.X5BrowserActivity;
import net.cylalix.app.eyu.utils.DateUtil;
import net.cylalix.app.eyu.utils.HTMLUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class WorkReminderMessageAdapter extends BaseQuickAdapter<NewMessageListBean, BaseViewHolder>
        implements BaseQuickAdapter.OnItemChildLongClickListener, BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Logged-in user, read once at construction; the tap handler takes its ids for the URL
     * parameters, so a later change of user is not seen by this adapter.
     */
    private JyUser user;

    /**
     * DAO passed to NewMessageListBean.deleteMessage when a row is deleted.
     */
    NewMessageListBeanDao messageListBeanDao;

    public WorkReminderMessageAdapter(@LayoutRes int layoutResId, @Nullable List<NewMessageListBean> data) {
        super(layoutResId, data);
        user = (JyUser) EyuApplication.I.readObject("eyu.user");
        messageListBeanDao = DbManager.getDaoSession(mContext).getNewMessageListBeanDao();
        // The adapter is its own child click and child long-click listener; both fire only for
        // child views registered in convert.
        setOnItemChildLongClickListener(this);
        setOnItemChildClickListener(this);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewMessageListBean item) {

        // Any exception while binding is swallowed, so a failing row keeps whatever the views held
        // before the failure.
        try {
            NewMessageListBean msgList = item;
            int position = helper.getAdapterPosition();
            TextView notifyTitle = helper.getView(R.id.notify_title);
            TextView null_text = helper.getView(R.id.null_text);
            TextView null_time = helper.getView(R.id.null_time);
            TextView notifyContent = helper.getView(R.id.notify_content);
            TextView time = helper.getView(R.id.time);
            TextView name = helper.getView(R.id.teacher_name);
            // Registers layout_main for both tap and long press, which routes them to
            // onItemChildClick and onItemChildLongClick.
            helper.addOnClickListener(R.id.layout_main).addOnLongClickListener(R.id.layout_main);


            // null_time is shown only at the first adapter position.
            if (position == 0) {
                null_time.setVisibility(View.VISIBLE);
            } else {
                null_time.setVisibility(View.GONE);
            }

            long createTime = msgList.getCreateTime();
            String createTimeStr = DateUtil.getDateStr(mContext, createTime);

            // differ is the current creation time minus the previous one. Example: previous at
            // 10:00:00 and this at 10:00:40 gives 40000 ms, so the time is hidden; a gap of 0 (the
            // first position), a negative gap or a gap of 60000 ms or more keeps it visible.
            long differ = getDiffer(position);
            if (differ < 60 * 1000 && differ > 0) {
                time.setVisibility(View.GONE);
            } else {
                time.setVisibility(View.VISIBLE);
                time.setText(createTimeStr);
            }
            // Only the keys title, content and classname are read; a null or empty map leaves
            // these views holding what they showed before.
            Map<String, Object> map = MsgListUtils.convert2Map(msgList);
            if (map != null && map.size() > 0) {
                String title = (String) map.get("title");
                String content = (String) map.get("content");
                String className = (String) map.get("classname");

                notifyTitle.setText(title);
                // Empty content hides the content line instead of showing a blank one; otherwise
                // the text passes through HTMLUtil.filterContent first.
                if (TextUtils.isEmpty(content)) {
                    notifyContent.setVisibility(View.GONE);
                } else {
                    notifyContent.setVisibility(View.VISIBLE);
                    notifyContent.setText(HTMLUtil.filterContent(content));
                }
                name.setText(className);
            }

        } catch (Exception e) {
        }
    }

    class ViewHolder {
        public LinearLayout layoutMain;
        public TextView null_time, notifyTitle, notifyContent, null_text, name, time, appName;
    }


    /**
     * True only when the string holds both "<" and "</"; for example "<b>hi</b>" is true, "a < b"
     * is false, and null or empty returns false.
     */
    public static boolean contentIsHtml(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        } else {
            if (str.contains("<") && str.contains("</")) {
                return true;
            } else {
                return false;
            }
        }
    }


    /**
     * Gap in milliseconds between the item at pos in mData and the one before it; pos 0 or less
     * returns 0. Example: createTimes 1000 at pos-1 and 61000 at pos give 60000.
     */
    public long getDiffer(int pos) {
        long differ = 0;
        if (pos > 0) {
            NewMessageListBean currentBean = mData.get(pos);
            NewMessageListBean preBean = mData.get(pos - 1);
            long currentTime = currentBean.getCreateTime();
            long preTime = preBean.getCreateTime();
            differ = currentTime - preTime;
        }
        return differ;
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

        // A missing appMessageUrl key throws on toString and is swallowed by the catch below, so
        // the tap then does nothing.
        try {
            NewMessageListBean data = getItem(position);

            Map<String, Object> msgMap = MsgListUtils.convert2Map(data);

            String appMessageUrl = msgMap.get("appMessageUrl").toString();
            if (!EmptyUtils.isEmpty(appMessageUrl)) {

                final StringBuffer buffer = new StringBuffer(appMessageUrl);
                // A URL with no query gets "?" before personId, and a URL that already contains
                // "?" gets "&".
                if (appMessageUrl.contains("?")) {
                    buffer.append("&");
                } else {
                    buffer.append("?");
                }
                String personId = "personId";
                String loginPlatformCode = "loginPlatformCode";
                String platformCode = "platformCode";

                // personId, loginPlatformCode and platformCode are appended on every tap, in that
                // order, from the current user.
                buffer.append(personId).append("=").append(user.getPersonid()).append("&");
                buffer.append(loginPlatformCode).append("=").append(user.getLoginPlatformCode()).append("&");
                buffer.append(platformCode).append("=").append(user.getPlatformCode());

                // The child filter runs only for businessType "studentwork", a PARENT user, a
                // non-empty classId and a non-empty childs value.
                if ("studentwork".equals(data.businessType) && UserType.PARENT.toString().equals(user.getUsertype())
                        && !EmptyUtils.isEmpty(data.classId) && !EmptyUtils.isEmpty(user.getChilds())) {
                    // collect the ids of the parent's children that belong to this class
                    List<String> childIds = new ArrayList<>();
                    try {
                        // childs is parsed as a JSON array of children, each with personid and
                        // classEntitys. A child is added once per class entry whose classId equals
                        // the message's, so a repeated class entry adds the same id twice. A parse
                        // error stops the scan but keeps the ids gathered so far.
                        JSONArray array = new JSONArray(user.getChilds());
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            String childUserId = object.optString("personid");
                            JSONArray classArray = object.optJSONArray("classEntitys");
                            for (int j = 0; classArray != null && j < classArray.length(); j++) {
                                JSONObject classObject = classArray.getJSONObject(j);
                                String classId = classObject.optString("classId");
                                if (classId.equals(data.classId)) {
                                    childIds.add(childUserId);
                                }
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!EmptyUtils.isEmpty(childIds)) {
                        buffer.append("&").append("childsid").append("=");
                        for (String childId : childIds) {
                            buffer.append(childId).append(",");
                        }
                        // Drops the trailing comma; for example, children c1 and c2 yield
                        // "&childsid=c1,c2".
                        buffer.deleteCharAt(buffer.length() - 1);
                    }
                }

                // The ticket is appended last, inside the callback, which is why buffer is final;
                // the browser opens only when doNext delivers the ticket, and it gets the full
                // URL.
                MsgListAdapter.getTicket(mContext, new ChatUtils.CallBack<String>() {
                    @Override
                    public void doNext(String s) {
                        String ticket = "ticket";
                        buffer.append("&").append(ticket).append("=").append(s);
                        X5BrowserActivity.launchSelf(mContext, buffer.toString(), true);
                    }
                });

                // Marks the message read right after the ticket request is made, without waiting
                // for the browser; the result is ignored.
                NewMessageListBean.setMessageRead(data, null, new ChatUtils.CallBack<Boolean>() {
                    @Override
                    public void doNext(Boolean aBoolean) {
                    }
                });
            }


        } catch (Exception e) {
        }
    }

    @Override
    public boolean onItemChildLongClick(final BaseQuickAdapter adapter, View view, final int position) {

        // The item is captured before the dialog opens, so the confirm callback deletes the row
        // that was pressed.
        final NewMessageListBean messageListBean = getItem(position);
        DialogUtils.showCustomDialog(mContext, "确定删除该消息？", new DialogUtils.OnDialogClickListener() {
            @Override
            public void onConfirmClick(View v) {


                NewMessageListBean.deleteMessage(messageListBean, messageListBeanDao, new ChatUtils.CallBack<Boolean>() {
                    @Override
                    public void doNext(Boolean success) {

                        if (success) {
                            // position counts header views but getData() does not, so subtracting
                            // the header count gives the data index; for example, one header and
                            // position 5 give 4. Deleting the last data item posts
                            // refresh_unread_count before the row is removed.
                            int realPosition = position - adapter.getHeaderLayoutCount();
                            if (realPosition == adapter.getData().size() - 1) {
                                EventBus.getDefault().post(new EventMsg(1, "refresh_unread_count"));
                            }

                            adapter.remove(position);
                        }
                    }
                });

            }

            @Override
            public void onCancelClick(View v) {

            }
        }, false, "删除");
        // Returning true consumes the long press.
        return true;
    }
}

/*
 * Shows notification messages kept in a local greenDAO table as list rows, each with title,
 * filtered content, publisher, send time and a date header that is hidden when a message follows
 * the previous one by under a minute. A long press asks for confirmation, deletes the message
 * through the DAO, then drops the row; deleting the last data row also posts an unread-count
 * refresh event. A tap builds a web URL from the message's appMessageUrl plus the stored user's
 * identifiers, and for parents on student-work messages the matching children's ids. It then
 * fetches a ticket asynchronously, opens the URL in the in-app browser and marks the message read.
 * The user and DAO fields are read once per adapter and shared by both click handlers.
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
import net.cylalix.app.eyu.ui.work.WorkUtil;
import net.cylalix.app.eyu.utils.DateUtil;
import net.cylalix.app.eyu.utils.HTMLUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewNotifyCenterAdapter extends BaseQuickAdapter<NewMessageListBean, BaseViewHolder> implements BaseQuickAdapter.OnItemChildLongClickListener, BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Read from application storage under "eyu.user"; the tap handler takes personId, platform
     * codes, user type and children JSON from it.
     */
    private JyUser user = (JyUser) EyuApplication.I.readObject("eyu.user");
    /**
     * DAO handed to NewMessageListBean.deleteMessage when a row is long-pressed.
     */
    NewMessageListBeanDao messageListBeanDao = DbManager.getDaoSession(mContext).getNewMessageListBeanDao();

    /**
     * Both listeners fire only for child views registered in convert, which here is layout_main
     * alone.
     */
    public NewNotifyCenterAdapter(@LayoutRes int layoutResId, @Nullable List<NewMessageListBean> data) {
        super(layoutResId, data);
        setOnItemChildLongClickListener(this);
        setOnItemChildClickListener(this);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewMessageListBean item) {
        // Exceptions thrown while binding are caught here, so the row keeps whatever was set
        // before the failure.
        try {
            final NewMessageListBean message = item;
            int position = helper.getAdapterPosition();
            TextView notifyTitle = helper.getView(R.id.notify_title);
            TextView view = helper.getView(R.id.null_text);
            TextView null_time = helper.getView(R.id.null_time);
            TextView notifyContent = helper.getView(R.id.notify_content);
            TextView time = helper.getView(R.id.time);
            TextView send_time = helper.getView(R.id.send_time);
            TextView name = helper.getView(R.id.teacher_name);
            LinearLayout view1 = helper.getView(R.id.layout_main);
            // Routes taps and long presses on the whole row to onItemChildClick and
            // onItemChildLongClick.
            helper.addOnClickListener(R.id.layout_main).addOnLongClickListener(R.id.layout_main);
            String currentDate = null;
            long createTime;

            // The null_time view is shown on the first row only.
            if (position == 0) {
                null_time.setVisibility(View.VISIBLE);
            } else {
                null_time.setVisibility(View.GONE);
            }

            createTime = message.getCreateTime();
            currentDate = DateUtil.getDateStr(mContext,createTime);

            // Header rule: cur 10:00:30 and previous 10:00:00 give differ 30000, which is under
            // 60000, so the header is hidden. Position 0, equal times or a negative gap give
            // differ of 0 or less, so the header is shown.
            long differ = getDiffer(position);
            if(differ < (60*1000) && differ > 0){
                time.setVisibility(View.GONE);
            }else{
                time.setVisibility(View.VISIBLE);
                time.setText(currentDate);
            }

            // Title, content, publisher and the other fields come from this map; a null or empty
            // map ends binding before any of them is set.
            Map<String, Object> objectMap = MsgListUtils.convert2Map(message);
            if (objectMap == null || objectMap.size() <= 0) {
                return;
            }
            // The casts throw on non-String values, which the outer catch absorbs.
            String title = (String) objectMap.get("title");
            String content = (String) objectMap.get("content");
            String publisher = (String) objectMap.get("sendername");
            String s = (String) objectMap.get("noticeMsgId");

            String strnotifyTitle = HTMLUtil.rollbackReplaceTag(title);
            notifyTitle.setText(strnotifyTitle);

            // Content is hidden when it is null or empty, otherwise shown after HTMLUtil
            // filtering.
            if (TextUtils.isEmpty(content)) {
                notifyContent.setVisibility(View.GONE);
            } else {
                notifyContent.setVisibility(View.VISIBLE);
                notifyContent.setText(HTMLUtil.filterContent(content));
            }


            // Unlike the header, the send time is set on every row, using WorkUtil.format.
            send_time.setText(WorkUtil.formatDate(message.getCreateTime(), WorkUtil.format));

            // The sender line collapses when no sendername is present.
            if (TextUtils.isEmpty(publisher)) {
                name.setVisibility(View.GONE);
            }else{
                name.setVisibility(View.VISIBLE);
                name.setText(publisher);
            }
        } catch (Exception e) {

        }
    }

    /**
     * True only for non-empty text containing both "<" and "</": "<b>x</b>" gives true, "a<b"
     * gives false.
     */
    public static boolean contentIsHtml(String string) {
        if (!TextUtils.isEmpty(string) && string.contains("<") && string.contains("</"))
            return true;
        return false;
    }

    private static final String REGEX_SCRIPT = "<script[^>]*?>[\\s\\S]*?<\\/script>"; // 定义script的正则表达式
    private static final String REGEX_STYLE = "<style[^>]*?>[\\s\\S]*?<\\/style>"; // 定义style的正则表达式
    private static final String REGEX_HTML = "<[^>]+>"; // 定义HTML标签的正则表达式
    /**
     * Because the first alternative is \s*, every whitespace run is removed, including spaces
     * between words.
     */
    private static final String REGEX_SPACE = "\\s*|\t|\r|\n";// 定义空格回车换行符

    /**
     * Script and style blocks are removed with their bodies before the generic tag pass, which
     * would otherwise leave their inner text. Example: "<p>Hi <b>you</b></p><script>x()</script>"
     * becomes "Hiyou".
     */
    public static String delHTMLTag(String htmlStr) {
        Pattern p_script = Pattern.compile(REGEX_SCRIPT, Pattern.CASE_INSENSITIVE);
        Matcher m_script = p_script.matcher(htmlStr);
        htmlStr = m_script.replaceAll(""); // 过滤script标签

        Pattern p_style = Pattern.compile(REGEX_STYLE, Pattern.CASE_INSENSITIVE);
        Matcher m_style = p_style.matcher(htmlStr);
        htmlStr = m_style.replaceAll(""); // 过滤style标签

        Pattern p_html = Pattern.compile(REGEX_HTML, Pattern.CASE_INSENSITIVE);
        Matcher m_html = p_html.matcher(htmlStr);
        htmlStr = m_html.replaceAll(""); // 过滤html标签

        Pattern p_space = Pattern.compile(REGEX_SPACE, Pattern.CASE_INSENSITIVE);
        Matcher m_space = p_space.matcher(htmlStr);
        htmlStr = m_space.replaceAll(""); // 过滤空格回车标签
        return htmlStr.trim(); // 返回文本字符串
    }

    /**
     * Returns this row's createTime minus the previous row's in milliseconds, or 0 for position 0;
     * it indexes mData directly.
     */
    public long getDiffer(int position) {
        long differ = 0;
        if (position > 0) {
            NewMessageListBean curMessage = mData.get(position);
            NewMessageListBean preMessage = mData.get(position - 1);
            long curTime = curMessage.getCreateTime();
            long preTime = preMessage.getCreateTime();
            differ = curTime - preTime;
        }
        return differ;
    }

    @Override
    public boolean onItemChildLongClick(final BaseQuickAdapter adapter, View view, final int position) {
        final NewMessageListBean messageListBean = getItem(position);
        DialogUtils.showCustomDialog(mContext, "确定删除该消息？", new DialogUtils.OnDialogClickListener() {
            @Override
            public void onConfirmClick(View view) {
                // Deletion reports back through a callback, and the row is removed only when it
                // reports true.
                NewMessageListBean.deleteMessage(messageListBean, messageListBeanDao, new ChatUtils.CallBack<Boolean>() {
                    @Override
                    public void doNext(Boolean aBoolean) {
                        if (aBoolean) {
                            // Compared before remove shrinks the data. With one header and 5
                            // items, position 5 maps to data index 4, the last, so the refresh
                            // event is posted.
                            if (position - adapter.getHeaderLayoutCount() == (adapter.getData().size() - 1)) {
                                // 给消息页 信息分网格 发送广播 直接刷新未读数
                                EventBus.getDefault().post(new EventMsg(1, "refresh_unread_count"));
                            }
                            adapter.remove(position);
                        }
                    }
                });
            }

            @Override
            public void onCancelClick(View view) {

            }
        }, false, "删除");
        // Returning true marks the long press as handled.
        return true;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        try {
            final NewMessageListBean message = getItem(position);
            Map<String, Object> map = MsgListUtils.convert2Map(message);
            // A missing appMessageUrl key makes toString throw, which the outer catch absorbs, so
            // nothing opens.
            String appMessageUrl = map.get("appMessageUrl").toString();
            if (!EmptyUtils.isEmpty(appMessageUrl)) {
                final StringBuffer buffer = new StringBuffer(appMessageUrl);
                // Picks the joiner: "…/page" gains "?personId=…", while "…/page?a=1" gains
                // "&personId=…".
                if (appMessageUrl.contains("?")) {
                    buffer.append("&");
                } else {
                    buffer.append("?");
                }
                buffer.append("personId").append("=").append(user.getPersonid()).append("&")
                        .append("loginPlatformCode").append("=").append(user.getLoginPlatformCode()).append("&")
                        .append("platformCode").append("=").append(user.getPlatformCode());
                // Children ids are added only for student-work messages opened by a parent user
                // who has a classId and stored children.
                if(("studentwork".equals(message.businessType)) && (UserType.PARENT.toString().equals(user.getUsertype()))){
                    if(!EmptyUtils.isEmpty(message.classId) && !EmptyUtils.isEmpty(user.getChilds())) {
                        List<String> list = new ArrayList<>();
                        try {
                            // childs is a JSON array of children, each with personid and a
                            // classEntitys array. A child is collected once per class entry whose
                            // classId equals the message's, and children without classEntitys are
                            // skipped.
                            JSONArray array = new JSONArray(user.getChilds());
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                String personid = object.optString("personid");
                                JSONArray jsonArray = object.optJSONArray("classEntitys");
                                if (jsonArray == null) {
                                    continue;
                                }
                                for (int j = 0; j < jsonArray.length(); j++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(j);
                                    String classid = jsonObject.optString("classId");
                                    if (classid.equals(message.classId)) {
                                        list.add(personid);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // A parse failure keeps the ids collected before it.
                            e.printStackTrace();
                        }
                        if (!EmptyUtils.isEmpty(list)) {
                            buffer.append("&").append("childsid").append("=");
                            for (String item : list) {
                                buffer.append(item).append(",");
                            }
                            // Drops the trailing comma: ids [a, b] give "&childsid=a,b".
                            buffer.deleteCharAt(buffer.length() - 1);
                        }
                    }
                }

                // The ticket is appended last and the browser opened inside the callback, so the
                // URL opens only after the ticket arrives; the buffer is final for this reason.
                MsgListAdapter.getTicket(mContext, new ChatUtils.CallBack<String>() {
                    @Override
                    public void doNext(String s) {
                        buffer.append("&").append("ticket").append("=").append(s);
                        X5BrowserActivity.launchSelf(mContext, buffer.toString(), true);
                    }
                });

                // Marks read straight away, without waiting for the ticket, passing no DAO and
                // ignoring the result.
                NewMessageListBean.setMessageRead(message, null, new ChatUtils.CallBack<Boolean>() {
                    @Override
                    public void doNext(Boolean aBoolean) {

                    }
                });
            }
        } catch (Exception e) {

        }
    }

}

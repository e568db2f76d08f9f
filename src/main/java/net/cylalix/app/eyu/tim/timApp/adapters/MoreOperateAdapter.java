/*
 * Drives a pop-up menu of quick actions whose labels double as the row text and the switch keys.
 * initOperateItems picks the labels for the current user type, and convert maps each label to an
 * icon. The adapter registers itself as the base item-click listener. On a tap it first asks the
 * outer listener to dismiss the menu and then opens the screen for that label, except scanning,
 * which is handed back to the outer listener's checkPermission.
 */
package net.cylalix.app.eyu.tim.timApp.adapters;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.ui.UserType;
import net.cylalix.app.eyu.ui.addressbook.AddContactActivity;
import net.cylalix.app.eyu.ui.addressbook.AddressBookActivity;
import net.cylalix.app.eyu.ui.addressbook.SelectManager;
import net.cylalix.app.eyu.ui.app.ClassNotifyCreateActivity;
import net.cylalix.app.eyu.ui.article.ImagesSelectorActivity;
import net.cylalix.app.eyu.ui.classinfo.ClassCreateOftenGroupActivity;
import net.cylalix.app.eyu.ui.contact.ContactActivity;
import net.cylalix.app.eyu.ui.contact_v6.V6SelectContactActivity;
import net.cylalix.app.eyu.ui.work.WorkArrangeActivity;
import net.cylalix.app.eyu.ui.work.WorkListStudentActivity;
import net.cylalix.app.eyu.utils.UmengEvent;

public class MoreOperateAdapter extends BaseQuickAdapter<String,BaseViewHolder> implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Each label is both the displayed text and the case key in convert and onItemClick, so
     * editing one string changes both.
     */
    public static final String SEND_HOMEWORK = "布置练习";
    public static final String START_CHAT = "发起聊天";
    public static final String WRITE_ARTICLE = "发文章";
    public static final String SEND_NOTIFY = "发通知";
    public static final String HOMEWORK = "练习";
    public static final String ADD_FRIEND = "添加好友";
    public static final String SEND_DISSCUSS = "班级讨论";
    public static final String SCAN_QRCODE = "扫一扫";
    public static final String SEND_GROUP = "发起群聊";

    /**
     * A separate outer listener from the base adapter's; set it before the menu is shown, or
     * dismiss and the scan action do nothing.
     */
    private MoreOperateAdapter.OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(MoreOperateAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public MoreOperateAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
        // this is a BaseQuickAdapter.OnItemClickListener, so overload resolution picks the base
        // setter, not the one above.
        setOnItemClickListener(this);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // START_CHAT and any unknown label have no case here, so res stays 0.
        int res = 0;
        switch (item) {
            case SEND_HOMEWORK:
                res = R.mipmap.pop_send_homework;
                break;
            case WRITE_ARTICLE:
                res = R.mipmap.pop_write_article;
                break;
            case SEND_NOTIFY:
                res = R.mipmap.pop_send_notify;
                break;
            case HOMEWORK:
                res = R.mipmap.pop_send_homework;
                break;
            case SEND_DISSCUSS:
                res = R.mipmap.class_discussion;
                break;
            case ADD_FRIEND:
                res = R.mipmap.pop_addfriends;
                break;
            case SCAN_QRCODE:
                res = R.mipmap.pop_qrcode;
                break;
            case SEND_GROUP:
                res = R.mipmap.icon_group_chat;
                break;
        }
        helper.setText(R.id.text, item)
                .setImageResource(R.id.image, res);
        // Hides the divider on the first row only and shows it on every later row.
        if(helper.getAdapterPosition()==0){
            helper.setGone(R.id.line,false);
        }else{
            helper.setGone(R.id.line,true);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The menu is dismissed before any navigation starts.
        if (onItemClickListener != null) {
            onItemClickListener.dismiss();
        }
        // Read on every tap; the discussion and chat cases dereference it, so it must not be null.
        JyUser mJyUser = EyuApplication.I.getJyUser();
        String item = getItem(position);
        switch (item){
            case SEND_HOMEWORK:
                // Action code and analytics event are recorded before the homework screen opens.
                BaseActivity.addAction("DISCOVER-JXB002-1");
                HashMap<String, String> typeHashMap = new HashMap<>();
                typeHashMap.put("type", "work_teacher_publish_home");
                UmengEvent.addEvent(mContext, "action_job", typeHashMap);
                Intent homeworkIntent = new Intent(mContext, WorkArrangeActivity.class);
                mContext.startActivity(homeworkIntent);
                break;
            case WRITE_ARTICLE:
                Intent writeArticleIntent = new Intent(mContext, ImagesSelectorActivity.class);
                mContext.startActivity(writeArticleIntent);

                break;
            case SEND_NOTIFY:
                Intent classNotifyCreateIntent = new Intent(mContext, ClassNotifyCreateActivity.class);
                mContext.startActivity(classNotifyCreateIntent);
                BaseActivity.addAction("MESSAGE-JXB0015-1");

                break;
            case HOMEWORK:
                Intent homeworkIntent0 = new Intent(mContext, WorkListStudentActivity.class);
                mContext.startActivity(homeworkIntent0);

                break;
            case ADD_FRIEND:
                Intent addFriendIntent = new Intent(mContext, AddContactActivity.class);
                mContext.startActivity(addFriendIntent);

                break;
            case SEND_DISSCUSS:
                // Opens group creation for the user's organisation, passing its id and name with
                // the message-group type.
                ClassCreateOftenGroupActivity.enterIn(mContext, mJyUser.getOrgid(), ClassCreateOftenGroupActivity.CREATE_GROUP_TYPE_FOR_MESSAGE, mJyUser.getOrganame(), null, 0);

                break;
            case SCAN_QRCODE:
                // Scanning is delegated to the outer listener, which decides on permissions; with
                // no listener the tap does nothing beyond the menu.
                if (onItemClickListener!=null){
                    onItemClickListener.checkPermission();
                }

                break;
            case SEND_GROUP:
                V6SelectContactActivity.enterIn(mContext, 1);
                break;
            case START_CHAT:
                // SelectManager.clear() runs before the contact picker opens.
                SelectManager.clear();
                Intent intent1 = null;
                // User types "0" and "2" open ContactActivity, every other type opens
                // AddressBookActivity; both receive editType 1.
                if (mJyUser.getUsertype().equals("0") || mJyUser.getUsertype().equals("2")) {
                    intent1 = new Intent(mContext, ContactActivity.class);
                } else {
                    intent1 = new Intent(mContext, AddressBookActivity.class);
                }
                intent1.putExtra("editType", 1);
                mContext.startActivity(intent1);
                BaseActivity.addAction("ME-JXB006");
                break;
        }
    }

    public interface OnItemClickListener {
        void checkPermission();
        void dismiss();
    }

    /**
     * Retail users are checked first, whatever their user type, and get the same two items as
     * parents. Every branch ends with SCAN_QRCODE, and START_CHAT is never added. Teachers get
     * group chat and discussion, and any type not matched gets article, notify, add friend and
     * scan.
     */
    public static List<String> initOperateItems() {
        JyUser mJyUser = EyuApplication.I.getJyUser();
        List<String> items = new ArrayList<>();
        if (mJyUser.isRetailUser()) {
            items.add(ADD_FRIEND);
            items.add(SCAN_QRCODE);
        } else if (UserType.PARENT.toString().equals(mJyUser.getUsertype())) {
            items.add(ADD_FRIEND);
            items.add(SCAN_QRCODE);
        } else if (UserType.STUDENT.toString().equals(mJyUser.getUsertype())) {
            items.add(WRITE_ARTICLE);
            items.add(HOMEWORK);
            items.add(ADD_FRIEND);
            items.add(SCAN_QRCODE);
        } else if (UserType.TEACHER.toString().equals(mJyUser.getUsertype())) {
            items.add(SEND_GROUP);
            items.add(SEND_DISSCUSS);
            items.add(SCAN_QRCODE);

        } else {
            items.add(WRITE_ARTICLE);
            items.add(SEND_NOTIFY);
            items.add(ADD_FRIEND);
            items.add(SCAN_QRCODE);
        }
        return items;
    }
}

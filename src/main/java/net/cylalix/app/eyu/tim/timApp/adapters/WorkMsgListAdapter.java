/*
 * Shows work messages as a list and routes taps on them. convert binds the message time, the
 * sender name (with a teacher suffix for teacher users), the assigned or returned time, the title,
 * the course tag and an unread dot, and registers the clickable child ids. A click on the main
 * area or the detail button marks the message read by writing a custom string onto its IM message,
 * then opens a screen chosen by category and subtype. A long press opens a dialog that deletes the
 * IM message locally and drops the row only when that removal succeeds.
 */
package net.cylalix.app.eyu.tim.timApp.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.EmptyUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.ext.message.TIMConversationExt;
import com.tencent.imsdk.ext.message.TIMMessageExt;

import java.util.Arrays;
import java.util.List;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.db.Contact;
import net.cylalix.app.eyu.entity.ClassEntity;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.manager.ClassEntitysManager;
import net.cylalix.app.eyu.tim.timApp.model.WorkMsgItem;
import net.cylalix.app.eyu.tim.timApp.utils.TimeUtil;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.ui.UserType;
import net.cylalix.app.eyu.ui.addressbook.AddressBookUtil;
import net.cylalix.app.eyu.ui.dialog.lib.NiftyDialogBuilder;
import net.cylalix.app.eyu.ui.work.WorkDetailActivity;
import net.cylalix.app.eyu.ui.work.WorkGuidanceDetailActivity;
import net.cylalix.app.eyu.ui.work.WorkNotificationDetailActivity;
import net.cylalix.app.eyu.ui.work.WorkUtil;
import net.cylalix.app.eyu.ui.work.spoken.SpokenHWDetailActivity;
import net.cylalix.app.eyu.utils.HttpActions;
import net.cylalix.app.eyu.widget.RoundedImageView;

import org.json.JSONObject;

/**
 * 描述：作业消息列表Adapter
 */

public class WorkMsgListAdapter extends BaseQuickAdapter<WorkMsgItem, BaseViewHolder>
        implements BaseQuickAdapter.OnItemChildClickListener,BaseQuickAdapter.OnItemChildLongClickListener{
   private MessageClickListener mListener;
    /**
     * Read once when the adapter is created; convert, forwardIntent and checkHasClass all use this
     * copy.
     */
    JyUser jyUser = EyuApplication.I.getJyUser();
    /**
     * Wraps the C2C conversation with the peer id "studentwork", created in the constructor.
     */
    TIMConversationExt conversationExt;
    public void setmListener(MessageClickListener mListener) {
        this.mListener = mListener;
    }

    public WorkMsgListAdapter(int layoutResId) {
        super(layoutResId);
        // The adapter is its own child click and long-click listener, so the ids registered in
        // convert arrive at onItemChildClick and onItemChildLongClick.
        setOnItemChildClickListener(this);
        setOnItemChildLongClickListener(this);
        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C,
                "studentwork");//会话类型：单聊
        conversationExt = new TIMConversationExt(conversation);
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkMsgItem item) {
        RoundedImageView userIcon = helper.getView(R.id.user_icon);
        int category = item.category;
        long sendTime = item.sendtime;
        String timeStr;
        // Category 95 gets the returned-time label and every other category gets the assigned-time
        // label, both using WorkUtil.format4.
        if (category == 95){
            timeStr="打回时间 : "+ WorkUtil.formatDate(sendTime,WorkUtil.format4);
        }else{
            timeStr ="布置时间 : "+ WorkUtil.formatDate(sendTime,WorkUtil.format4) ;
        }
        // In setGone the boolean means visible. The time header shows only when hasTime, the
        // course tag only when coursename is non-empty, and the red dot only while unread. Teacher
        // users see the sender's name with the teacher suffix.
        helper
                .setGone(R.id.text_time,item.hasTime)
                .setText(R.id.text_time, TimeUtil.getChatTimeStr(item.msgTime))
                .setText(R.id.name,UserType.TEACHER.toString().equals(jyUser.getUsertype())?item.realname+"老师":item.realname)
                .setText(R.id.send_time,timeStr)
                .setText(R.id.work_title,item.title)
                .setText(R.id.text_title,item.desc)
                //设置科目
                .setGone(R.id.guidance_tv,!EmptyUtils.isEmpty(item.coursename))
                .setText(R.id.guidance_tv,item.coursename)
                //小红点
                .setGone(R.id.work_mark,item.isRead?false:true)
                .addOnClickListener(R.id.lookdetail)
                .addOnClickListener(R.id.layout_main)
                .addOnLongClickListener(R.id.layout_main)
                .addOnClickListener(R.id.user_icon);
        // Loads the sender's avatar by person id, with the default user icon on error.
        Glide.with(mContext).load(HttpActions.QUERYHEADBYID+ item.persionId)
                .error(R.drawable.ico_user_default).into(userIcon);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        WorkMsgItem item = mData.get(position);
        switch (view.getId()){
            case R.id.layout_main:
            case R.id.lookdetail:
                // Marking read comes before navigation, so the dot clears even when forwardIntent
                // stops early because the user has no class.
                setMsgFlagRead(position);
                forwardIntent(position);
                break;
            case R.id.user_icon:
                Contact contact = new Contact();
                contact.setPersonId(item.persionId);
                // Opens the person's space page through a Contact that carries only the person id.
                AddressBookUtil.gotoSpatial(mContext, contact);
            break;
        }
    }

    @Override
    public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
        delDialog(position);
        // Returning true consumes the long press so the plain click handler doesn't also fire.
        return true;
    }

    /**
     * Kept as a field so the delete button's listener can dismiss the same dialog it was shown in.
     */
    NiftyDialogBuilder dialogBuilder;
    private void delDialog(int pos) {
        WorkMsgItem item = getItem(pos);
        if (item != null){
            dialogBuilder = NiftyDialogBuilder.getInstance(mContext);
            View view = LayoutInflater.from(mContext).inflate(R.layout.msg_del_dialog_view, null);
            TextView del_tv = (TextView) view.findViewById(R.id.del_tv);
            del_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogBuilder.dismiss();
                    // A row without an IM message can't be deleted; the dialog just closes. The
                    // row is removed at the position captured when the dialog opened, and only if
                    // the SDK reports that local removal succeeded.
                    if (item.message != null){
                        TIMMessageExt ext = new TIMMessageExt(item.message);
                        if (ext.remove()){
                            remove(pos);
                        }
                    }
                }
            });
            dialogBuilder.setCustomView(view);
            dialogBuilder
                    .withTitle(null)
                    .withMessage(null)
                    .withDividerColor(null).show();
        }

    }

    /**
     * 跳转到具体的作业
     */
    private void forwardIntent(int pos) {
        WorkMsgItem item = getItem(pos);
        // The class check runs before any routing, so users without a class reach no detail
        // screen.
        if(!checkHasClass()){
            Toast.makeText(mContext, "您已退出班级，无法查看", Toast.LENGTH_SHORT).show();
            return;
        }
        int category = item.category;
        // Three category groups: homework (routed by subtype), guidance, and exams (handed to the
        // listener). Any category in none of them does nothing; for example, 92 opens guidance
        // detail and 93 calls onExamClicked.
        Integer[] categories = {1,2,3,91,94,95};
        Integer[] guide = {4,5,6,92};
        Integer[] check = {7,8,9,93};
        if (Arrays.asList(categories).contains(category)){
            String subType = item.subtype;
            String[] subTypes = {"t", "t1", "t2", "t3"};
            // Subtypes t to t3 open work detail, t4 opens notification detail and t6 opens spoken
            // homework; any other subtype does nothing.
            if (Arrays.asList(subTypes).contains(subType)){
                WorkDetailActivity.launchFromMessage(mContext,item.workid,item.cid);
            }else if ("t4".equals(subType)){
                WorkNotificationDetailActivity.launchFromMessage(mContext,item.workid,item.cid);
            }
            else if ("t6".equals(subType)){

                String usertype = jyUser.getUsertype();
                // Parents and students get the student view, which needs mContext to be a
                // BaseActivity; other user types open it from the message.
                if (!TextUtils.isEmpty(usertype)&& (usertype.equals(UserType.PARENT.toString()) || usertype.equals(UserType.STUDENT.toString()))) {
                    SpokenHWDetailActivity.launchFromStudent((BaseActivity)mContext,jyUser,item.workid,null);
                } else {

                    SpokenHWDetailActivity.launchFromMessage(mContext,item.workid);
                }

            }
        }else if(Arrays.asList(guide).contains(category)){
            WorkGuidanceDetailActivity.launchFromMessage(mContext,item.workid);
        }else if(Arrays.asList(check).contains(category)){
            if (mListener != null){
                mListener.onExamClicked(item.workid);
            }
        }

    }

    /**
     * 检测是否有班级
     */
    private boolean checkHasClass(){
        // Only the first class entity is checked; the result is true when that entity has a
        // non-empty class id and false when the list is null or empty.
        String classId = "";
        List<ClassEntity> classEntities = ClassEntitysManager.paserClassEntities(
                jyUser.getClassEntitys());
        if (classEntities != null && !classEntities.isEmpty()){
            classId = classEntities.get(0).getClassId();
        }
        return !TextUtils.isEmpty(classId);
    }

    /**
     * 设置消息为已读
     */
    private void setMsgFlagRead(int pos){
        WorkMsgItem item = getItem(pos);
        try{
            // Only unread items with an IM message change: {"isRead":true} is written as the
            // message's custom string, then the local flag and the row are updated. Any exception
            // is printed and leaves the item unread.
            if (!item.isRead){
                TIMMessage message = item.message;
                if (message != null){
                    TIMMessageExt ext = new TIMMessageExt(message);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("isRead",true);
                    ext.setCustomStr(jsonObject.toString());
                    item.isRead = true;
                    notifyItemChanged(pos);
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Implemented by the host to handle exam-category messages, which receive only the work id.
     */
    public interface MessageClickListener{
        void onExamClicked(String examId);
    }
}

/*
 * Drives a mixed message list that holds group discussion entries (ClassMessageBean) and notice
 * entries (NewMessageListBean), picking one row layout per entry from its class, its to-do flag
 * and its numeric type. convert sends each row to a type-specific binder that fills names, text,
 * time, the unread badge and any media. The adapter is also its own item, child and long-press
 * listener: taps open a chat, a detail screen or a browser page with a freshly fetched ticket, and
 * long presses delete the entry through its DAO. Read, confirm and delete results update the row
 * and post a refresh_unread_count event on EventBus. Shared state includes the DAOs and user
 * captured at construction, the single operate popup, the last voice row tapped and the time
 * handed in through setCurrentTime, which should be set before a to-do row can be tapped.
 */
package net.cylalix.app.eyu.tim.timApp.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.EmptyUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.google.gson.Gson;
import com.tencent.imsdk.TIMConversationType;

import de.greenrobot.event.EventBus;

import edu.whty.net.article.adpater.CommonAdapter;
import edu.whty.net.article.tools.DialogUtils;
import edu.whty.net.article.tools.ViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.EyuPreference;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.entity.AppResultScore;
import net.cylalix.app.eyu.entity.InteractiveClass;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.log.Log;
import net.cylalix.app.eyu.recast.db.DbManager;
import net.cylalix.app.eyu.recast.db.greendao.ClassMessageBeanDao;
import net.cylalix.app.eyu.recast.db.greendao.DaoSession;
import net.cylalix.app.eyu.recast.db.greendao.MessageDisturbDao;
import net.cylalix.app.eyu.recast.db.greendao.NewMessageListBeanDao;
import net.cylalix.app.eyu.recast.http.subscriber.BaseSubscriber;
import net.cylalix.app.eyu.recast.module.api.HttpApi;
import net.cylalix.app.eyu.tim.common.EventMsg;
import net.cylalix.app.eyu.tim.timApp.model.ClassMessageBean;
import net.cylalix.app.eyu.tim.timApp.model.InteractiveClassItem;
import net.cylalix.app.eyu.tim.timApp.model.MessageDisturb;
import net.cylalix.app.eyu.tim.timApp.model.NewMessageListBean;
import net.cylalix.app.eyu.tim.timApp.ui.AppReminderMessageActivity;
import net.cylalix.app.eyu.tim.timApp.ui.ChatActivity;
import net.cylalix.app.eyu.tim.timApp.ui.DiscussionStatisticsActivity;
import net.cylalix.app.eyu.tim.timApp.ui.ToDoListActivity;
import net.cylalix.app.eyu.tim.timApp.ui.view.ExpandTextView;
import net.cylalix.app.eyu.tim.timApp.utils.ChatUtils;
import net.cylalix.app.eyu.tim.timApp.utils.MsgListUtils;
import net.cylalix.app.eyu.tim.timApp.utils.PageShowUtils;
import net.cylalix.app.eyu.ui.UserType;
import net.cylalix.app.eyu.ui.app.ResultDetailActivity;
import net.cylalix.app.eyu.ui.gateway.X5BrowserActivity;
import net.cylalix.app.eyu.ui.message.InteractiveClassDetailActivity;
import net.cylalix.app.eyu.ui.register.utils.ClickUtils;
import net.cylalix.app.eyu.ui.register_new.moudle.TicketResponse;
import net.cylalix.app.eyu.ui.spatial.view.SpatialImagePreviewActivity;
import net.cylalix.app.eyu.utils.DateUtil;
import net.cylalix.app.eyu.utils.DensityUtil;
import net.cylalix.app.eyu.utils.lib_mgson.MGson;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers itself for plain clicks, child clicks and long clicks in the constructor, so every
 * gesture on any row is handled in this class rather than by the hosting screen.
 */
public class MsgListAdapter extends BaseQuickAdapter<Object, BaseViewHolder> implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemLongClickListener {
    /**
     * View-type keys returned by the multi-type delegate, not the server's message type codes;
     * getItemType maps one onto the other, for example server type 12 becomes SCHOOL_INFO_TYPE (3)
     * and server type 3 becomes APP_NOTICE (4).
     */
    public static final int DISCUSS_TYPE =    1;
    public static final int NOTIFY_TYPE =     2;
    public static final int SCHOOL_INFO_TYPE = 3;
    public static final int APP_NOTICE =      4;
    public static final int HOME_WORK =       5;
    public static final int CLASS_ROOM =      6;
    public static final int QUESTIONNAIRE =   7;
    public static final int PLATFORM_ACTIVITY = 8;
    public static final int PUNCH_IN =        9;
    public static final int TO_DO_LIST =        10;


    /**
     * Adapter position of the discussion row whose voice bubble was tapped last; stays -1 until
     * the first tap, after which the voice click handler refreshes that row before starting a new
     * clip.
     */
    private int lastAudioPos = -1;
    private long currentTime;
    /**
     * Position of the most recent child click, written at the start of onItemChildClick.
     */
    private int lastP;
    /**
     * The single operate popup; onItemChildClick dismisses and nulls any showing instance before
     * building a new one, so at most one is on screen.
     */
    PopupWindow popupWindow;
    /**
     * Gates long-press deletion of notice rows only; discussion rows can be deleted whatever this
     * holds.
     */
    private boolean canDel = true;

    /**
     * Looked up once in the constructor and reused for do-not-disturb checks in the binders.
     */
    MessageDisturbDao disturbDao;
    /**
     * Used for the read, confirm, unread-clearing and delete operations on notice entries.
     */
    NewMessageListBeanDao messageListBeanDao;
    /**
     * Used only to delete discussion entries on long press.
     */
    ClassMessageBeanDao messageBeanDao;

    /**
     * Captured once at construction; its ids feed chat peer ids and URL parameters, and its person
     * id decides whether a discussion was published by the current user.
     */
    JyUser jyUser;

    public MsgListAdapter(@Nullable List<Object> data) {
        super(data);
        // All three DAOs come from one DaoSession so reads and writes made from this adapter go
        // through the same session.
        DaoSession daoSession = DbManager.getDaoSession(mContext);
        disturbDao = daoSession.getMessageDisturbDao();
        messageListBeanDao = daoSession.getNewMessageListBeanDao();
        messageBeanDao = daoSession.getClassMessageBeanDao();
        jyUser = EyuApplication.I.getJyUser();

        // The type decision runs per item, so one list can mix both bean classes freely.
        setMultiTypeDelegate(new MultiTypeDelegate<Object>() {
            @Override
            protected int getItemType(Object data) {
                // Anything that is not a ClassMessageBean is cast to NewMessageListBean, so only
                // these two classes may be placed in the data list; another class would throw
                // ClassCastException here.
                if(data instanceof ClassMessageBean){
                    return DISCUSS_TYPE;
                }else {
                    NewMessageListBean bean = (NewMessageListBean)data;
                    boolean todo = bean.getTodo();
                    // The to-do flag is checked before the type code, so a to-do entry always gets
                    // the to-do layout whatever its type.
                    if(todo){
                        return TO_DO_LIST;
                    }
                    if(bean.getType()==1){
                        return NOTIFY_TYPE;
                    }else if(bean.getType() == 2 || bean.getType() == 12){
                        return SCHOOL_INFO_TYPE;
                    }else if(bean.getType() == 4){
                        return HOME_WORK;
                    }else if(bean.getType() == 5){
                        return CLASS_ROOM;
                    }else if(bean.getType() == 7){
                        return QUESTIONNAIRE;
                    }else if(bean.getType() == 8){
                        return PLATFORM_ACTIVITY;
                    }else if(bean.getType() == 11){
                        return PUNCH_IN;
                    }
                    // Fallback for every code not listed above, including 3, 6, 9 and 10, which
                    // all render with the app notice layout.
                    return APP_NOTICE;
                }
            }
        });

        // Every key the delegate can return is paired with a layout here; adding a new row kind
        // needs both a branch in getItemType and a registration in this chain, plus a case in
        // convert.
        getMultiTypeDelegate().registerItemType(DISCUSS_TYPE,R.layout.adapter_class_message_item)
                .registerItemType(NOTIFY_TYPE,R.layout.adapter_notify_item)
                .registerItemType(SCHOOL_INFO_TYPE,R.layout.adapter_school_information_item)
                .registerItemType(APP_NOTICE,R.layout.adapter_app_notice_item)
                .registerItemType(HOME_WORK,R.layout.adapter_home_work_item)
                .registerItemType(CLASS_ROOM,R.layout.adapter_class_record_item)
                .registerItemType(QUESTIONNAIRE,R.layout.adapter_inquire_item)
                .registerItemType(PLATFORM_ACTIVITY,R.layout.adapter_activity_item)
                .registerItemType(PUNCH_IN,R.layout.adapter_punch_in_item)
                .registerItemType(TO_DO_LIST,R.layout.adapter_to_do_list_item);
        // The three registrations make this adapter the receiver of all row gestures; replacing
        // one from outside would bypass the matching handler below.
        setOnItemChildClickListener(this);
        setOnItemClickListener(this);
        setOnItemLongClickListener(this);
    }

    /**
     * Stores the value passed on to the to-do screen when its row is tapped.
     */
    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    /**
     * Switching this off stops long-press deletion of notice rows; discussion rows are unaffected.
     */
    public void setCanDel(boolean canDel) {
        this.canDel = canDel;
    }

    /**
     * Stores the callback in showPopView.
     */
    public void setShowPopView(ShowPopView showPopView) {
        this.showPopView = showPopView;
    }

    private ShowPopView showPopView;

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int pos) {
        lastP = pos;
        switch (view.getId()){
            // No work of its own; the cover URL that onSchoolInfo stores as a tag on this view is
            // opened by the preview step after the switch.
            case R.id.image:
                break;
            case R.id.operate:
                // The operate child is registered only by onNotify, so the item behind it is
                // always a notice entry and the cast holds.
                NewMessageListBean listBean = (NewMessageListBean)adapter.getItem(pos);
                // Closing and clearing the previous popup first keeps the window from leaking when
                // operate is tapped again while it is open.
                if(popupWindow != null && popupWindow.isShowing()){
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                try {
                    // A missing sendername or senderid key makes toString throw a
                    // NullPointerException, which the catch below logs, so nothing else happens
                    // for that tap.
                    Map<String, Object> map = MsgListUtils.convert2Map(listBean);
                    String senderName = map.get("sendername").toString();
                    String senderId = map.get("senderid").toString();
                    // With both sender id and name present the user gets a two-action popup;
                    // otherwise the entry is marked confirmed straight away without asking.
                    if(!EmptyUtils.isEmpty(senderId) && !EmptyUtils.isEmpty(senderName)){
                        View v = LayoutInflater.from(mContext).inflate(R.layout.pop_notice_view,null);
                        // The first action closes the popup and asks whether to open a private
                        // chat with the sender.
                        ClickUtils.clickView(v.findViewById(R.id.question), new ClickUtils.ClickCallBack() {
                            @Override
                            public void doWhat() {
                                popupWindow.dismiss();
                                DialogUtils.showCustomDialog(mContext, "需要咨询" + senderName + "吗", new DialogUtils.OnDialogClickListener() {
                                    @Override
                                    public void onConfirmClick(View view) {
                                        // The peer id is the user's loginPlatformCode followed
                                        // directly by senderId with no separator, matching the id
                                        // form expected by the one-to-one chat.
                                        ChatActivity.navToChat(mContext, jyUser.getLoginPlatformCode() + senderId, senderName, TIMConversationType.C2C, null);
                                    }

                                    @Override
                                    public void onCancelClick(View view) {

                                    }
                                }, false, "私聊");
                            }
                        });

                        // The second action closes the popup and marks the notice confirmed
                        // without opening any screen.
                        ClickUtils.clickView(v.findViewById(R.id.read), new ClickUtils.ClickCallBack() {
                            @Override
                            public void doWhat() {
                                popupWindow.dismiss();
                                // On success the bean's confirm flag is set and the row is
                                // rebound, so onNotify swaps the operate button to its read
                                // background and clears its text.
                                NewMessageListBean.setNoticeMsgConfirmWithoutInterface(listBean, messageListBeanDao, new ChatUtils.CallBack<Boolean>() {
                                    @Override
                                    public void doNext(Boolean aBoolean) {
                                        if(aBoolean){
                                            listBean.setNoticeConfirm(true);
                                            adapter.setData(pos,listBean);
                                            adapter.notifyItemChanged(pos);
                                        }
                                    }
                                });
                            }
                        });
                        // Popup is 155 by 36 dp; these sizes are also the basis of the offsets
                        // computed below.
                        int height = DensityUtil.dp2px(mContext,36);
                        int width = DensityUtil.dp2px(mContext,155);
                        popupWindow = new PopupWindow(v,width,height);
                        // A transparent background together with setFocusable lets a touch outside
                        // the popup dismiss it and lets the back key close it.
                        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
                        popupWindow.setFocusable(true);
                        int[] location = new int[2];
                        view.getLocationOnScreen(location);
                        // Shifting left by 158 dp places the 155 dp popup just left of the button
                        // with a 3 dp gap; at density 3 and a button at x=600px, offsetX = 600 -
                        // 474 = 126px and the popup ends at 591px, 9px before the button.
                        int offsetX = location[0] - DensityUtil.dp2px(mContext, 158);
                        // Raising the popup by 6 dp lines it up with the operate button.
                        int offsetY = location[1]-DensityUtil.dp2px(mContext, 6);
                        popupWindow.showAtLocation(view,
                                Gravity.NO_GRAVITY, offsetX, offsetY);
                    }else {
                        // Same confirm path as the popup's second action, taken when sender
                        // details are missing.
                        NewMessageListBean.setNoticeMsgConfirmWithoutInterface(listBean, messageListBeanDao, new ChatUtils.CallBack<Boolean>() {
                            @Override
                            public void doNext(Boolean aBoolean) {
                                if(aBoolean){
                                    listBean.setNoticeConfirm(true);
                                    adapter.setData(pos,listBean);
                                    adapter.notifyItemChanged(pos);
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                // Returning here skips the image preview step for unhandled children.
                return;
        }
        // 视图带有图片地址时预览图片
        Object object = view.getTag(R.id.view_holder_type);
        if(object != null && !EmptyUtils.isEmpty(object.toString())){
            ArrayList arrayList = new ArrayList();
            arrayList.add(object.toString());
            // The preview opens with a single-item list starting at index 0.
            SpatialImagePreviewActivity.launch(mContext,arrayList,0);
        }
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        Object obj = getItem(position);
        if(obj instanceof NewMessageListBean){
            NewMessageListBean listBean = (NewMessageListBean) obj;
            // To-do rows, type 3 entries and all notice rows while canDel is false are refused;
            // for example a type 1 notice with canDel true gets the dialog.
            if(!listBean.getTodo() && listBean.getType()!=3 && canDel){
                 DialogUtils.showCustomDialog(mContext, "确定删除该消息？", new DialogUtils.OnDialogClickListener() {
                     @Override
                     public void onConfirmClick(View view) {
                         // Deletion goes through the bean's own DAO helper; the row is removed
                         // only when the callback reports success, so a failed delete leaves the
                         // list unchanged.
                         NewMessageListBean.deleteMessage(listBean,
                                 messageListBeanDao, new ChatUtils.CallBack<Boolean>() {
                                     @Override
                                     public void doNext(Boolean aBoolean) {
                                         if(aBoolean){
                                             // Uses the position captured at the moment of the
                                             // long press, so the list must not have shifted
                                             // between the press and the callback.
                                             adapter.remove(position);
                                             // The event tells other screens to recount unread
                                             // messages after a row disappears.
                                             EventBus.getDefault().post(new EventMsg(null, "refresh_unread_count"));
                                         }
                                     }
                                 });
                     }

                     @Override
                     public void onCancelClick(View view) {

                     }
                 }, false, "删除");
                return true;
            }else {
                return false;
            }
        }else {
            // Discussion entries always offer deletion, with no check on canDel or on who
            // published them.
            ClassMessageBean classMessageBean = (ClassMessageBean)obj;
            DialogUtils.showCustomDialog(mContext, "确定删除该消息？", new DialogUtils.OnDialogClickListener() {
                @Override
                public void onConfirmClick(View view) {
                    ClassMessageBean.deleteMessage(classMessageBean,
                            messageBeanDao, new ChatUtils.CallBack<Boolean>() {
                                @Override
                                public void doNext(Boolean aBoolean) {
                                    if(aBoolean){
                                        adapter.remove(position);
                                        EventBus.getDefault().post(new EventMsg(null, "refresh_unread_count"));
                                    }
                                }
                            });
                }

                @Override
                public void onCancelClick(View view) {

                }
            }, false, "删除");
            return true;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Object obj = adapter.getItem(position);
        if(obj instanceof ClassMessageBean){
            ClassMessageBean messageBean = (ClassMessageBean) obj;
            // The discussion id is the group conversation id, and the bean is passed along so the
            // chat screen gets the discussion's details.
            ChatActivity.navToChat(mContext, messageBean.getDiscussionId(), "", TIMConversationType.Group, messageBean);
        }else {
            NewMessageListBean listBean = (NewMessageListBean) obj;
            if(listBean.getTodo()){
                // todo 查看
                ToDoListActivity.launchSelf(mContext, currentTime);
            } else  if(listBean.getType() == 3 || listBean.getType() == 10){
                // 应用消息处理
                NewMessageListBean.setMessageNoReadInvisible(3,messageListBeanDao);
                NewMessageListBean.setMessageNoReadInvisible(10,messageListBeanDao);
                EventBus.getDefault().post(new EventMsg(null, "refresh_unread_count"));
                // The reminder list is always opened with 3, even when the tapped entry is type
                // 10.
                AppReminderMessageActivity.launch(mContext,3);
            }else {
                try {
                    // Built once up front for the default branch; the score branch builds its own
                    // map from the same bean.
                    Map<String, Object> map = MsgListUtils.convert2Map(listBean);
                    String businessType = listBean.getBusinessType();
                    // A null business type makes the string switch throw a NullPointerException,
                    // which the outer catch logs; the read marking below still runs because it
                    // sits after that catch.
                    switch (businessType){
                        case "score":
                            // Only scoreid and title from the message are needed to open the score
                            // detail screen.
                            Map<String,Object> scoreMap = MsgListUtils.convert2Map(listBean);
                            String title = scoreMap.get("title").toString();
                            String scoreid = scoreMap.get("scoreid").toString();
                            AppResultScore item = new AppResultScore();
                            item.setScoreviewid(scoreid);
                            item.setTitle(title);
                            ResultDetailActivity.launchSelf(mContext,item);
                            break;
                        case "mobilecourse":
                            // The message content is parsed as a generic map and its content value
                            // is serialized back to JSON, so the nested object can be parsed again
                            // as an InteractiveClassItem.
                            Gson gson = MGson.newGson();
                            Map<String,Object> objectMap = gson.fromJson(listBean.getMessageContent(),Map.class);
                            Object contentObj = objectMap.get("content");
                            InteractiveClassItem interactiveClassItem =
                                    gson.fromJson(gson.toJson(contentObj), InteractiveClassItem.class);
                            try {
                                List<InteractiveClass> adapterList = interactiveClassItem.msg;
                                List<InteractiveClass> mTempList = new ArrayList<>();
                                // Entries whose typeId equals the fixed id below, ignoring case,
                                // are left out; the rest and their count go to the detail screen.
                                for (InteractiveClass mint : adapterList
                                        ) {
                                    if (mint.getTypeId().equalsIgnoreCase("55cc7dd17c1fe57839e201ad"))
                                        continue;
                                    mTempList.add(mint);
                                }
                                Intent intent = new Intent(mContext, InteractiveClassDetailActivity.class);
                                intent.putExtra("list", (Serializable) mTempList);
                                intent.putExtra("title", interactiveClassItem.title);
                                intent.putExtra("size", mTempList.size());
                                mContext.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        default:
                            // A missing appMessageUrl key throws a NullPointerException, caught by
                            // the outer catch; an empty URL opens nothing but still marks the
                            // message read.
                            String url = map.get("appMessageUrl").toString();
                            if(!EmptyUtils.isEmpty(url)){
                                final StringBuffer buffer = new StringBuffer(url);
                                // Picks the separator so user parameters join an existing query;
                                // "page?a=1" becomes "page?a=1&personId=..." while "page" becomes
                                // "page?personId=...".
                                if(url.contains("?")){
                                    buffer.append("&");
                                }else {
                                    buffer.append("?");
                                }
                                buffer.append("personId").append("=").append(jyUser.getPersonid())
                                        .append("&").append("loginPlatformCode").append("=").append(jyUser.getLoginPlatformCode())
                                        .append("&").append("platformCode").append("=").append(jyUser.getPlatformCode());
                                // Only for a parent opening a studentwork message is the list of
                                // the parent's children in that message's class added, and only
                                // when both the class id and the children data are present.
                                if(UserType.PARENT.toString().equals(jyUser.getUsertype()) && "studentwork".equals(listBean.getBusinessType())){
                                    if(!EmptyUtils.isEmpty(listBean.getClassId()) && !EmptyUtils.isEmpty(jyUser.getChilds())){
                                        List<String> list = new ArrayList<>();
                                        try {
                                            // The children data is read as a JSON array of
                                            // objects, each with a personid and an optional
                                            // classEntitys array whose objects carry classId; a
                                            // parse error keeps whatever ids were collected before
                                            // it.
                                            JSONArray array = new JSONArray(jyUser.getChilds());
                                            for (int i = 0; i < array.length(); i++) {
                                                JSONObject object = (JSONObject) array.getJSONObject(i);
                                                String personid = object.optString("personid");
                                                JSONArray jsonArray = object.optJSONArray("classEntitys");
                                                for (int j = 0; jsonArray != null && j < jsonArray.length(); j++) {
                                                    JSONObject jsonObject = jsonArray.getJSONObject(j);
                                                    String classid = jsonObject.optString("classId");
                                                    if(classid.equals(listBean.getClassId())){
                                                        list.add(personid);
                                                    }
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // Ids are joined with commas and the final trailing comma
                                        // is cut; for children p1 and p2 the text
                                        // "childsId=p1,p2," becomes "childsId=p1,p2".
                                        if(!EmptyUtils.isEmpty(list)){
                                            buffer.append("&").append("childsId").append("=");
                                            for (String str : list
                                                    ) {
                                                buffer.append(str).append(",");
                                            }
                                            buffer.deleteCharAt(buffer.length()-1);
                                        }
                                    }
                                }

                                // The ticket is the last parameter and the browser opens only from
                                // this callback; a null ticket appends the text null, and a null
                                // response from the ticket request never calls back at all.
                                getTicket(mContext, new ChatUtils.CallBack<String>() {
                                    @Override
                                    public void doNext(String s) {
                                        buffer.append("&").append("ticket").append("=").append(s);
                                        X5BrowserActivity.launchSelf(mContext, buffer.toString(), true);
                                    }
                                });
                            }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 设置消息已读
                NewMessageListBean.setMessageRead(listBean, messageListBeanDao, new ChatUtils.CallBack<Boolean>() {
                    @Override
                    public void doNext(Boolean aBoolean) {
                        if(aBoolean){
                            adapter.notifyItemChanged(position);
                            EventBus.getDefault().post(new EventMsg(null, "refresh_unread_count"));
                        }
                    }
                });
            }
        }
    }

    /**
     * Fetches a login ticket for the current session and hands it to callBack; with no logged-in
     * user it answers null at once, otherwise the request runs on the io scheduler and the answer
     * arrives on the main thread.
     */
    public static void getTicket(final Context context, final ChatUtils.CallBack<String> callBack){
        JyUser jyUser = EyuApplication.I.getJyUser();
        if(jyUser == null){
            callBack.doNext(null);
        }else {
            // Reads the stored session id, falling back to an empty string when none is saved.
            String usessionid = EyuPreference.I().getString("usessionid", "");
            HttpApi.Instanse().getRegisterService(jyUser.getAamifUrl()).getTicketByUsession(usessionid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<TicketResponse>(context, "", !EmptyUtils.isEmpty(context)) {

                        @Override
                        public void onError(Throwable t) {
                            super.onError(t);
                            callBack.doNext(null);
                        }

                        @Override
                        public void doOnNext(TicketResponse result) {
                            // A null response produces no callback, leaving the caller waiting.
                            if (result != null) {
                                try {
                                    // Any result code other than the exact string compared here is
                                    // turned into an exception, so the catch answers null; only
                                    // that code delivers result.ticket.
                                    if(!"000000".equals(result.result)){
                                        throw new Exception("");
                                    }
                                    String ticket = result.ticket;
                                    callBack.doNext(ticket);
                                } catch (Exception e) {
                                    callBack.doNext(null);
                                }
                            }
                        }

                    });
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        helper.setGone(R.id.line,helper.getAdapterPosition()-getHeaderLayoutCount() == mData.size()-1);
        // Dispatches on the view type chosen by the delegate; each case must match a key
        // registered in the constructor.
        switch (helper.getItemViewType()){
            case DISCUSS_TYPE:
                onDiscuss(helper,item);
                break;
            case NOTIFY_TYPE:
                onNotify(helper,item);
                break;
            case SCHOOL_INFO_TYPE:
                onSchoolInfo(helper,item);
                break;
            case APP_NOTICE:
                onAppNotice(helper,item);
                break;
            case HOME_WORK:
                onHomeWork(helper,item);
                break;
            case CLASS_ROOM:
                onClassRecord(helper,item);
                break;
            case QUESTIONNAIRE:
                onInquire(helper,item);
                break;
            case PLATFORM_ACTIVITY:
                onActivity(helper,item);
                break;
            case PUNCH_IN:
                onPunch(helper,item);
                break;
            case TO_DO_LIST:
                onToDo(helper,item);
                break;
        }
    }

    /**
     * Binds a discussion row: resolves the class label, sets publisher text, unread badge,
     * expandable subject, optional voice bubble and up to three images, then wires the expand,
     * voice and statistics taps.
     */
    private void onDiscuss(BaseViewHolder helper, Object obj){
        final ClassMessageBean item = (ClassMessageBean) obj;
        TextView name = helper.getView(R.id.name);
        ImageView notDisturbImg = helper.getView(R.id.not_disturb_img);
        final ExpandTextView subject = helper.getView(R.id.subject);
        final TextView notice = helper.getView(R.id.notice);
        final LinearLayout expandOperate = helper.getView(R.id.expand_operate);
        final TextView expand = helper.getView(R.id.expand);
        final ImageView expandImg = helper.getView(R.id.expand_img);
        final RelativeLayout voiceLinear = helper.getView(R.id.voice_linear);
        final ImageView voiceImg = helper.getView(R.id.voice_img);
        TextView voiceText = helper.getView(R.id.voice_text);
        final GridView imageLinear = helper.getView(R.id.image_linear);
        TextView time = helper.getView(R.id.time);
        RelativeLayout lookAndRead = helper.getView(R.id.look_and_read);
        LinearLayout ll_view = helper.getView(R.id.ll_view);
        LinearLayout ll_commit = helper.getView(R.id.ll_commit);
        TextView look = helper.getView(R.id.look);
        TextView read = helper.getView(R.id.read);
        String className;
        // Type "2" and type "3" with a school id use the user's organisation name, type "3"
        // without one looks the class up by id, and any other type keeps the bean's own className.
        if ("2".equals(item.discussionType)) {
            className = jyUser.getOrganame();
        } else if ("3".equals(item.discussionType)) {
            if (!EmptyUtils.isEmpty(item.schoolId)) {
                className = jyUser.getOrganame();
            } else {
                className = MsgListUtils.map.get(item.classId);
            }
        } else {
            className = item.className;
        }
        // When no label was found but a class id exists the lookup map is tried again; the result
        // is written back into the bean because showClassNameAndOwnerName reads item.className.
        if (EmptyUtils.isEmpty(className) && !EmptyUtils.isEmpty(item.classId)) {
            item.className = MsgListUtils.map.get(item.getClassId());
        } else {
            item.className = className;
        }
        showClassNameAndOwnerName(item,name,lookAndRead,look,read);
        // A disturb value of "1" shows the muted icon and switches every badge below to its gray
        // variant.
        notDisturbImg.setVisibility("1".equals(item.disturb)?View.VISIBLE:View.GONE);
        long num = item.unreadCount;
        // Badge thresholds: 1 to 9 use the small dot, 10 to 99 the wider dot, above 99 show "99+";
        // for example 150 unread shows "99+" on the widest background.
        if (num > 0) {
            notice.setVisibility(View.VISIBLE);
            if (num > 99) {
                notice.setText("99+");
                notice.setBackgroundResource("1".equals(item.disturb)?R.drawable.reddot99_gray:R.drawable.reddot99);
            } else if (num > 9) {
                String msg = String.valueOf(num);
                notice.setText(msg);
                notice.setBackgroundResource("1".equals(item.disturb)?R.drawable.reddot2_gray:R.drawable.reddot2);
            } else {
                String msg = String.valueOf(num);
                notice.setText(msg);
                notice.setBackgroundResource("1".equals(item.disturb)?R.drawable.reddot_gray:R.drawable.reddot);
            }
        } else {
            notice.setVisibility(View.GONE);
        }
        // The bean's expand flag is passed in so a recycled row restores the state the user left
        // it in; onLoss hides the toggle when the subject needs no expanding.
        subject.setText(item.subject,item.expand, new ExpandTextView.Callback() {
            @Override
            public void onExpand() {
                expandOperate.setVisibility(View.VISIBLE);
                expand.setText("收起");
                expandImg.setRotation(180);
            }

            @Override
            public void onCollapse() {
                expandOperate.setVisibility(View.VISIBLE);
                expand.setText("展开全部");
                expandImg.setRotation(0);
            }

            @Override
            public void onLoss() {
                expandOperate.setVisibility(View.GONE);
            }
        });
        if (EmptyUtils.isEmpty(item.voicePath)) {
            voiceLinear.setVisibility(View.GONE);
        } else {
            // Bubble width grows with clip length as 50 + 120 × seconds / 60 dp, so a 30-second
            // clip is 110 dp wide and a 60-second clip 170 dp, with a fixed height of 30 dp.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    DensityUtil.dp2px(mContext, (int) ((50 + 120 * item.voiceLength / 60.0))),
                    DensityUtil.dp2px(mContext, 30));
            params.topMargin = DensityUtil.dp2px(mContext, 15);
            params.leftMargin = DensityUtil.dp2px(mContext, 15);
            params.rightMargin = DensityUtil.dp2px(mContext, 15);
            voiceLinear.setLayoutParams(params);
            voiceLinear.setVisibility(View.VISIBLE);
            voiceText.setText(item.voiceLength + "″");
            // Each bind gives the bubble a new background from this resource, which the voice
            // click handler later casts to AnimationDrawable and passes to the listener.
            voiceImg.setBackgroundResource(R.drawable.left_voice);
        }
        if (item.getImageArray() != null && item.getImageArray().length > 0) {
            // Grid width is the screen width less 60 dp of margins.
            int mForwardGridWidth = mContext.getResources().getDisplayMetrics().widthPixels
                    - DensityUtil.dp2px(mContext, 60);
            // No more than three images are shown, one per column.
            int image_count = item.getImageArray().length > 3 ? 3 : item.getImageArray().length;
            // Tile width shares the grid after 5 dp gaps; at 1080px and density 3 the grid is
            // 900px, so three images give (900 - 30) / 3 = 290px tiles.
            int mForwardGridItemWidth = (mForwardGridWidth - (image_count - 1) * DensityUtil.dp2px(mContext, 5)) / image_count;
            imageLinear.setNumColumns(image_count);
            // A single image gets a half-height tile, and the last argument counts the hidden
            // images, so five images show three tiles and "+2".
            ImageShowAdapter adapter = new ImageShowAdapter(mForwardGridItemWidth, image_count == 1 ? mForwardGridItemWidth / 2 : mForwardGridItemWidth, item.getImageArray().length - image_count);
            List<String> list = new ArrayList<>();
            for (int j = 0; j < image_count; j++) {
                list.add(item.getImageArray()[j]);
            }
            adapter.initAdapter(mContext, R.layout.view_message_image, list);
            imageLinear.setAdapter(adapter);
            // Preview receives every image in the bean, not only the three shown, starting at the
            // tapped tile; tiles are the first images in order, so the position lines up.
            imageLinear.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ArrayList<String> imageList = new ArrayList<String>();
                    for (String img:item.getImageArray()
                         ) {
                        imageList.add(img);
                    }
                    SpatialImagePreviewActivity.launch(mContext,imageList,position);
                }
            });
            imageLinear.setVisibility(View.VISIBLE);
        } else {
            imageLinear.setVisibility(View.GONE);
        }
        time.setText(DateUtil.getDateStr(mContext, item.getMessageTime()));

        // The flag is flipped on the bean first so the next bind of this row keeps the new state.
        expandOperate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.expand = !item.expand;
                subject.setChanged(item.expand);
            }
        });

        voiceLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationDrawable frameAnimatio;
                // When an earlier voice row exists it is rebound first, giving it a new
                // background, before the clip of this row starts; both branches start playback
                // only when a listener is set.
                if (lastAudioPos == -1) {
                    frameAnimatio = (AnimationDrawable) voiceImg.getBackground();
                    if(playAudioListener!=null){
                        playAudioListener.play(item.voicePath,frameAnimatio);
                    }
                } else {
                    notifyItemChanged(lastAudioPos);
                    frameAnimatio = (AnimationDrawable) voiceImg.getBackground();
                    if(playAudioListener!=null){
                        playAudioListener.play(item.voicePath,frameAnimatio);
                    }
                }
                // Remembers this row for the next voice tap.
                lastAudioPos = helper.getAdapterPosition();
            }
        });
        // Both statistics areas open the same screen with the bean, using 0 for the view counter
        // and 1 for the speaking counter.
        ll_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DiscussionStatisticsActivity.launch(mContext,item,0);
            }
        });

        ll_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DiscussionStatisticsActivity.launch(mContext,item,1);
            }
        });
    }

    /**
     * Paths ending in .gif, in any case, load as animated GIFs caching the source; anything else,
     * including a null or empty path, loads as a still bitmap with no fade and full disk caching.
     */
    private void loadImageByImageLoader(String file_ab_path, ImageView mImageView) {
        if(!EmptyUtils.isEmpty(file_ab_path) && file_ab_path.toLowerCase().endsWith(".gif")){
            Glide.with(mContext).load(file_ab_path).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(mImageView);
        }else {
            Glide.with(mContext).load(file_ab_path).asBitmap().dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(mImageView);
        }
    }


    /**
     * Sets the label as class name, four non-breaking spaces and the publisher, and shows the view
     * and speak counters only for the user's own discussions.
     */
    private void showClassNameAndOwnerName(final ClassMessageBean item, final TextView name, final RelativeLayout lookAndRead, TextView look, final TextView read){
        // The bean is stored as a tag so the async name lookup can tell whether this view still
        // shows the same row when it returns.
        name.setTag(item);
        // A discussion published by someone else hides the counters and resolves the publisher's
        // name asynchronously; an empty publishId counts as the user's own.
        if (!EmptyUtils.isEmpty(item.publishId) && !item.publishId .equals(jyUser.getPersonid())) {
            //由他人发布的消息
            lookAndRead.setVisibility(View.GONE);
            ChatUtils.getInstance().getUserInfo(item.publishId, new ChatUtils.CallBack<JyUser>() {
                @Override
                public void doNext(JyUser jyUser) {
                    // Skips the update when no user came back or the hosting screen is finishing;
                    // mContext is cast to Activity, so this adapter must run inside one.
                    if (jyUser != null && ! ((Activity)mContext).isFinishing()) {
                        String uName = jyUser.getName();
                        // Writing only while the tag still matches keeps a recycled view from
                        // showing another row's publisher; the name is cached on the bean either
                        // way.
                        if (name.getTag() == item) name.setText(Html.fromHtml("<span>"+(EmptyUtils.isEmpty(item.className)?"":item.className)+"&nbsp;&nbsp;&nbsp;&nbsp;"+uName+"</span>"));
                        item.setPublishName(uName);
                    }
                }
            });
        } else {
            // Own discussions show the class name followed by the fixed label for the current
            // user.
            name.setText(Html.fromHtml("<span>"+(EmptyUtils.isEmpty(item.className)?"":item.className)+"&nbsp;&nbsp;&nbsp;&nbsp;我</span>"));
            lookAndRead.setVisibility(View.VISIBLE);
            item.publishName = jyUser.getName();
        }
        // Both counters are shown against the member count, for example 12 of 40 members as
        // "12/40".
        read.setText("发言：" + item.readNumber + "/" + item.memberNumber);
        look.setText("查看：" + item.lookNumber + "/" + item.memberNumber);
    }

    /**
     * Binds a notice row: class label plus sender, title, time, badge and the operate button that
     * onItemChildClick handles.
     */
    private void onNotify(BaseViewHolder helper, Object obj){
        NewMessageListBean item = (NewMessageListBean) obj;
        try {
            Map<String, Object> map = MsgListUtils.convert2Map(item);
            String classId = item.getClassId();
            String className = "";
            if(!EmptyUtils.isEmpty(classId)){
                className = MsgListUtils.map.get(classId);
            }
            // A missing sendername or title key throws and lands in the catch, leaving the row's
            // views as last bound.
            helper.setText(R.id.name,Html.fromHtml((EmptyUtils.isEmpty(className)?"":className+"&nbsp;&nbsp;&nbsp;&nbsp;")+map.get("sendername").toString()))
                    .setText(R.id.content,map.get("title").toString())
                    .setText(R.id.time, DateUtil.getDateStr(mContext, item.getCreateTime()))
                    .addOnClickListener(R.id.operate);
            TextView notice = helper.getView(R.id.notice);
            boolean disturb = false;
            // The muted gray badges are considered only when the teacher page is shown; otherwise
            // disturb stays false and badges are red.
            if(PageShowUtils.shouldShowTeacherPage()){
                disturb = MessageDisturb.isDisturb(disturbDao, MessageDisturb.getIdentifierByType(item.getType()));
            }
            // Same thresholds as discussion rows, tested in a different order: 9 gets the small
            // dot, 100 becomes "99+", 0 hides the badge.
            if (item.count > 0) {
                String msg = String.valueOf(item.count);
                if (item.count <= 9) {
                    notice.setBackgroundResource(disturb?R.drawable.reddot_gray:R.drawable.reddot);
                } else if (item.count > 99) {
                    notice.setBackgroundResource(disturb?R.drawable.reddot99_gray:R.drawable.reddot99);
                    msg = "99+";
                } else {
                    notice.setBackgroundResource(disturb?R.drawable.reddot2_gray:R.drawable.reddot2);
                }
                notice.setText(msg);
                notice.setVisibility(View.VISIBLE);
            } else {
                notice.setVisibility(View.GONE);
            }
            TextView operate = helper.getView(R.id.operate);
            // The operate button exists only for notices with a business id; confirmed notices
            // show the read background with no text, others show the unread background with a
            // label.
            if(EmptyUtils.isEmpty(item.getBusinessId())){
                operate.setVisibility(View.GONE);
            }else {
                if(item.getNoticeConfirm()){
                    operate.setText("");
                    operate.setBackgroundResource(R.drawable.notify_operate_read);
                }else {
                    operate.setText("阅");
                    operate.setBackgroundResource(R.drawable.notify_operate_normal);
                }
                operate.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){
            Log.d("数据解析异常：" + e.getMessage());
        }
    }

    /**
     * Binds a school information row with an optional cover image, title, time and badge.
     */
    private void onSchoolInfo(BaseViewHolder helper, Object obj){
        final NewMessageListBean item = (NewMessageListBean) obj;
        try {
            final ImageView imageView = helper.getView(R.id.image);
            Map<String, Object> map = MsgListUtils.convert2Map(item);
            if (map.get("cover") != null && !EmptyUtils.isEmpty(map.get("cover").toString())) {
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.GONE);
            }
            // Cover size is screen width less 56 dp, with half that height; at 1080px and density
            // 3 that gives 912 by 456 px.
            int width = mContext.getResources().getDisplayMetrics().widthPixels
                    - DensityUtil.dp2px(mContext, 56);
            int height = width/2;
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width,height);
            imageView.setLayoutParams(lp);
            if (map.get("cover") != null && !EmptyUtils.isEmpty(map.get("cover").toString())) {
                Glide.with(mContext).load(map.get("cover").toString()).asBitmap().into(imageView);
                // The tag is read by onItemChildClick to open the cover in the image preview when
                // the image is tapped.
                imageView.setTag(R.id.view_holder_type,map.get("cover").toString());
            }
            helper.setText(R.id.content,map.get("title").toString())
                    .setText(R.id.time, DateUtil.getDateStr(mContext, item.getCreateTime()))
                    .addOnClickListener(R.id.image);
            TextView notice = helper.getView(R.id.notice);
            boolean disturb = false;
            if(PageShowUtils.shouldShowTeacherPage()){
                disturb = MessageDisturb.isDisturb(disturbDao, MessageDisturb.getIdentifierByType(item.getType()));
            }
            if (item.count > 0) {
                String msg = String.valueOf(item.count);
                if (item.count <= 9) {
                    notice.setBackgroundResource(disturb?R.drawable.reddot_gray:R.drawable.reddot);
                } else if (item.count > 99) {
                    notice.setBackgroundResource(disturb?R.drawable.reddot99_gray:R.drawable.reddot99);
                    msg = "99+";
                } else {
                    notice.setBackgroundResource(disturb?R.drawable.reddot2_gray:R.drawable.reddot2);
                }
                notice.setText(msg);
                notice.setVisibility(View.VISIBLE);
            } else {
                notice.setVisibility(View.GONE);
            }
        }catch (Exception e){
            Log.d("数据解析异常：" + e.getMessage());
        }
    }

    /**
     * Binds a generic app notice row with title, time and badge; this layout also serves every
     * unlisted type code.
     */
    private void onAppNotice(BaseViewHolder helper, Object obj){
        final NewMessageListBean item = (NewMessageListBean) obj;
        try {
            Map<String, Object> map = MsgListUtils.convert2Map(item);
            String title = map.get("title").toString();
            helper.setText(R.id.content,title)
                .setText(R.id.time, DateUtil.getDateStr(mContext, item.getCreateTime()));
            TextView notice = helper.getView(R.id.notice);
            boolean disturb = false;
            if (PageShowUtils.shouldShowTeacherPage()){
                disturb = MessageDisturb.isDisturb(disturbDao, MessageDisturb.getIdentifierByType(item.getType()));
            }
            if (item.count > 0) {
                String msg = String.valueOf(item.count);
                if (item.count <= 9) {
                    notice.setBackgroundResource(disturb?R.drawable.reddot_gray:R.drawable.reddot);
                } else if (item.count > 99) {
                    notice.setBackgroundResource(disturb?R.drawable.reddot99_gray:R.drawable.reddot99);
                    msg = "99+";
                } else {
                    notice.setBackgroundResource(disturb?R.drawable.reddot2_gray:R.drawable.reddot2);
                }
                notice.setText(msg);
                notice.setVisibility(View.VISIBLE);
            } else {
                notice.setVisibility(View.GONE);
            }
        }catch (Exception e){
            Log.d("数据解析异常：" + e.getMessage());
        }
    }

    /**
     * Binds a homework row with a class-and-name label and a content line prefixed by the subject
     * in brackets.
     */
    private void onHomeWork(BaseViewHolder helper, Object obj){
        final NewMessageListBean item = (NewMessageListBean) obj;
        try {
            Map<String, Object> map = MsgListUtils.convert2Map(item);
            String name = map.get("name").toString();
            String subjectname = map.get("subjectname").toString();
            String classId = item.getClassId();
            String className = "";
            if(!EmptyUtils.isEmpty(classId)){
                className = MsgListUtils.map.get(classId);
            }
            Spanned spanned = Html.fromHtml((EmptyUtils.isEmpty(className)?"":className+"&nbsp;&nbsp;&nbsp;&nbsp;")+name);
            // A subject that is empty or the text "null" is replaced by one non-breaking space;
            // otherwise the bracketed subject is put before the content.
            Spanned span = Html.fromHtml((EmptyUtils.isEmpty(subjectname) || "null".equals(subjectname)?"&nbsp;":""+
                    "【"+subjectname+"】")+map.get("content").toString());

            helper.setText(R.id.name,spanned).setText(R.id.title,map.get("title").toString())
                    .setText(R.id.content,span)
                    .setText(R.id.time, DateUtil.getDateStr(mContext, item.getCreateTime()));
            TextView notice = helper.getView(R.id.notice);
            boolean disturb = false;
            if(PageShowUtils.shouldShowTeacherPage()){
                disturb = MessageDisturb.isDisturb(disturbDao, MessageDisturb.getIdentifierByType(item.getType()));
            }
            if (item.count > 0) {
                String msg = String.valueOf(item.count);
                if (item.count <= 9) {
                    notice.setBackgroundResource(disturb?R.drawable.reddot_gray:R.drawable.reddot);
                } else if (item.count > 99) {
                    notice.setBackgroundResource(disturb?R.drawable.reddot99_gray:R.drawable.reddot99);
                    msg = "99+";
                } else {
                    notice.setBackgroundResource(disturb?R.drawable.reddot2_gray:R.drawable.reddot2);
                }
                notice.setText(msg);
                notice.setVisibility(View.VISIBLE);
            } else {
                notice.setVisibility(View.GONE);
            }
        }catch (Exception e){
            Log.d("数据解析异常：" + e.getMessage());
        }
    }

    /**
     * Binds a class record row with only title, time and badge.
     */
    private void onClassRecord(BaseViewHolder helper, Object obj){
        final NewMessageListBean item = (NewMessageListBean) obj;
        try {
            Map<String, Object> map = MsgListUtils.convert2Map(item);
            helper.setText(R.id.content,map.get("title").toString())
                    .setText(R.id.time, DateUtil.getDateStr(mContext, item.getCreateTime()));
            TextView notice = helper.getView(R.id.notice);
            boolean disturb = false;
            if(PageShowUtils.shouldShowTeacherPage()){
                disturb = MessageDisturb.isDisturb(disturbDao, MessageDisturb.getIdentifierByType(item.getType()));
            }
            if (item.count > 0) {
                String msg = String.valueOf(item.count);
                if (item.count <= 9) {
                    notice.setBackgroundResource(disturb?R.drawable.reddot_gray:R.drawable.reddot);
                } else if (item.count > 99) {
                    notice.setBackgroundResource(disturb?R.drawable.reddot99_gray:R.drawable.reddot99);
                    msg = "99+";
                } else {
                    notice.setBackgroundResource(disturb?R.drawable.reddot2_gray:R.drawable.reddot2);
                }
                notice.setText(msg);
                notice.setVisibility(View.VISIBLE);
            } else {
                notice.setVisibility(View.GONE);
            }
        }catch (Exception e){
            Log.d("数据解析异常：" + e.getMessage());
        }
    }

    /**
     * Binds a questionnaire row with the same fields as a class record row.
     */
    private void onInquire(BaseViewHolder helper, Object obj){
        final NewMessageListBean item = (NewMessageListBean) obj;
        try {
            Map<String, Object> map = MsgListUtils.convert2Map(item);
            helper.setText(R.id.content,map.get("title").toString())
                    .setText(R.id.time, DateUtil.getDateStr(mContext, item.getCreateTime()));
            TextView notice = helper.getView(R.id.notice);
            boolean disturb = false;
            if(PageShowUtils.shouldShowTeacherPage()){
                disturb = MessageDisturb.isDisturb(disturbDao, MessageDisturb.getIdentifierByType(item.getType()));
            }
            if (item.count > 0) {
                String msg = String.valueOf(item.count);
                if (item.count <= 9) {
                    notice.setBackgroundResource(disturb?R.drawable.reddot_gray:R.drawable.reddot);
                } else if (item.count > 99) {
                    notice.setBackgroundResource(disturb?R.drawable.reddot99_gray:R.drawable.reddot99);
                    msg = "99+";
                } else {
                    notice.setBackgroundResource(disturb?R.drawable.reddot2_gray:R.drawable.reddot2);
                }
                notice.setText(msg);
                notice.setVisibility(View.VISIBLE);
            } else {
                notice.setVisibility(View.GONE);
            }
        }catch (Exception e){
            Log.d("数据解析异常：" + e.getMessage());
        }
    }

    /**
     * Binds an activity row with class label and sender, a shortened title above the content, time
     * and badge.
     */
    private void onActivity(BaseViewHolder helper, Object obj){
        final NewMessageListBean item = (NewMessageListBean) obj;
        try {
            String classId = item.getClassId();
            String className = "";
            if(!EmptyUtils.isEmpty(classId)){
                className = MsgListUtils.map.get(classId);
            }
            Map<String, Object> map = MsgListUtils.convert2Map(item);
            String title = map.get("title").toString();
            helper.setText(R.id.name,Html.fromHtml((EmptyUtils.isEmpty(className)?"":className+"&nbsp;&nbsp;&nbsp;&nbsp;")+map.get("sendername").toString()))
                    .setText(R.id.content,EmptyUtils.isEmpty(title)?"":((title.length()>15?title.substring(0,15)+"...":title)+"\n"+map.get("content").toString()))
                    .setText(R.id.time, DateUtil.getDateStr(mContext, item.getCreateTime()));
            TextView notice = helper.getView(R.id.notice);
            boolean disturb = false;
            if(PageShowUtils.shouldShowTeacherPage()){
                disturb = MessageDisturb.isDisturb(disturbDao, MessageDisturb.getIdentifierByType(item.getType()));
            }
            if (item.count > 0) {
                String msg = String.valueOf(item.count);
                if (item.count <= 9) {
                    notice.setBackgroundResource(disturb?R.drawable.reddot_gray:R.drawable.reddot);
                } else if (item.count > 99) {
                    notice.setBackgroundResource(disturb?R.drawable.reddot99_gray:R.drawable.reddot99);
                    msg = "99+";
                } else {
                    notice.setBackgroundResource(disturb?R.drawable.reddot2_gray:R.drawable.reddot2);
                }
                notice.setText(msg);
                notice.setVisibility(View.VISIBLE);
            } else {
                notice.setVisibility(View.GONE);
            }
        }catch (Exception e){
            Log.d("数据解析异常：" + e.getMessage());
        }
    }

    /**
     * Binds a punch-in row like an activity row, then shows a status view only while the end time
     * has not passed.
     */
    private void onPunch(BaseViewHolder helper, Object obj){
        final NewMessageListBean item = (NewMessageListBean) obj;
        try {
            String classId = item.getClassId();
            String className = "";
            if(!EmptyUtils.isEmpty(classId)){
                className = MsgListUtils.map.get(classId);
            }
            Map<String, Object> map = MsgListUtils.convert2Map(item);
            String title = map.get("title").toString();
            helper.setText(R.id.name,Html.fromHtml((EmptyUtils.isEmpty(className)?"":className+"&nbsp;&nbsp;&nbsp;&nbsp;")+map.get("sendername").toString()))
                    .setText(R.id.content,EmptyUtils.isEmpty(title)?"":((title.length()>15?title.substring(0,15)+"...":title)+"\n"+map.get("content").toString()))
                    .setText(R.id.time, DateUtil.getDateStr(mContext, item.getCreateTime()));
            TextView notice = helper.getView(R.id.notice);
            boolean disturb = false;
            if(PageShowUtils.shouldShowTeacherPage()){
                disturb = MessageDisturb.isDisturb(disturbDao, MessageDisturb.getIdentifierByType(item.getType()));
            }
            if (item.count > 0) {
                String msg = String.valueOf(item.count);
                if (item.count <= 9) {
                    notice.setBackgroundResource(disturb?R.drawable.reddot_gray:R.drawable.reddot);
                } else if (item.count > 99) {
                    notice.setBackgroundResource(disturb?R.drawable.reddot99_gray:R.drawable.reddot99);
                    msg = "99+";
                } else {
                    notice.setBackgroundResource(disturb?R.drawable.reddot2_gray:R.drawable.reddot2);
                }
                notice.setText(msg);
                notice.setVisibility(View.VISIBLE);
            } else {
                notice.setVisibility(View.GONE);
            }
            // The status view is hidden once the current time reaches or passes the entry's end
            // time in milliseconds.
            helper.setGone(R.id.status,System.currentTimeMillis()>=item.getEndTime());
        }catch (Exception e){
            Log.d("数据解析异常：" + e.getMessage());
        }
    }

    /**
     * Binds the to-do row's badge only; it ignores do-not-disturb and never hides the badge, so a
     * count of 0 shows "0" on the small dot.
     */
    private void onToDo(BaseViewHolder helper, Object obj){
        final NewMessageListBean item = (NewMessageListBean) obj;
        int count = item.getCount();
        TextView notice = helper.getView(R.id.notice);
        String msg = String.valueOf(count);
        // Counts up to 9 take the small dot, 10 to 99 the wider dot and anything larger shows
        // "99+".
        if (count <= 9) {
            notice.setBackgroundResource(R.drawable.reddot);
        } else if (count > 9 && count <= 99) {
            notice.setBackgroundResource(R.drawable.reddot2);
        } else {
            notice.setBackgroundResource(R.drawable.reddot99);
            msg = "99+";
        }
        helper.setText(R.id.notice,msg);
    }

    /**
     * Callback type held in showPopView, receiving a view and a position.
     */
    public interface ShowPopView{
        void show(View v,int pos);
    }

    /**
     * Receives the clip path and the bubble's drawable from the voice click handler in onDiscuss;
     * with no listener set, voice taps only rebind the previous row.
     */
    public interface PlayAudioListener{
        void play(String path,AnimationDrawable animationDrawable);
    }

    private PlayAudioListener playAudioListener;

    public void setPlayAudioListener(PlayAudioListener playAudioListener) {
        this.playAudioListener = playAudioListener;
    }

    /**
     * Grid adapter for the discussion image tiles; it uses the outer adapter's loader and context,
     * so it only works as an inner class of this adapter.
     */
    class ImageShowAdapter extends CommonAdapter<String> {
        private int width;
        private int height;
        private int showNumber;

        public ImageShowAdapter(int width, int height, int showNumber) {
            this.width = width;
            this.height = height;
            this.showNumber = showNumber;
        }

        @Override
        protected void fillData(final ViewHolder holder, int position) {
            // Both the tile root and the image get the same fixed size so every tile in a row
            // matches the width computed in onDiscuss.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(width, height);
            FrameLayout frameLayout = holder.getView(R.id.root);
            frameLayout.setLayoutParams(params);

            FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(width, height);
            ImageView imageView = holder.getView(R.id.showImage);
            imageView.setLayoutParams(p);
            TextView textView = holder.getView(R.id.showRemain);
            // Only the last shown tile carries the remaining-count label, and only when images
            // were left out; with five images the third tile reads "+2".
            if (position == dataList.size() -1 && showNumber > 0) {
                textView.setVisibility(View.VISIBLE);
                textView.setText("+" + showNumber);
            } else {
                textView.setVisibility(View.GONE);
            }
            // Every tile goes through the shared loader, so GIF paths animate here too.
            loadImageByImageLoader(dataList.get(position), imageView);
        }
    }
}

/*
 * Runs one group conversation: it shows the message list, sends text, voice, image, file, video,
 * location and collected-article messages through a ChatPresenter, and handles @mentions by
 * posting a push request to a separate HTTP service. onCreate reads the extras and binds views.
 * The first onResume, or any onNewIntent, runs initUI, which opens the DAOs, creates the presenter
 * when the group id changed, and calls drawUI to wire the input and list and start the presenter.
 * Presenter callbacks (showMessage, showNoReadMessage, onSendMessageFail) change messageList,
 * which ChatAdapter draws directly. Leaving goes through customFinish, which writes the
 * last-message summary and a zero unread count to the local group row.
 */
package net.cylalix.app.eyu.tim.timApp.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.EmptyUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMGroupTipsElem;
import com.tencent.imsdk.TIMGroupTipsType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.ext.message.TIMConversationExt;
import com.tencent.imsdk.ext.message.TIMMessageDraft;
import com.tencent.imsdk.ext.message.TIMMessageExt;
import com.tencent.imsdk.ext.message.TIMMessageLocator;
import com.tencent.imsdk.ext.message.TIMMessageReceipt;
import com.tencent.imsdk.ext.message.TIMMessageReceiptListener;
import com.tencent.imsdk.ext.message.TIMUserConfigMsgExt;
import com.trello.rxlifecycle2.android.ActivityEvent;

import de.greenrobot.event.EventBus;

import edu.whty.net.article.event.EventBusWrapper;
import edu.whty.net.article.event.ImageSelectedEvent;
import edu.whty.net.article.models.ImageItem;
import edu.whty.net.article.models.ImageListContent;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.EyuPreference;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.db.Contact;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.log.Log;
import net.cylalix.app.eyu.recast.base.RxMvpActivity;
import net.cylalix.app.eyu.recast.data.Resources;
import net.cylalix.app.eyu.recast.db.DbManager;
import net.cylalix.app.eyu.recast.db.greendao.CommonGroupBeanDao;
import net.cylalix.app.eyu.recast.db.greendao.DaoSession;
import net.cylalix.app.eyu.recast.db.greendao.GroupAltBeanDao;
import net.cylalix.app.eyu.recast.http.subscriber.BaseSubscriber;
import net.cylalix.app.eyu.recast.module.api.HttpApi;
import net.cylalix.app.eyu.tim.common.EventMsg;
import net.cylalix.app.eyu.tim.presentation.presenter.ChatPresenter;
import net.cylalix.app.eyu.tim.presentation.viewfeatures.ChatView;
import net.cylalix.app.eyu.tim.timApp.adapters.ChatAdapter;
import net.cylalix.app.eyu.tim.timApp.model.CommonGroupBean;
import net.cylalix.app.eyu.tim.timApp.model.CustomMessage;
import net.cylalix.app.eyu.tim.timApp.model.FileMessage;
import net.cylalix.app.eyu.tim.timApp.model.GroupAltBean;
import net.cylalix.app.eyu.tim.timApp.model.GroupTipMessage;
import net.cylalix.app.eyu.tim.timApp.model.ImageMessage;
import net.cylalix.app.eyu.tim.timApp.model.LocationMessage;
import net.cylalix.app.eyu.tim.timApp.model.Message;
import net.cylalix.app.eyu.tim.timApp.model.MessageFactory;
import net.cylalix.app.eyu.tim.timApp.model.TextMessage;
import net.cylalix.app.eyu.tim.timApp.model.UGCMessage;
import net.cylalix.app.eyu.tim.timApp.model.VideoMessage;
import net.cylalix.app.eyu.tim.timApp.model.VoiceMessage;
import net.cylalix.app.eyu.tim.timApp.ui.view.MentionEditText;
import net.cylalix.app.eyu.tim.timApp.ui.view.WaterMarkBg;
import net.cylalix.app.eyu.tim.timApp.utils.MediaUtil;
import net.cylalix.app.eyu.tim.timApp.utils.RecorderUtil;
import net.cylalix.app.eyu.tim.uiLibrary.ChatInput;
import net.cylalix.app.eyu.tim.uiLibrary.VoiceSendingView;
import net.cylalix.app.eyu.ui.MainActivity;
import net.cylalix.app.eyu.ui.UseCameraActivity;
import net.cylalix.app.eyu.ui.archives.utils.CompressImage;
import net.cylalix.app.eyu.ui.article.ImagesSelectorActivity;
import net.cylalix.app.eyu.ui.article.MyCollectionActivity;
import net.cylalix.app.eyu.ui.article.moudle.ArticleDetail;
import net.cylalix.app.eyu.ui.article.moudle.ResourceCollectBean;
import net.cylalix.app.eyu.ui.classinfo.ClassMemberActivity;
import net.cylalix.app.eyu.ui.filemanager.FileManageActivity;
import net.cylalix.app.eyu.utils.ClipboardHelp;
import net.cylalix.app.eyu.utils.ConstantUtils;
import net.cylalix.app.eyu.utils.DensityUtil;
import net.cylalix.app.eyu.utils.HttpActions;
import net.cylalix.app.eyu.utils.ImageFile;
import net.cylalix.app.eyu.utils.KeyboardHelper;
import net.cylalix.app.eyu.utils.LocalFileControl;
import net.cylalix.app.eyu.utils.ToastUtil;
import net.cylalix.app.eyu.utils.UmengEvent;
import net.cylalix.app.eyu.widget.EmojiEditText;
import net.cylalix.app.eyu.widget.TitleActionBar;

import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * 消息列表界面
 */
public class GroupChatActivity extends RxMvpActivity<ChatView, ChatPresenter> implements ChatView,
        KeyboardHelper.IKeyBoardVisibleListener, ChatInput.OnBtnClickListener,
        ChatAdapter.OnItemLongClickPopListener, View.OnTouchListener, AbsListView.OnScrollListener, TIMMessageReceiptListener {

    /**
     * Request codes for onActivityResult; CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE is the one sendPhoto
     * starts, and IMAGE_PREVIEW and VIDEO_RECORD each have their own result branch.
     */
    private static final int IMAGE_STORE = 200;
    private static final int FILE_CODE = 300;
    private static final int IMAGE_PREVIEW = 400;
    private static final int VIDEO_RECORD = 500;
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;


    /**
     * Receives what 106 (scroll the list to the end) and 102 (finish); its pending messages are
     * removed and the field nulled in onDestroy.
     */
    private MyHandler handler;
    /**
     * Backing list shared with ChatAdapter, oldest at index 0: history pages are inserted at the
     * front and new messages appended at the end.
     */
    private List<Message> messageList = new ArrayList<>();
    private ChatAdapter adapter;
    /**
     * One recorder serves every voice send; start, stop and cancel all act on this same instance.
     */
    private RecorderUtil recorder = new RecorderUtil();
    private Uri fileUri;
    private String identify;
    private KeyboardHelper mKeyboardHelper;
    /**
     * Kept up to date by onScroll so onScrollStateChanged can tell when the list rests at its
     * first row.
     */
    private int firstVisibleItem;
    private RecyclerView recycler;
    /**
     * Replaced on every long press by initPopWindow; the item click handler dismisses the current
     * instance.
     */
    PopupWindow popupWindow;
    /**
     * Built once in initUI from the user's name and phone tail, then reused when initUI runs
     * again.
     */
    WaterMarkBg waterMarkBg;
    private String name;
    JyUser jyUser;
    /**
     * Both DAOs are assigned only in initUI, so anything that queries them (setAltMessageRead,
     * changeTitleView, uploadReadFlag) must run after it.
     */
    CommonGroupBeanDao groupBeanDao;
    GroupAltBeanDao dao;
    private String titleStr;
    @BindView(R.id.root)
    FrameLayout root;
    @BindView(R.id.list)
    ListView listView;
    @BindView(R.id.input_panel)
    ChatInput input;
    /**
     * Taken from the input panel in drawUI; mention pattern, colour and @ listener are installed
     * on it there.
     */
    EmojiEditText editText;
    @BindView(R.id.voice_sending)
    VoiceSendingView voiceSendingView;
    @BindView(R.id.chat_title)
    TitleActionBar chatTitle;
    /**
     * Mute icon shown right of the title when the group row is flagged isDisturb; bounds are set
     * in onCreate.
     */
    Drawable drawable;

    /**
     * Request codes for the location permission, the system location settings screen and the
     * collection picker.
     */
    public static final int REQUEST_LOCATION_CODE = 10001;
    public static final int REQUEST_OPEN_GPS_CODE = 10002;
    public static final int REQUEST_COLLECTION_CODE = 10003;
    /**
     * Unread banner, shown when more than 15 messages were unread on entry; its tag holds that
     * count as a Long.
     */
    @BindView(R.id.unread_count)
    TextView unreadCount;
    @BindView(R.id.unread_layout)
    LinearLayout unreadLayout;


    /**
     * Refuses to open while the IM login flag is false and shows a toast instead. The two extras
     * are read back by getParameter under the same keys.
     */
    public static void navToChat(Context context, String identify, String groupName) {
        if(!EyuApplication.im_login_success){
            ToastUtil.showToast(context,context.getString(R.string.chat_exception_tip));
            return;
        }
        Intent intent = new Intent(context, GroupChatActivity.class);
        intent.putExtra("identify", identify);
        intent.putExtra("name", groupName);

        context.startActivity(intent);
        // The same helper is called with 0 on open, 1 after a text send and 2 after voice or image
        // sends.
        ChatActivity.addToUmeng(identify,TIMConversationType.Group,context,0);
    }

    /**
     * createPresenter builds the presenter from identify and name, so the extras are read before
     * super.onCreate runs.
     */
    @Override
    protected void onCreate( Bundle savedInstanceState) {
        getParameter();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_chat);
        ButterKnife.bind(this);
        // Keeps the soft keyboard closed when the screen first appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Enables the onEventMainThread handlers below; unregistered in onDestroy.
        EventBusWrapper.register(this);
        mKeyboardHelper = new KeyboardHelper();
        mKeyboardHelper.addOnSoftKeyBoardVisibleListener(this, this);
        handler  = new MyHandler();
        jyUser = getJyUser();
        drawable = ContextCompat.getDrawable(this,R.drawable.icon_mute_notice_white);
        // setCompoundDrawables draws with the drawable's own bounds, so a 12dp square is fixed
        // here once before changeTitleView uses it.
        drawable.setBounds(0,0,DensityUtil.dp2px(this,12),DensityUtil.dp2px(this,12));

    }

    /**
     * Also called from onNewIntent, so a reused activity switches to the new group's id and name.
     */
    private void getParameter() {
        identify = getIntent().getStringExtra("identify");
        name = getIntent().getStringExtra("name");
    }


    /**
     * 弹消息菜单后点事件.
     */
    @Override
    public void doClick() {
        // Waits 250 ms after a pop-menu click before scrolling to the last row.
        if(adapter!=null && handler!=null){
            handler.sendEmptyMessageDelayed(106,250);
        }
    }


    @Override
    public void onItemLongClickPopListener(final Message message, View view, Rect rect, final ChatActivity.OnClickPopStatusListener clickPopStatusListener) {

        message.isSelf();
        View popView = LayoutInflater.from(this).inflate(R.layout.chat_pop_view,null);
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        popView.measure(w, h);
        int popHeight =popView.getMeasuredHeight();
        List<String> operates = new ArrayList<>();
        operates.add(getString(R.string.chat_del));
        if(message instanceof TextMessage && !(message instanceof CustomMessage)){
            operates.add(getString(R.string.chat_copy));
        }
        if(message.isSelf()){
            operates.add(getString(R.string.chat_pullback));
        }
        if(message.isSendFail()){
            operates.add(getString(R.string.chat_resend));
        }

        // Space above the bubble after the status bar and a further 50dp. Example: rect.top 600,
        // status bar 60, 50dp as 150 px gives 390; with a popup 200 high it fits, so it is drawn
        // above at y = 600 − 200 + 10 = 410 with the downward background. If it does not fit, the
        // upward background is used and the popup drops below the view.
        int remainH = rect.top-statusBarHeight-DensityUtil.dp2px(this,50);
        int res = remainH<popHeight? R.drawable.icon_chat_operate_bg_up: R.drawable.icon_chat_operate_bg_down;
        initPopWindow(res,message,popHeight,operates);
        if(remainH<popHeight){
            popupWindow.showAsDropDown(view,0,-10);
        }else{
            popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, rect.left,rect.top-popHeight+10);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A finger down on the list collapses the input panel; returning false leaves scrolling
        // and clicks to the list.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                input.setInputMode(ChatInput.InputMode.NONE);
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // When scrolling stops with the first row showing, the next older page is requested,
        // anchored at the first entry that wraps a TIMMessage; entries without one, such as the
        // unread separator, are skipped. An empty list passes null.
        if(scrollState==SCROLL_STATE_IDLE && firstVisibleItem==0){
            TIMMessage message = null;
            if(messageList.size()>0){
                for (Message m:messageList) {
                    if(m.getMessage()!=null){
                        message = m.getMessage();
                        break;
                    }
                }
            }
            presenter.getMessage(message);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
    }


    private void initListView(){
        // TRANSCRIPT_MODE_NORMAL auto-scrolls on data change only while the last row is already
        // visible, so reading older history is not interrupted.
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        adapter = new ChatAdapter(GroupChatActivity.this,messageList);
        adapter.setClickPopListener(this);
        listView.setAdapter(adapter);
        listView.setOnTouchListener(this);
        listView.setOnScrollListener(this);
    }

    /**
     * 收到消息已读回执
     */
    @Override
    public void onRecvReceipt(List<TIMMessageReceipt> list) {
        Log.v("tencent_im", "ChatActivity MessageEvent 收到消息已读回执");
        // A redraw lets the adapter show updated read state; the receipts themselves are not
        // inspected.
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * 初始化群聊消息列表.
     */
    private void initListData(){
        // Runs after initListView in drawUI, so the adapter exists; clearing here lets a switch to
        // another group start from an empty list before presenter.start fills it.
        if(adapter!=null){
            adapter.setType(TIMConversationType.Group);
            messageList.clear();
            adapter.notifyDataSetChanged();
        }
    }

    private void setViewVisible(){
    }


    /**
     * The unread count is read before setReadMessage, so the banner reflects what was unread on
     * entry. Example: 20 unread shows the banner with "20条新消息" and tag 20L; 15 or fewer hides it.
     * The Long tag is later read by showMessage(List) and onClickView.
     */
    private void setMessageReadFlag(){
        // 设置当前会话全部已读
        TIMConversationExt conExt = new TIMConversationExt(presenter.getConversation());
        long num = conExt.getUnreadMessageNum();
        if(num>15){
            Animation animation = AnimationUtils.loadAnimation(this,R.anim.slide_in_from_right);
            unreadLayout.setAnimation(animation);
            unreadLayout.setVisibility(View.VISIBLE);
            unreadCount.setText(num+"条新消息");
            unreadLayout.setTag(num);
        }else{
            unreadLayout.setVisibility(View.GONE);
        }
        conExt.setReadMessage(null, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Log.e("tencent_im", "setReadMessage failed, code: " + code + "|desc: " + desc);
            }

            @Override
            public void onSuccess() {
                Log.d("tencent_im", "setReadMessage succ");
            }
        });
    }

    /**
     * Order matters: setAltMessageRead needs dao from initUI, initListData needs the adapter made
     * by initListView, and presenter.start comes last so its first callbacks land in the cleared
     * list.
     */
    private void drawUI(){
        chatTitle.setTitle(name);
        chatTitle.setSubTitleVisible(View.GONE);
        chatTitle.setRightBtnImageResource(R.drawable.chat_group_icon);
        chatTitle.setRightBtnVisible(View.VISIBLE);
        chatTitle.onBackBtnClick(new TitleActionBar.OnBtnClickListener() {
            @Override
            public void doNext(View view) {
                customFinish();
            }
        });
        chatTitle.onRight1BtnClick(new TitleActionBar.OnBtnClickListener() {
            @Override
            public void doNext(View view) {
                // Opens the group settings screen with the current name and id.
                GroupChatSettingActivity.launchSelf(name,identify,GroupChatActivity.this);
            }
        });
        input.setChatView(GroupChatActivity.this);
        input.setOnBtnClickListener(GroupChatActivity.this);
        editText = input.getEditText();
        // A mention ends at a space, so the pattern is given a trailing space.
        editText.setPattern(mPattern + " ");
        editText.setMentionTextColor(Color.parseColor("#222222"));
        editText.setOnMentionInputListener(new MyAltActionListener());

        changeTitleView();
        initListView();


        // 消息已读回执监听器
        TIMUserConfig timUserConfig = TIMManager.getInstance().getUserConfig();
        if (timUserConfig != null){
            TIMUserConfigMsgExt ext = new TIMUserConfigMsgExt(timUserConfig);
            ext.setMessageReceiptListener(this);
        }
        setAltMessageRead();
        initListData();

        setViewVisible();
        setMessageReadFlag();
        presenter.start();
    }

    /**
     * 解析@ 人员
     */
    @Override
    public void onTextMessageCallBack(TIMMessage message) {
        TextMessage textMessage = (TextMessage) MessageFactory.getMessage(message);
        String text = textMessage.getTitle(this);
        if(EmptyUtils.isEmpty(text) || EmptyUtils.isEmpty(text.trim())){
            return;
        }
        Pattern pattern = Pattern.compile(mPattern);
        Matcher matcher = pattern.matcher(text);
        Map<String,Contact> map = new HashMap<>();
        while (matcher.find()){
            // Spaces are stripped so a token matches the map keys, which contain none.
            String str = matcher.group().replace(" ","");
            getContact(str,map);
        }
        if(!EmptyUtils.isEmpty(map)){
            sendAltMsg(buildMsgParam(text,message,map),message.getMsgUniqueId());
        }
    }

    private void getContact(String str, Map<String, Contact> map) {
        for (Map.Entry<String,Contact> entry: contactMap.entrySet()){
            if(entry.getKey().contains(str)){
                if ("@所有人".equals(str)){
                    for (Contact c: contacts){
                        map.put("@"+getJyUser().getLoginPlatformCode()+"_"+ c.getPersonId(),c);
                    }
                    continue;
                }
                map.put(entry.getKey(),entry.getValue());
            }
        }
    }

    /**
     * 组装 @ 消息推送参数
     */
    private HashMap<String,Object> buildMsgParam(String msgContent, TIMMessage message, Map<String,Contact> map) {
        HashMap<String,Object> contentMap = new HashMap<>();
        String fromAccount = message.getSender();
        String fromName = getJyUser().getName();
        long msgUniqueId = message.getMsgUniqueId();
        long msgTime = message.timestamp();

        HashMap<String,Object> msgMap = new HashMap<>();
        msgMap.put("fromAccount",fromAccount);
        msgMap.put("fromName",fromName);
        msgMap.put("groupId", identify);
        msgMap.put("messageContent", msgContent);
        msgMap.put("groupName",name);
        msgMap.put("messageId",msgUniqueId);
        msgMap.put("messageTime",msgTime);
        msgMap.put("personId",getJyUser().getPersonid());
        List<String> list = new ArrayList<>();
        for (Map.Entry<String,Contact> entry: map.entrySet()){
            Contact contact = entry.getValue();
            list.add(getJyUser().getLoginPlatformCode()+contact.getPersonId());
        }

        contentMap.put("to_account",list);
        contentMap.put("message",msgMap);
        return contentMap;
    }

    /**
     * Attempt counter per message unique id for the @ push; the entry is removed once the server
     * accepts it.
     */
    Map<Long,Integer> altMsgFailCount = new HashMap<>();

    /**
     * Posts the push on the io scheduler and handles the reply on the main thread. A reply without
     * code "000000" is thrown so it takes the same path as a network error. Each failure raises
     * the count and retries while it stays below 3: failures give counts 1, 2, 3, so at most three
     * requests go out per message.
     */
    private void sendAltMsg(final HashMap<String,Object> map, final long msgId) {
        if(!altMsgFailCount.containsKey(msgId)){
            altMsgFailCount.put(msgId,0);
        }
        HttpApi.Instanse()
                .getTimService(HttpActions.ALT_PERSON_BASE_URL)
                .sendAltMsg(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override public void doOnNext(ResponseBody result) {
                        try {
                            String rsp = result.string();
                            JSONObject rspJs = new JSONObject(rsp);
                            if("000000".equals(rspJs.optString("code"))) {
                                altMsgFailCount.remove(msgId);
                                // Clearing contactMap after success keeps the next text send from
                                // being treated as a mention of the same people.
                                contactMap.clear();
                                Log.d("@消息发送成功");
                            }else{
                                throw new Exception(rspJs.optString("message"));
                            }
                        } catch (Exception e) {
                            Log.d("@消息发送失败"+e.getMessage());
                            int times = altMsgFailCount.get(msgId);
                            times++;
                            altMsgFailCount.put(msgId,times);
                            if(times<3){
                                sendAltMsg(map,msgId);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        Log.d("@消息发送失败"+t.getMessage());
                        int times = altMsgFailCount.get(msgId);
                        times++;
                        altMsgFailCount.put(msgId,times);
                        if(times<3){
                            sendAltMsg(map,msgId);
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initUI runs here only on the first resume; onNewIntent clears the flag and calls initUI
        // itself, so later resumes do nothing.
        if(firstLoad){
            initUI();
            firstLoad = false;
        }
    }

    /**
     * Builds the watermark once from the name plus the last four digits of the mobile number, e.g.
     * "13812345678" gives "5678", and a shorter number is used whole. The presenter is rebuilt
     * only when none exists or its id differs from identify; the old one is stopped first.
     */
    private void initUI(){
        if (waterMarkBg == null) {
            ArrayList<String> strings = new ArrayList<>();
            String num = "";
            if (!EmptyUtils.isEmpty(jyUser.getMobnum())) {
                num = jyUser.getMobnum().length() >= 4 ?
                        jyUser.getMobnum().substring(jyUser.getMobnum().length() - 4): jyUser.getMobnum();
            }
            strings.add(jyUser.getName() + (EmptyUtils.isEmpty(num) ? "" : " " + num));
            waterMarkBg = new WaterMarkBg(this, strings, -25, 13);
        }

        // DAOs are opened here, before drawUI, because drawUI's setAltMessageRead and
        // changeTitleView query them.
        root.setBackgroundDrawable(waterMarkBg);
        DaoSession daoSession = DbManager.getDaoSession(this);
        dao = daoSession.getGroupAltBeanDao();
        groupBeanDao = daoSession.getCommonGroupBeanDao();

        // 初始化消息监听
        if(presenter==null || EmptyUtils.isEmpty(presenter.getIdentify())
                || !identify.equals(presenter.getIdentify())){
            if (presenter != null) {
                presenter.stop();
                presenter = null;
            }
            presenter = new ChatPresenter(identify, TIMConversationType.Group,name);
            presenter.attachView(GroupChatActivity.this);
            addHeadView = true;
        }

        drawUI();
        UmengEvent.addDiscussEvent(getActivity(), "action_dialog_discuss_chat");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Non-empty input is saved as a draft message, otherwise the draft is cleared by passing
        // null; messages are marked read and playback stops.
        if(input.getText()!=null && input.getText().length()>0){
            TextMessage message = new TextMessage(input.getText());
            presenter.saveDraft(message.getMessage());
        }else{
            presenter.saveDraft(null);
        }
        presenter.readMessages();
        MediaUtil.getInstance().stop();
    }

    @Override
    protected void onDestroy() {
        // Each listener or resource taken in onCreate or drawUI is released here: presenter, event
        // bus, receipt listener, keyboard listener, media player, then pending handler messages so
        // no delayed scroll runs after destroy.
        super.onDestroy();
        if(presenter!=null){
            presenter.stop();
            presenter = null;
        }
        EventBusWrapper.unRegister(this);
        TIMUserConfig timUserConfig = TIMManager.getInstance().getUserConfig();
        if (timUserConfig != null){
            new TIMUserConfigMsgExt(timUserConfig).setMessageReceiptListener(null);
        }
        if(mKeyboardHelper!=null){
            mKeyboardHelper.removeOnSoftKeyBoardVisibleListener();
            mKeyboardHelper = null;
        }
        MediaUtil.getInstance().release();

        if(handler!=null){
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void showMessage(TIMMessage message) {
        if(message == null){
            Log.v("tencent_im", "show only one message = null");
            adapter.notifyDataSetChanged();
        } else{
            Log.v("tencent_im", "show only one message not null");
            Message mMessage = MessageFactory.getMessage(message);
            if(mMessage!=null && mMessage.getMessage()!=null){
                if(mMessage.isSelf()){
                    TIMMessageExt timMessageExt = new TIMMessageExt(mMessage.getMessage());
                    if(timMessageExt.isPeerReaded()){
                        adapter.notifyDataSetChanged();
                    }
                }else{
                    TIMConversationExt conExt = new TIMConversationExt(presenter.getConversation());
                    conExt.setReadMessage(mMessage.getMessage(), new TIMCallBack() {
                        @Override
                        public void onError(int code, String desc) {
                            Log.e("tencent_im", "setReadMessage failed, code: " + code + "|desc: " + desc);
                        }

                        @Override
                        public void onSuccess() {
                            Log.d("tencent_im", "setReadMessage succ");
                        }
                    });
                }
            }
            if(mMessage != null){
                if (mMessage instanceof CustomMessage){
                    CustomMessage.Type type = ((CustomMessage) mMessage).getType();
                    switch (type){
                        case TYPING:
                        case PAUSE:
                        case SETTIME:
                        case OPENGROUP:
                        case CREATE:
                            break;
                        default:
                            operateNewMessage(message, mMessage);
                            break;
                    }
                }else{
                    operateNewMessage(message, mMessage);
                }
            }
        }
    }

    /**
     * setHasTime gets the previous last entry's TIMMessage, or null for the first entry, before
     * appending; the list then jumps to its end.
     */
    private void operateNewMessage(TIMMessage message, Message mMessage) {
        if(messageList.size() == 0){
            mMessage.setHasTime(null);
        }else{
            mMessage.setHasTime(messageList.get(messageList.size()-1).getMessage());
        }
        messageList.add(mMessage);
        adapter.notifyDataSetChanged();
        listView.setSelection(adapter.getCount() + 1);
    }

    @Override
    public void showMessage(List<TIMMessage> messages) {
        Log.v("tencent_im", "show message list");
        int newMsgNum = 0;
        for(int i = 0; i < messages.size(); ++i){
            Message mMessage = MessageFactory.getMessage(messages.get(i));
            if(mMessage == null || messages.get(i).status() == TIMMessageStatus.HasDeleted) {
                continue;
            }
            if  (mMessage instanceof CustomMessage){
                CustomMessage customMessage = (CustomMessage) mMessage;
                if (customMessage.getType() == CustomMessage.Type.SETTIME ||
                        customMessage.getType() == CustomMessage.Type.CREATE ||
                        customMessage.getType() == CustomMessage.Type.OPENGROUP ||
                        customMessage.getType() == CustomMessage.Type.PAUSE){
                    continue;
                }
            }
            newMsgNum++;
            if(i != messages.size() - 1){
                mMessage.setHasTime(messages.get(i+1));
                messageList.add(0, mMessage);
            }else {
                mMessage.setHasTime(null);
                messageList.add(0, mMessage);
            }
        }
        // The banner hides once the loaded list is at least as long as the unread count in its
        // tag, e.g. tag 20 and 20 entries.
        if(unreadLayout.getVisibility()== View.VISIBLE){
            Object obj = unreadLayout.getTag();
            if(obj!=null&&obj instanceof Long){
                if (messageList.size()>= Long.parseLong(obj.toString())){
                    unreadLayout.setVisibility(View.GONE);
                }
            }
        }
        adapter.notifyDataSetChanged();
        // Selecting index newMsgNum keeps the row that was on top before the insert in view: with
        // 20 prepended, row 20 is the old first row.
        listView.setSelection(newMsgNum);
    }


    @Override
    public void showRevokeMessage(TIMMessageLocator locator) {
        for(Message msg : messageList){
            TIMMessageExt ext = new TIMMessageExt(msg.getMessage());
            if(ext.checkEquals(locator)){
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void clearAllMessage() {
        messageList.clear();
    }

    @Override
    public void onSendMessageSuccess(TIMMessage message) {
        showMessage(message);
    }

    @Override
    public void onSendMessageFail(int code, String desc, TIMMessage message) {
        if(isFinishing()){
            return;
        }
        long id = message.getMsgUniqueId();
        for(Message msg : messageList){
            if(msg.getMessage()!=null && msg.getMessage().getMsgUniqueId() == id){
                switch (code){
                    case 6200:
                        ToastUtil.showToast(GroupChatActivity.this,"当前网络不可用");
                        break;
                    case 80001:
                        //发送内容包含敏感词
                        msg.setDesc(getString(R.string.chat_content_bad));
                        adapter.notifyDataSetChanged();
                        break;
                    case 10007:
                        ToastUtil.showToast(GroupChatActivity.this,"您已退出讨论组");
                        break;
                    case 10010:
                        ToastUtil.showToast(GroupChatActivity.this,"讨论组不存在");
                        break;
                    default:
                        ToastUtil.showToast(GroupChatActivity.this,"请求超时，请稍候重试");
                        break;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }


    @Override
    public void sendImage() {
        Intent i = new Intent(this, ImagesSelectorActivity.class);
        i.putExtra("come_from",ChatActivity.COME_FROM);
        startActivity(i);

        UmengEvent.addDiscussEvent(getActivity(), "action_discuss_picture");
    }

    @Override
    public void sendPhoto() {
        Intent intent = new Intent(this, UseCameraActivity.class);
        startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
        UmengEvent.addDiscussEvent(getActivity(), "action_dialog_discuss_video");

    }

    @Override
    public void sendText() {

        List<String> list = editText.getMentionList(false);
        Message message = new TextMessage(input.getText());
        if(isAltMsg(list)){
            presenter.sendMessage(message.getMessage(),false);
        }else{
            presenter.sendMessage(message.getMessage());
        }
        input.setText("");
        UmengEvent.addDiscussEvent(getActivity(), "action_dialog_discuss_text");
        ChatActivity.addToUmeng(identify,TIMConversationType.Group,this,1);
    }

    private boolean isAltMsg(List<String> list) {
        boolean flag = false;
        if(!EmptyUtils.isEmpty(list) && !EmptyUtils.isEmpty(contactMap)){
            for(String name:list){
                name = name.replace(" ","");
                for (Map.Entry<String,Contact> entry:contactMap.entrySet()){
                    if(entry.getKey().contains(name)){
                        flag = true;
                        break;
                    }
                }
            }
        }
        return flag;
    }

    @Override
    public void sendFile() {
        // The picked path returns with FileManageActivity.REQUEST_CODE.
        FileManageActivity.launchForResult(this,1,"0");
    }

    @Override
    public void startSendVoice() {
        voiceSendingView.setVisibility(View.VISIBLE);
        voiceSendingView.showRecording();
        recorder.startRecording();
    }

    @Override
    public void endSendVoice() {
        voiceSendingView.release();
        voiceSendingView.setVisibility(View.GONE);
        recorder.stopRecording();
        if(recorder.getTimeInterval()<1){
            Toast.makeText(GroupChatActivity.this,getResources().getString(R.string.chat_audio_too_short), Toast.LENGTH_SHORT).show();
        }else if(recorder.getTimeInterval()>60){
            Toast.makeText(GroupChatActivity.this,getResources().getString(R.string.chat_audio_too_long), Toast.LENGTH_SHORT).show();
        }else{
            Message message = new VoiceMessage(recorder.getTimeInterval(),recorder.getFilePath());
            presenter.sendMessage(message.getMessage());
        }
        ChatActivity.addToUmeng(identify, TIMConversationType.Group, this,2);
    }

    @Override
    public void sendVideo(String fileName) {
        Message message = new VideoMessage(fileName);
        presenter.sendMessage(message.getMessage());
    }

    @Override
    public void cancelSendVoice() {
        voiceSendingView.release();
        voiceSendingView.setVisibility(View.GONE);
        recorder.stopRecording();
    }

    @Override
    public void sendLocation() {
        doLocationNext();
    }

    /**
     * With GPS on, asks for fine location; the outcome arrives in onRequestPermissionsSuccess or
     * Failed. With GPS off, a dialog offers the location settings screen, and the
     * REQUEST_OPEN_GPS_CODE result re-runs this method.
     */
    private void doLocationNext() {
        LocationManager alm = (LocationManager) this.getSystemService( Context.LOCATION_SERVICE );
        boolean ok = alm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (ok) {
            checkPermissions(REQUEST_LOCATION_CODE, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION});
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("系统检测到未开启GPS定位服务，去开启？")
                    .setNegativeButton("忽略", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(intent, REQUEST_OPEN_GPS_CODE);
                        }
                    });
            builder.show();
        }
    }

    @Override
    public void sendCollection() {
        Intent intent = new Intent(this, MyCollectionActivity.class);
        // The "flag" extra is passed to the collection screen; the pick returns with
        // REQUEST_COLLECTION_CODE.
        intent.putExtra("flag",true);
        startActivityForResult(intent, REQUEST_COLLECTION_CODE);
    }

    @Override
    public void sending() {

    }


    @Override
    public void showDraft(TIMMessageDraft draft) {
        // The @ listener is detached while the draft text is restored so an @ inside the draft
        // does not open the member picker.
        editText.setOnMentionInputListener(null);
        input.setText(TextMessage.getString(draft.getElems(),this).toString());
        editText.setOnMentionInputListener(new MyAltActionListener());
    }

    @Override
    public void videoAction() {
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showNoReadMessage(List<TIMMessage> messages) {
        unreadLayout.setVisibility(View.GONE);
        int pos = 0;
        if (messageList.size() <= messages.size()) {
            messageList.clear();
        } else {
            pos = messageList.size()-messages.size();
            List<Message> temp = new ArrayList<>();
            for (int i=0;i<pos;i++){
                temp.add(messageList.get(i));
            }
            messageList.clear();
            messageList.addAll(temp);
        }

        List<Message> temp = new ArrayList<>();
        for(int i = 0; i < messages.size(); ++i){
            Message mMessage = MessageFactory.getMessage(messages.get(i));
            if(mMessage == null || messages.get(i).status() == TIMMessageStatus.HasDeleted) {
                continue;
            }
            if  (mMessage instanceof GroupTipMessage){
                TIMMessage timMessage = mMessage.getMessage();
                TIMGroupTipsElem e = (TIMGroupTipsElem) timMessage.getElement(0);
                if (e.getTipsType() != TIMGroupTipsType.Quit){
                    continue;
                }
            }

            if (mMessage instanceof CustomMessage){
                CustomMessage customMessage = (CustomMessage) mMessage;
                if (customMessage.getType() == CustomMessage.Type.SETTIME ||
                        customMessage.getType() == CustomMessage.Type.CREATE ||
                        customMessage.getType() == CustomMessage.Type.OPENGROUP ||
                        customMessage.getType() == CustomMessage.Type.PAUSE){
                    continue;
                }
            }

            if(i != messages.size() - 1){
                mMessage.setHasTime(messages.get(i+1));
                temp.add(0, mMessage);
            }else {
                mMessage.setHasTime(null);
                temp.add(0, mMessage);
            }
        }
        Message message = new GroupTipMessage(null);
        message.viewType = 2;
        temp.add(0,message);
        messageList.addAll(temp);
        adapter.notifyDataSetChanged();
        final int position = pos;
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.setSelection(position);
            }
        },200);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        // Every branch needs RESULT_OK; cancelled results fall through without action.
        if(resultCode == RESULT_OK){
            if(requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE){
                String imgPath = data.getStringExtra("image_path");
                // The camera image is compressed, sampled and rewritten as a JPEG named by the
                // current time in milliseconds in the app image folder before it is checked and
                // sent.
                String tempSinglePath = CompressImage.compressedImagePath(imgPath);

                ImageFile imgFile = new ImageFile(tempSinglePath);
                // 设置sample 之后压缩
                Bitmap bmp = imgFile.getBitmapSample(-1, 1024 * 1024);
                tempSinglePath = LocalFileControl.getInstance(this).getIMGPath() + File.separator + System.currentTimeMillis()+".jpg";
                imgFile.writeBitmapToFile(bmp, tempSinglePath, Bitmap.CompressFormat.JPEG, 50 * 1024);

                File file = new File(tempSinglePath);
                if(file.exists()){
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;

                    BitmapFactory.decodeFile(tempSinglePath, options);
                    // A file counts as missing only when it is both empty and undecodable; above
                    // 10 × 1024 × 1024 = 10485760 bytes it is too large; otherwise it is sent with
                    // the original flag set.
                    if(file.length()==0&&options.outWidth==0){
                        Toast.makeText(this,getString(R.string.chat_file_not_exist), Toast.LENGTH_SHORT).show();
                    }else if(file.length()>1024*1024*10){
                        Toast.makeText(this,getString(R.string.chat_file_too_large), Toast.LENGTH_SHORT).show();
                    }else{
                        Message message = new ImageMessage(tempSinglePath, true);
                        presenter.sendMessage(message.getMessage());
                    }
                }else{
                    Toast.makeText(this,getString(R.string.chat_file_not_exist), Toast.LENGTH_SHORT).show();
                }
            }else if(requestCode == FileManageActivity.REQUEST_CODE){
                final List<String> list = data.getStringArrayListExtra("paths");
                if(list!=null && !list.isEmpty()){
                    // Only the first picked path is used. Its extension picks an icon; when that
                    // is the image icon, e.g. for "a.png", it is sent as an image, otherwise as a
                    // file.
                    String path = list.get(0);
                    if(R.mipmap.icon_work_extra_image == Resources.getResourceIcon(path.substring(path.lastIndexOf(".")+1))){
                        doSendImage(path);
                    }else{
                        sendFile(path);
                    }
                }
            }else if(requestCode == IMAGE_PREVIEW){
                if(resultCode == RESULT_OK){
                    // isOri from the preview screen decides whether the image is sent as the
                    // original.
                    boolean isOri = data.getBooleanExtra("isOri", false);
                    String path = data.getStringExtra("path");
                    File file = new File(path);
                    if(file.exists()){
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(path, options);
                        if(file.length()==0&&options.outWidth==0){
                            Toast.makeText(this,getString(R.string.chat_file_not_exist), Toast.LENGTH_SHORT).show();
                        }else if(file.length()>1024*1024*10){
                            Toast.makeText(this,getString(R.string.chat_file_too_large), Toast.LENGTH_SHORT).show();
                        }else{
                            Message message = new ImageMessage(path, isOri);
                            presenter.sendMessage(message.getMessage());
                        }
                    }else{
                        Toast.makeText(this,getString(R.string.chat_file_not_exist), Toast.LENGTH_SHORT).show();
                    }
                }
            }else if(requestCode == VIDEO_RECORD){
                if(resultCode == RESULT_OK){
                    String videoPath = data.getStringExtra("videoPath");
                    String coverPath = data.getStringExtra("coverPath");
                    // Missing duration defaults to 0.
                    long duration = data.getLongExtra("duration",0);
                    Message message = new UGCMessage(videoPath, coverPath,duration);
                    presenter.sendMessage(message.getMessage());
                }
            } else if (requestCode == REQUEST_OPEN_GPS_CODE) {
                doLocationNext();
            } else if (requestCode == REQUEST_COLLECTION_CODE) {
                try {
                    Serializable obj = data.getSerializableExtra("data");
                    // An ArticleDetail is wrapped as a custom element: the outer JSON has
                    // userAction and actionParam, where actionParam is the inner JSON as a string
                    // holding title, article URL, type "url", origin "res" and the article id.
                    // Other picks send nothing; any exception is only printed.
                    if(obj instanceof ArticleDetail){
                        ArticleDetail detail = (ArticleDetail) obj;
                        JSONObject json = new JSONObject();
                        json.put("userAction",888666892);
                        JSONObject dataJson = new JSONObject();
                        dataJson.put("fileName",detail.getTitle());
                        dataJson.put("fileDownUrl",buildUrl(ConstantUtils.getArticleBaseUrl(jyUser.getPlatformCode()) + "article_normal_others.html",detail));
                        dataJson.put("fileType", "url");
                        dataJson.put("fromType","res");
                        dataJson.put("reSourceId",detail.getId());
                        json.put("actionParam",dataJson.toString());

                        TIMMessage message = new TIMMessage();
                        TIMCustomElem elem = new TIMCustomElem();
                        elem.setData(json.toString().getBytes());
                        message.addElement(elem);
                        presenter.sendMessage(message);
                    }else{
                        ResourceCollectBean bean = (ResourceCollectBean) obj;

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else if(requestCode == 6){
                Editable editable = editText.getEditableText();
                boolean all = data.getBooleanExtra("all",false);
                if(all){
                    ArrayList<Contact> arrayList = (ArrayList<Contact>) data.getSerializableExtra("data");
                    contacts.clear();
                    contacts.addAll(arrayList);
                    contactMap.put("@所有人", null);
                    editable.insert(focusIndex, "所有人 ");
                }else{
                    Contact contact = (Contact) data.getSerializableExtra("data");
                    String key = "@"+contact.getName() + "_" + contact.getPersonId();
                    contactMap.put(key,contact);
                    editable.insert(focusIndex, contact.getName() + " ");
                }
            }
        }
    }

    /**
     * Builds the article link from fixed values and user and article fields; articleId and
     * itemBusId both take the article id.
     */
    private String buildUrl(String baseUrl, ArticleDetail detail) {

        StringBuffer buffer = new StringBuffer(baseUrl);
        buffer.append("?")
            .append("headcode").append("=").append("liuzhou").append("&")
            .append("articleId").append("=").append(detail.getId()).append("&")
            .append("platformCode").append("=").append(jyUser.getPlatformCode()).append("&")
            .append("userPlatformCode").append("=").append(jyUser.getLoginPlatformCode()).append("&")
            .append("itemBusPlatformCode").append("=").append(detail.getPlatformCode()).append("&")
            .append("itemBusId").append("=").append(detail.getId()).append("&")
            .append("personid").append("=").append(jyUser.getPersonid()).append("&")
            .append("username").append("=").append(jyUser.getName()).append("&")
            .append("usertype").append("=").append(jyUser.getUsertype()).append("&")
            .append("category").append("=").append("ART1").append("&")
            .append("pageNum").append("=").append("1").append("&")
            .append("toComment").append("=").append("0");
        return buffer.toString();

    }

    private void showImagePreview(String path){
    }

    /**
     * A null path is ignored; a missing file or one over 10 MiB shows a toast instead of sending.
     */
    private void sendFile(String path){
        if(path!=null){
            File file = new File(path);
            if(file.exists()){
                if(file.length()>1024*1024*10){
                    Toast.makeText(this,getString(R.string.chat_file_too_large), Toast.LENGTH_SHORT).show();
                }else{
                    Message message = new FileMessage(path);
                    presenter.sendMessage(message.getMessage());
                }
            }else{
                Toast.makeText(this,getString(R.string.chat_file_not_exist), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 创建消息操作菜单弹窗
     */
    private void initPopWindow(int res, final Message message, int height, List<String> items){

        final View view = LayoutInflater.from(this).inflate(R.layout.chat_pop_view,null);
        view.setBackgroundResource(res);
        popupWindow = new PopupWindow(view,ViewGroup.LayoutParams.WRAP_CONTENT,height);
        // 需要设置一下此参数，点击外边可消失
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // 设置一个透明的背景，不然无法实现点击弹框外，弹框消失
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        recycler = (RecyclerView) view.findViewById(R.id.recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler.setLayoutManager(linearLayoutManager);
        ChatRecordOperateAdapter adapter = new ChatRecordOperateAdapter(R.layout.adapter_chat_operate_item);
        adapter.bindToRecyclerView(recycler);
        adapter.setNewData(items);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener(){
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                popupWindow.dismiss();
                // The clicked label is compared with string resources, so item order does not
                // matter. The TextMessage cast for copy holds because copy is only offered for
                // TextMessage entries. Delete and resend remove the entry from messageList before
                // asking the presenter.
                String item = (String) adapter.getData().get(position);
                if(getResources().getString(R.string.chat_copy).equals(item)){
                    ClipboardHelp.copy(GroupChatActivity.this,((TextMessage) message).getTitle(GroupChatActivity.this));
                    ToastUtil.showToast(GroupChatActivity.this,"已复制到粘贴板");
                }else if(getString(R.string.chat_pullback).equals(item)){
                    presenter.revokeMessage(message.getMessage());
                }else if(getString(R.string.chat_del).equals(item)){
                    messageList.remove(message);
                    presenter.deleteMessage(message);
                }else if(getString(R.string.chat_resend).equals(item)){
                    messageList.remove(message);
                    presenter.sendMessage(message.getMessage());
                }else if(getString(R.string.chat_save).equals(item)){
                    message.save();
                }
            }
        });
    }

    /**
     * Acts only on events tagged with this chat's COME_FROM value, which sendImage passes to the
     * picker. Each non-empty selected path goes through doSendImage, then the shared selection is
     * cleared so it is not sent again.
     */
    public void onEventMainThread(ImageSelectedEvent event) {

        if(!EmptyUtils.isEmpty(event)){
            //有数据且是发送在选择图片页面发送的
            if(ChatActivity.COME_FROM.equals(event.comeFrom)){

                for (int i = 0; i < ImageListContent.SELECTED_IMAGES.size(); i++) {
                    ImageItem imageItem = ImageListContent.SELECTED_IMAGES.get(i);
                    String one_path = imageItem.path;
                    if (!EmptyUtils.isEmpty(one_path)) {
                        doSendImage(one_path);
                    }
                }

                //清除已经选择的图片
                ImageListContent.SELECTED_IMAGES.clear();
            }
        }
    }


    /**
     * Handles bus messages by name: clear empties the list when the id matches this group; delete
     * finishes without checking the id; insert or update renames the title and refreshes the mute
     * icon for this group; alt_msg_list marks stored @ records read again.
     */
    public void onEventMainThread(EventMsg msg) {
        if(msg!=null){
            if("clear_chat_msg".equals(msg.msg)){
                Object obj = msg.value;
                if(identify.equals(obj.toString())){
                    messageList.clear();
                    adapter.notifyDataSetChanged();
                }
            } else if ("common_group_delete".equals(msg.msg)) {
                finish();
            } else if ("common_group_insert_or_update".equals(msg.msg)) {
                if(!isFinishing()){
                    CommonGroupBean groupBean = (CommonGroupBean) msg.value;
                    if(identify.equals(groupBean.getGroupId())){
                        name = groupBean.getGroupName();
                        chatTitle.setTitle(name);
                        changeTitleView();
                    }
                }
            } else if("alt_msg_list".equals(msg.msg)){
                setAltMessageRead();
            }
        }
    }

    /**
     * Loads every @ record for this group, flags each read and writes them back in one
     * transaction; an empty result writes nothing.
     */
    private void setAltMessageRead() {
        List<GroupAltBean> list = dao.queryBuilder().where(GroupAltBeanDao.Properties.GroupId.eq(identify)).list();
        for(GroupAltBean bean:list){
            bean.setIsRead(true);
        }
        dao.insertOrReplaceInTx(list);
    }

    @Override
    protected void onRequestPermissionsFailed(int requestCode, int[] grantResults) {
        if (requestCode == REQUEST_LOCATION_CODE) {
            ToastUtil.showToast(this, "定位服务授权失败");
        }
    }

    @Override
    protected void onRequestPermissionsSuccess(boolean request, int requestCode) {
        // Uses the last known GPS fix; when none exists, nothing is sent and no message is shown.
        if (requestCode == REQUEST_LOCATION_CODE) {
            LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location != null) {
                double lat = location.getLatitude();
                double lng = location.getLongitude();
                String desc = "我的位置";
                Message message = new LocationMessage(lat, lng, desc);
                presenter.sendMessage(message.getMessage());
            }
        }
    }


    /**
     * Same checks as the other image paths: missing or unreadable, over 10 MiB, or sent as
     * original. The usage call runs whether or not a message was sent.
     */
    private void doSendImage(String one_path) {
        File file = new File(one_path);
        if(file.exists()){
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(one_path, options);
            if(file.length()==0&&options.outWidth==0){
                Toast.makeText(this,getString(R.string.chat_file_not_exist), Toast.LENGTH_SHORT).show();
            }else if(file.length()>1024*1024*10){
                Toast.makeText(this,getString(R.string.chat_file_too_large), Toast.LENGTH_SHORT).show();
            }else{
                Message message = new ImageMessage(one_path, true);
                presenter.sendMessage(message.getMessage());
            }
        }else{
            Toast.makeText(this,getString(R.string.chat_file_not_exist), Toast.LENGTH_SHORT).show();
        }
        ChatActivity.addToUmeng(identify, TIMConversationType.Group, this,2);
    }

    @OnClick({R.id.unread_layout})
    public void onClickView(View v){

        // The banner tag holds the unread count as a Long; it is narrowed to int for the request,
        // and the batch returns through showNoReadMessage.
        switch (v.getId()){
            case R.id.unread_layout:
                Object tag = unreadLayout.getTag();
                if(tag!=null && tag instanceof Long){
                    if (presenter != null) {
                        presenter.getNotReadMessage((int) Long.parseLong(tag.toString()));
                    }
                }
                break;
        }
    }


    /**
     * Gives each menu label its icon by comparing the text with the string resources; an unknown
     * label gets resource 0.
     */
    class ChatRecordOperateAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public ChatRecordOperateAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            int resId = 0;
            if (mContext.getString(R.string.chat_copy).equals(item)) {
                resId = R.drawable.icon_chat_copy;
            } else if (mContext.getString(R.string.chat_pullback).equals(item)) {
                resId = R.drawable.icon_chat_pullback;
            } else if (mContext.getString(R.string.chat_del).equals(item)) {
                resId = R.drawable.icon_chat_delete;
            } else if (mContext.getString(R.string.chat_save).equals(item)) {
                resId = R.drawable.icon_chat_save;
            } else if (mContext.getString(R.string.chat_resend).equals(item)) {
                resId = R.drawable.icon_chat_resend;
            }
            helper.setText(R.id.text, item).setImageResource(R.id.image, resId);
        }
    }

    /**
     * True until the first onResume or onNewIntent has run initUI.
     */
    boolean firstLoad = true;

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent makes getParameter read the new extras; clearing firstLoad stops the next
        // onResume from running initUI a second time.
        super.onNewIntent(intent);
        setIntent(intent);
        firstLoad = false;
        getParameter();
        initUI();
    }

    @Override
    public void onSoftKeyBoardVisible(boolean visible, int keyboardHeight, int screenHeight) {
        // Scrolls to the last row 180 ms after the keyboard opens so the newest messages stay
        // above it.
        if(visible && adapter!=null && handler !=null){
            handler.sendEmptyMessageDelayed(106,180);
        }
    }

    boolean addHeadView = true;

    String mPattern = "@[\\u4e00-\\u9fa5\\w\\-]+";
    ArrayList<Contact> contacts = new ArrayList<>();
    boolean reset = true;
    Map<String,Contact> contactMap = new HashMap<>();

    /**
     * Cursor position saved when @ is typed, where the picked name is inserted.
     */
    int focusIndex = 0;
    /** @ 字符输入监听，跳转选择成员. */
    private class MyAltActionListener implements MentionEditText.OnMentionInputListener {
        @Override
        public void onMentionCharacterInput() {
            // Saves the cursor, then opens the member list for this group with request code 6.
            focusIndex = editText.getSelectionStart();
            ClassMemberActivity.enterInForResult(GroupChatActivity.this,identify,6);
        }
    }

    @Override
    @NonNull
    public ChatPresenter createPresenter() {
        // Built from identify and name, so getParameter must run before this.
        presenter = new ChatPresenter(identify,TIMConversationType.Group,name);
        return presenter;
    }

    /**
     * Back and the title back button both come here: the conversation summary and unread count are
     * reset, @ records are marked read, the keyboard is hidden, and MainActivity is opened.
     */
    public void customFinish(){
        resetNotReadNum();
        uploadReadFlag();
        if(input!=null){
            input.hideSoftInput();
        }
        MainActivity.launchSelf(this,0);
    }

    @Override
    public void onBackPressed() {
        customFinish();
    }

    private void uploadReadFlag(){
        GroupAltBean.setAltMsgRead(dao, identify);
    }

    private void changeTitleView(){
        // Looks up this group's row on the io scheduler, bound to the activity until DESTROY, and
        // on the main thread shows the mute icon when the row is flagged isDisturb, otherwise
        // clears it.
        Flowable.create(new FlowableOnSubscribe<CommonGroupBean>() {
            @Override
            public void subscribe(FlowableEmitter<CommonGroupBean> e) throws Exception {
                CommonGroupBean bean = groupBeanDao.queryBuilder().where(CommonGroupBeanDao.Properties.GroupId.eq(identify)).unique();
                e.onNext(bean);
            }
        },BackpressureStrategy.BUFFER)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<CommonGroupBean>() {
                    @Override
                    public void doOnNext(CommonGroupBean result) {
                        TextView textView = chatTitle.getTitleView();
                        if(result!=null && result.isDisturb){
                            textView.setCompoundDrawablePadding(DensityUtil.dp2px(GroupChatActivity.this,4));
                            textView.setCompoundDrawables(null,null,drawable,null);
                        }else{
                            textView.setCompoundDrawables(null,null,null,null);
                        }
                    }
                });
    }

    private void resetNotReadNum(){
        // Picks the summary on the io scheduler. With empty input or no SDK draft it uses the last
        // message's summary and its timestamp × 1000 (5 s becomes 5000); otherwise the draft
        // prefix plus the input text and the draft time. The row is replaced by a clone with count
        // 0, keeping the old summary when lastMsg is null, and a refresh_unread_count event
        // carrying 4 is posted.
        Flowable.create(new FlowableOnSubscribe<Integer>() {
            @Override
            public void subscribe(FlowableEmitter<Integer> e) throws Exception {
                TIMConversationExt ext = new TIMConversationExt(TIMManager.getInstance().getConversation(TIMConversationType.Group,identify));
                String lastMsg;
                long lastTime;
                if(EmptyUtils.isEmpty(editText.getText().toString()) || !ext.hasDraft()){
                    if(messageList.isEmpty()){
                        lastMsg = null;
                        lastTime = 0;
                    }else{
                        Message msg = messageList.get(messageList.size()-1);
                        lastMsg = msg.getSummary();
                        lastTime = msg.getMessage().timestamp()*1000;
                    }
                }else{
                    lastMsg = getString(R.string.conversation_draft)+editText.getText().toString();
                    lastTime = ext.getDraft().getTimestamp()*1000;
                }
                CommonGroupBean groupBean = CommonGroupBean.getGroupBeanById(identify,groupBeanDao);
                if (groupBean != null) {
                    CommonGroupBean commonGroupBean = groupBean.clone();
                    groupBeanDao.delete(groupBean);
                    if(lastMsg != null){
                        commonGroupBean.setLastMsg(lastMsg);
                        commonGroupBean.setLastMsgTime(lastTime);
                    }
                    commonGroupBean.setCount(0);
                    groupBeanDao.insert(commonGroupBean);
                }
                e.onNext(4);
            }
        },BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Integer>() {
                    @Override
                    public void doOnNext(Integer result) {
                        EventBus.getDefault().post(new EventMsg(result,"refresh_unread_count"));
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);

                    }
                });
    }

    /**
     * Delayed UI actions posted from this class: 102 finishes the activity and 106 jumps to the
     * end of the list.
     */
    private class MyHandler extends Handler{
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if(msg.what==102){
                finish();
            }else if(msg.what==106){
                if(adapter!=null && listView!=null){
                    listView.setSelection(adapter.getCount() + 1);
                }
            }
        }
    }
}

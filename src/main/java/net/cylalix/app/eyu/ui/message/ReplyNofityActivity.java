/*
 * Shows a feedback chat with a fixed support account, fills it from a local greenDAO table and
 * sends the user's text or compressed images to it. Typed text goes through feedBackTxt, and
 * picked or captured images go through doSendImage and then feedBackImg. Both build a bean tagged
 * with a random virtual id, pass it to sendLeaveMsg and then to doNextOp, which appends the row
 * and sends or uploads it. When the result comes back, changeUI finds the matching row by that
 * virtual id and replaces it. lastMsg marks messages read in the background and posts an event
 * that this activity receives to reload the list through LoadTask, so the messages list is shared
 * by the adapter, the loader and the send paths.
 */
package net.cylalix.app.eyu.ui.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.EmptyUtils;

import de.greenrobot.event.EventBus;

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
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.http.async.AsyncTask;
import net.cylalix.app.eyu.recast.db.DbManager;
import net.cylalix.app.eyu.recast.db.greendao.CustomServerBeanDao;
import net.cylalix.app.eyu.recast.db.greendao.DaoSession;
import net.cylalix.app.eyu.recast.db.greendao.NewMessageListBeanDao;
import net.cylalix.app.eyu.recast.http.subscriber.BaseSubscriber;
import net.cylalix.app.eyu.tim.common.Constant;
import net.cylalix.app.eyu.tim.common.EventMsg;
import net.cylalix.app.eyu.tim.timApp.model.CustomServerBean;
import net.cylalix.app.eyu.tim.timApp.model.NewMessageListBean;
import net.cylalix.app.eyu.tim.timApp.ui.view.WaterMarkBg;
import net.cylalix.app.eyu.tim.timApp.utils.ChatUtils;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.ui.UseCameraActivity;
import net.cylalix.app.eyu.ui.article.ImagesSelectorActivity;
import net.cylalix.app.eyu.ui.message.adapter.ReplyAdapter;
import net.cylalix.app.eyu.utils.UmengEvent;
import net.cylalix.app.eyu.utils.lib_mgson.MGson;
import net.cylalix.app.eyu.widget.EmojiEditText;
import net.cylalix.app.eyu.widget.TitleActionBar;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * The activity is its own click listener, and onClick branches on the view id of each button wired
 * in initUI.
 */
public class ReplyNofityActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.title_bar)
    TitleActionBar titleBar;
    @BindView(R.id.replay_root)
    LinearLayout replayRoot;
    /**
     * Built lazily the first time initUI runs and then reused, so a later initUI call from
     * onNewIntent keeps the same watermark.
     */
    WaterMarkBg waterMarkBg;
    CustomServerBeanDao serverBeanDao;
    NewMessageListBeanDao messageListBeanDao;

    private ListView listview;
    private ReplyAdapter replyAdapter;
    /**
     * The backing list handed to ReplyAdapter. changeUI replaces single rows in place, while
     * LoadTask clears it and swaps in the stored rows.
     */
    private List<CustomServerBean> messages = new ArrayList<>();

    private EmojiEditText mEditText;
    private Button mCameraBtn, mPhotoBtn, mSendBtn;
    private ImageButton mAddBtn;
    private LinearLayout mMoreChatLayout;
    private LinearLayout mRoot;
    private JyUser mJyUser;
    /**
     * Holds the boolean passed as isFromPush through launchSelf's "flag" extra.
     */
    boolean flag;
    /**
     * Sent to the image selector as "come_from" and compared with event.comeFrom, so only
     * selections started from this screen are sent here.
     */
    public static final String COME_FROM = ReplyNofityActivity.class.getName();
    private static final int PICK_FROM_CAMERA = 201;
    private static final int PICK_FROM_FILE = 202;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here lets both onEventMainThread overloads receive events for the activity's
        // whole life, until onDestroy unregisters it.
        EventBus.getDefault().register(this);
        setContentView(R.layout.reply_nofity_view);
        ButterKnife.bind(this);
        mJyUser = EyuApplication.I.getJyUser();
        flag = getIntent().getBooleanExtra("flag", false);
        // initDao must come before initUI, because initUI starts LoadTask, which queries
        // serverBeanDao.
        initDao();
        initUI();
    }

    private void initUI() {

        if (waterMarkBg == null) {
            ArrayList<String> strings = new ArrayList<>();
            String num;
            // The watermark is the user's name plus the last four digits of the mobile number. For
            // example, a number of 12345678 adds " 5678", a shorter number is used whole, and an
            // empty one leaves the name alone.
            if (EmptyUtils.isEmpty(mJyUser.getMobnum())) {
                num = "";
            } else {
                num = mJyUser.getMobnum().length() >= 4 ? mJyUser.getMobnum().substring(mJyUser.getMobnum().length() - 4) : mJyUser.getMobnum();
            }
            String str = mJyUser.getName() + (EmptyUtils.isEmpty(num) ? "" : (" " + num));
            strings.add(str);
            waterMarkBg = new WaterMarkBg(this, strings, -25, 13); //水印
        }
        replayRoot.setBackgroundDrawable(waterMarkBg);

        titleBar.setSubTitleVisible(View.GONE);
        titleBar.setTitle("客服");
        titleBar.setRightBtnImageResource(R.drawable.chat_person_icon);
        titleBar.onBackBtnClick(new TitleActionBar.OnBtnClickListener() {
            @Override
            public void doNext(View item) {
              ReplyNofityActivity.this.finish();
            }
        });
        titleBar.onRight1BtnClick(new TitleActionBar.OnBtnClickListener() {
            @Override
            public void doNext(View item) {
                CustomServerInfoActivity.launchSelf(ReplyNofityActivity.this);
            }
        });

        listview = (ListView) findViewById(R.id.listview);
        replyAdapter = new ReplyAdapter(this, messages);
        listview.setAdapter(replyAdapter);
        // Both touch listeners return false, so the list still scrolls and handles taps after the
        // keyboard and the more-panel are hidden.
        listview.setOnTouchListener(onTouchListener);

        mEditText = (EmojiEditText) findViewById(R.id.msg_edit);
        mSendBtn = (Button) findViewById(R.id.sendBtn);
        mSendBtn.setOnClickListener(this);
        mRoot = (LinearLayout) findViewById(R.id.replay_root);
        mRoot.setOnTouchListener(onTouchListener);
        mAddBtn = (ImageButton) findViewById(R.id.chat_add_reply);
        mAddBtn.setOnClickListener(this);
        mMoreChatLayout = (LinearLayout) findViewById(R.id.chat_more_replay);
        mMoreChatLayout.setOnClickListener(this);
        mPhotoBtn = (Button) findViewById(R.id.tuku_imbtn_reply);
        mPhotoBtn.setOnClickListener(this);
        mCameraBtn = (Button) findViewById(R.id.camera_imbtn_reply);
        mCameraBtn.setOnClickListener(this);
        // Loads the stored conversation off the main thread and replaces messages only if the
        // query returns rows.
        new LoadTask().execute();

    }

    public static void launchSelf(Context content){
        launchSelf(content,false);
    }

    /**
     * The isFromPush value travels as the "flag" extra that onCreate reads back.
     */
    public static void launchSelf(Context content,boolean isFromPush){
        Intent intent =  new Intent(content,ReplyNofityActivity.class);
        intent.putExtra("flag", isFromPush);
        content.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initDao() {
        DaoSession daoSession = DbManager.getDaoSession(this);
        serverBeanDao = daoSession.getCustomServerBeanDao();
        messageListBeanDao = daoSession.getNewMessageListBeanDao();
    }

    //发送反馈内容
    private void feedBackTxt(){
        // The content is trimmed, and the field is cleared right after it is read, so the input
        // empties before any send result arrives. State 0 marks the row as pending until a send
        // result replaces it.
        final CustomServerBean message = new CustomServerBean();
        createVirtualId(message);
        message.setFromId(mJyUser.getPersonid());
        message.setFromName(mJyUser.getName());
        // The same fixed id is used as the sender of the canned auto-reply in doNextOp.
        message.setToId("888888");
        message.setType(22);
        message.setMsgType(0);
        message.setFromOrTo(Constant.MsgWay.SEND);
        message.setContent(mEditText.getText().toString().trim());
        message.setState(0);
        message.setCreateTime(System.currentTimeMillis());
        mEditText.setText("");
        CustomServerBean.sendLeaveMsg(message, new ChatUtils.CallBack<CustomServerBean>() {
            @Override
            public void doNext(CustomServerBean result) {
                // Skips the UI update if the activity is already finishing when the callback
                // fires.
                if (isFinishing()) return;
                doNextOp(result);
            }
        });
    }

    /**
     * Appends the row first so it shows at once as pending. Text (msgType 0) is sent directly, and
     * any other type is uploaded first and then sent. Every result goes back through changeUI,
     * which relies on the virtualMsgId being kept.
     */
    private void doNextOp(final CustomServerBean msg) {
        messages.add(msg);
        replyAdapter.notifyDataSetChanged();
        if(msg.getMsgType() == 0){
            CustomServerBean.sendMsg(msg, new ChatUtils.CallBack<CustomServerBean>() {
                @Override
                public void doNext(CustomServerBean result) {
                    // A state of 1 triggers a canned support reply after 1500 ms, which is stored,
                    // shown and followed by lastMsg. Its createTime is the sent time plus 1500,
                    // for example T becomes T+1500, so LoadTask's ascending sort keeps it after
                    // the message it answers.
                    if (result.getState() == 1) {
                        // new Handler() posts onto the looper of the thread that runs this
                        // callback.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                CustomServerBean message = new CustomServerBean();
                                createVirtualId(message);
                                message.setFromId("888888");
                                message.setFromName("客服");
                                message.setToId(mJyUser.getPersonid());
                                message.setType(22);
                                message.setMsgType(0);
                                message.setFromOrTo(Constant.MsgWay.RECEIVE);
                                message.setContent("感谢您的反馈，我们会尽快给您答复~");
                                message.setState(1);
                                message.setCreateTime(msg.getCreateTime() + 1500);
                                serverBeanDao.insert(message);
                                messages.add(message);
                                if (replyAdapter != null) replyAdapter.notifyDataSetChanged();
                                lastMsg();
                            }
                        }, 1500);
                    }
                    // Runs whatever the state is, so the pending row is always replaced by the
                    // returned bean.
                    changeUI(result);
                }
            });
        }else{
            CustomServerBean.uploadFile(msg, new ChatUtils.CallBack<CustomServerBean>() {
                @Override
                public void doNext(CustomServerBean result) {
                    if(EmptyUtils.isEmpty(result)){
                      changeUI(result);
                    }else{
                        CustomServerBean.sendMsg(result, new ChatUtils.CallBack<CustomServerBean>() {
                            @Override
                            public void doNext(CustomServerBean result) {
                                changeUI(result);
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Searches linearly for the first row whose virtualMsgId equals the result's, so result and
     * its virtualMsgId must be non-null. For example, in [a, b, c] where c matches, index 2 is
     * replaced. If nothing matches, the list is left as it is but the adapter is still notified.
     */
    private void changeUI(CustomServerBean result) {
        int index = -1;
        String virtualId = result.virtualMsgId;
        for (int i = 0; i < messages.size(); i++) {
            CustomServerBean temp = messages.get(i);
            if (virtualId.equals(temp.virtualMsgId)) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            messages.set(index, result);
        }
        replyAdapter.notifyDataSetChanged();
    }

    /**
     * Writes the same "rp_" + UUID value into virtualMsgId and msgId, so each outgoing bean gets
     * its own key that changeUI can match later.
     */
    private void createVirtualId(CustomServerBean bean) {
        if (bean != null) {
            String virtualId = "rp_" + UUID.randomUUID().toString();
            bean.virtualMsgId = virtualId;
            bean.setMsgId(virtualId);
        }
    }

    /**
     * Works like feedBackTxt, but the content is the local path of the compressed file and msgType
     * is 2, which sends it down doNextOp's upload branch.
     */
    private void feedBackImg(String imgPath){
        final CustomServerBean message = new CustomServerBean();
        createVirtualId(message);
        message.setToId("888888");
        message.setType(22);
        message.setMsgType(2);
        message.setFromId(mJyUser.getPersonid());
        message.setFromName(mJyUser.getName());
        message.setContent(imgPath);
        message.setFromOrTo(Constant.MsgWay.SEND);
        message.setState(0);
        message.setCreateTime(System.currentTimeMillis());
        CustomServerBean.sendLeaveMsg(message, new ChatUtils.CallBack<CustomServerBean>() {
            @Override
            public void doNext(CustomServerBean result) {
                if (isFinishing()) return;
                doNextOp(result);
            }
        });
    }

    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            hideSoftInput();
            if(mMoreChatLayout != null && mMoreChatLayout.getVisibility() == View.VISIBLE){
                mMoreChatLayout.setVisibility(View.GONE);
            }
            return false;
        }
    };

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hides the keyboard only when the input method is active and some view has focus,
            // because the window token is taken from that focused view.
            if (imm.isActive() && getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.chat_add_reply){
            mMoreChatLayout.setVisibility(View.VISIBLE);
        }else if(v.getId() == R.id.sendBtn){
            // Blank or whitespace-only input is rejected with a toast, and the text is not sent.
            if(TextUtils.isEmpty(mEditText.getText().toString().trim())){
                Toast.makeText(ReplyNofityActivity.this, "内容不能为空",Toast.LENGTH_SHORT).show();
            }else{
                feedBackTxt();
            }
        }else if(v.getId() == R.id.tuku_imbtn_reply){
            startImagePick();
        }else if(v.getId() == R.id.camera_imbtn_reply){
            startActionCamera();
        }
    }

    /**
     * This uses startActivity, not startActivityForResult, so the selected images arrive through
     * ImageSelectedEvent in onEventMainThread.
     */
    private void startImagePick() {
        Intent i = new Intent(ReplyNofityActivity.this, ImagesSelectorActivity.class);
        i.putExtra("come_from", COME_FROM);
        startActivity(i);
        UmengEvent.addDiscussEvent(getActivity(), "action_discuss_picture");
        mMoreChatLayout.setVisibility(View.GONE);
    }

    /**
     * The captured image comes back in onActivityResult under PICK_FROM_CAMERA, read from the
     * "image_path" extra.
     */
    private void startActionCamera() {
        Intent intent = new Intent(this, UseCameraActivity.class);
        startActivityForResult(intent, PICK_FROM_CAMERA);
        mMoreChatLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == PICK_FROM_FILE) {
                String[] all_path = data.getStringArrayExtra("all_path");
                // Stops at the first empty path and shows a toast, but paths before it are already
                // sent. For example, [a, "", b] sends only a.
                for (String one_path : all_path) {
                    if (TextUtils.isEmpty(one_path)) {
                        Toast.makeText(this, "图片失效，请重新选择", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    doSendImage(one_path);
                }

            } else if (requestCode == PICK_FROM_CAMERA) {
                String imgPath = data.getStringExtra("image_path");
                doSendImage(imgPath);
            }
        }
    }

    /**
     * Sends every non-empty path in the shared static SELECTED_IMAGES list, then clears that list
     * so the same selection is not sent again by a later event.
     */
    public void onEventMainThread(ImageSelectedEvent event) {
        if (!EmptyUtils.isEmpty(event) && COME_FROM.equals(event.comeFrom)) {
            for (int i = 0; i < ImageListContent.SELECTED_IMAGES.size(); i++) {
                ImageItem item = ImageListContent.SELECTED_IMAGES.get(i);
                String one_path = item.path;
                if (!EmptyUtils.isEmpty(one_path)) {
                    doSendImage(one_path);
                }
            }
            ImageListContent.SELECTED_IMAGES.clear();
        }
    }

    /**
     * Compresses the image with Luban before sending. ignoreBy(300) sets Luban's size threshold
     * for skipping compression, and the filter exempts empty paths and .gif files from
     * compression. Only an existing output file is sent, and an error just drops the image without
     * any message.
     */
    private void doSendImage(String one_path){
        //压缩处理
        Luban.with(EyuApplication.I)
                .load(new File(one_path))
                .ignoreBy(300)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        if (file != null && file.exists()) {
                            feedBackImg(file.getAbsolutePath());
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                    }
                }).launch();
    }

    /**
     * lastMsg itself posts "custom_server_change", so each lastMsg call leads to a reload here
     * while the activity is registered.
     */
    public void onEventMainThread(final EventMsg msg) {
        if (msg != null && ("custom_server_change".equals(msg.msg) || "feed_back_success".equals(msg.msg))) {
            new LoadTask().execute();
        }
    }

    /**
     * Reads the conversation on a background thread and applies it on the UI thread in
     * onPostExecute.
     */
    private class LoadTask extends AsyncTask<Integer, Integer, List<CustomServerBean>> {
        @Override
        protected List<CustomServerBean> doInBackground(Integer... params) {
            // Keeps only types 22 and 130, leaves out the single row with the fixed msgId that
            // lastMsg uses as an unread counter, and sorts by ascending createTime.
            List<CustomServerBean> data = serverBeanDao.queryBuilder().where(CustomServerBeanDao.Properties.Type.in(22,130),
                    CustomServerBeanDao.Properties.MsgId.notEq("unread_f80eb8c97a685559a337cca9a1fb0b29")).orderAsc(CustomServerBeanDao.Properties.CreateTime)
                    .list();
            return data;
        }

        @Override
        protected void onPostExecute(List<CustomServerBean> data) {
            // An empty or null result keeps the current list instead of clearing it.
            if(!EmptyUtils.isEmpty(data)){
                messages.clear();
                messages.addAll(data);
                if (replyAdapter != null) replyAdapter.notifyDataSetChanged();
                // Selecting the row at count minus 1 scrolls to the newest message.
                if (listview != null) listview.setSelection(listview.getAdapter().getCount() - 1);
            }
        }
    }

    /**
     * Calls lastMsg before super.finish(), so the read state is updated and the change event is
     * posted whenever the screen is closed.
     */
    @Override
    public void finish() {
        lastMsg();
        hideSoftInput();
        super.finish();
    }

    /**
     * On an io thread it resets the counter row's count to 0 and marks every unread type-130 row
     * as read. For each of those rows it also parses the JSON in its data field into a
     * NewMessageListBean and updates that through setMessageRead. It then writes all the rows in
     * one transaction and emits true.
     */
    private void lastMsg(){
        Flowable.create(new FlowableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(FlowableEmitter<Boolean> e) throws Exception {
                CustomServerBean bean = (CustomServerBean) serverBeanDao.queryBuilder().where(CustomServerBeanDao.Properties.MsgId.eq("unread_f80eb8c97a685559a337cca9a1fb0b29")).unique();
                if(bean != null){
                    bean.setCount(0L);
                    serverBeanDao.insertOrReplace(bean);
                }
                // Fetches every unread type-130 row, so rows that are already read are not
                // rewritten.
                List<CustomServerBean> serverBeans = serverBeanDao.queryBuilder().where(CustomServerBeanDao.Properties.Type.eq(130),CustomServerBeanDao.Properties.IsRead.eq(false)).list();
                if(!EmptyUtils.isEmpty(serverBeans)){
                    for (CustomServerBean beann : serverBeans){
                        beann.setIsRead(true);
                        NewMessageListBean beanList = MGson.newGson().fromJson(beann.getData(), NewMessageListBean.class);
                        NewMessageListBean.setMessageRead(beanList, messageListBeanDao, new ChatUtils.CallBack<Boolean>() {
                            @Override
                            public void doNext(Boolean result) {}
                        });
                    }
                    serverBeanDao.insertOrReplaceInTx(serverBeans);
                }
                e.onNext(true);
            }
        },BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Boolean>() {
                    @Override
                    public void doOnNext(Boolean aBoolean) {
                        if (aBoolean) {
                            // The posted event is received by other subscribers and by this
                            // activity's own onEventMainThread, which reloads the list.
                            EventBus.getDefault().post(new EventMsg(null, "custom_server_change"));
                        }
                    }
                });
    }

    /**
     * Calls setIntent so that getIntent returns the new extras. It clears the rows and reruns
     * initUI, which rebuilds the adapter and listeners and starts a fresh LoadTask, while keeping
     * the existing watermark.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        messages.clear();
        initUI();
    }
}

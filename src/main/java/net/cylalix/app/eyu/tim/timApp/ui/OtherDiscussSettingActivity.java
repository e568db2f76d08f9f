/*
 * Shows and edits the settings of one discussion group, filled from a ClassMessageBean passed in
 * the launching Intent. From this screen the user can toggle message do-not-disturb, add or remove
 * the group as a saved contact, open the member speech list, and leave the group. onCreate reads
 * the group id, the bean and the stored JyUser, starts a background lookup of the saved-contact
 * state, then fills the views through initUI. Leaving runs through a confirmation dialog and a
 * group-detail query. The query leads either to local database cleanup or to a server quit call
 * followed by an IM quit. EventBus events keep the screen current: update notices reload the bean
 * from the database, delete notices close the screen, and read-count events refresh the spoken
 * count.
 */
package net.cylalix.app.eyu.tim.timApp.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupReceiveMessageOpt;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfo;
import com.tencent.imsdk.ext.group.TIMGroupManagerExt;

import de.greenrobot.event.EventBus;

import edu.whty.net.article.event.EventBusWrapper;
import edu.whty.net.article.tools.DialogUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.recast.db.DbManager;
import net.cylalix.app.eyu.recast.db.greendao.ClassMessageBeanDao;
import net.cylalix.app.eyu.recast.db.greendao.DiscussionBeanDao;
import net.cylalix.app.eyu.recast.http.subscriber.BaseSubscriber;
import net.cylalix.app.eyu.recast.module.api.HttpApi;
import net.cylalix.app.eyu.tim.timApp.model.AddressListBean;
import net.cylalix.app.eyu.tim.timApp.model.ClassMessageBean;
import net.cylalix.app.eyu.tim.timApp.model.DiscussionBean;
import net.cylalix.app.eyu.tim.timApp.model.NotifyBean;
import net.cylalix.app.eyu.tim.timApp.model.ReadNumEvent;
import net.cylalix.app.eyu.tim.timApp.utils.ChatUtils;
import net.cylalix.app.eyu.tim.timApp.utils.PageShowUtils;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.utils.HttpActions;
import net.cylalix.app.eyu.utils.ToastUtil;
import net.cylalix.app.eyu.widget.TitleActionBar;

import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * Layout views are injected by ButterKnife in onCreate and cleared by the matching binding's
 * unbind.
 */
public class OtherDiscussSettingActivity extends BaseActivity {

    @BindView(R.id.btn)
    TextView btn;
    @BindView(R.id.number)
    TextView number;
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.speak_num)
    TextView speakNum;
    @BindView(R.id.number_linear)
    RelativeLayout numberLinear;
    @BindView(R.id.end_time)
    TextView endTime;
    @BindView(R.id.end_time_linear)
    RelativeLayout endTimeLinear;
    @BindView(R.id.discuss_type)
    TextView discussType;
    @BindView(R.id.open_discuss_linear)
    RelativeLayout openDiscussLinear;
    @BindView(R.id.pause_discuss_tv)
    TextView pauseDiscussTv;
    @BindView(R.id.pause_discuss_linear)
    RelativeLayout pauseDiscussLinear;
    @BindView(R.id.not_disturb_img)
    ImageView notDisturbImg;
    @BindView(R.id.message_not_disturb_linear)
    RelativeLayout messageNotDisturbLinear;
    @BindView(R.id.action_bar)
    TitleActionBar actionBar;
    @BindView(R.id.save_contact_img)
    ImageView saveContactImg;
    @BindView(R.id.save_contact)
    RelativeLayout saveContact;

    /**
     * Discussion state shown on screen. modifyStatus replaces it after an update event, and its
     * disturb and readNumber fields are written back after local changes.
     */
    private ClassMessageBean setting;
    /**
     * Group id used for every query, request and event match on this screen.
     */
    private String groupId;
    /**
     * Current user read from application storage under "eyu.user". It supplies the login platform
     * code and person id used in requests and in the IM member identifier.
     */
    JyUser jyUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discuss_setting_other);
        // Must run before initUI and getCollectStatus, since both touch injected views.
        ButterKnife.bind(this);
        // Registration lets onEventMainThread receive events until onDestroy unregisters.
        EventBusWrapper.register(this);
        groupId = getIntent().getStringExtra("groupId");
        setting = (ClassMessageBean) getIntent().getSerializableExtra("setting");
        jyUser = (JyUser) EyuApplication.I.readObject("eyu.user");
        // Asynchronous, so the saved-contact image is set after initUI has already rendered.
        getCollectStatus();
        initUI();
    }

    /**
     * The extra keys must match the ones onCreate reads, and the bean travels as a Serializable
     * extra.
     */
    public static void launchSelf(Context context, String groupId, ClassMessageBean bean) {
        Intent intent = new Intent(context, OtherDiscussSettingActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("setting", bean);
        context.startActivity(intent);
    }

    /**
     * Runs AddressListBean.isCollection on an IO thread and applies the result on the main thread.
     * The selected state of saveContactImg is what onViewClick later uses to decide between adding
     * and removing.
     */
    private void getCollectStatus() {
        Flowable.create(new FlowableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(FlowableEmitter<Boolean> e) throws Exception {
                // Emits a single value and never completes.
                e.onNext(AddressListBean.isCollection(groupId));
            }
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Boolean>() {

                    @Override
                    public void doOnNext(Boolean aBoolean) {
                        saveContactImg.setSelected(aBoolean);
                    }
                });
    }

    /**
     * Can run more than once, because modifyStatus calls it after reloading the bean. It only
     * overwrites texts and states, so repeated calls are harmless to the layout.
     */
    private void initUI() {
        // Student pages never show the saved-contact row.
        if (PageShowUtils.shouldShowStudentPage()) {
            saveContact.setVisibility(View.GONE);
        }
        actionBar.onBackBtnClick(new TitleActionBar.OnBtnClickListener() {
            @Override
            public void doNext(View view) {
                finish();
            }
        });
        // With no bean, the views keep whatever their layout defines.
        if (setting != null) {
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // scheduledEndTime is epoch milliseconds held as a string. A null or non-numeric
                // value makes parseLong throw NumberFormatException, which selects the
                // unlimited-time label.
                endTime.setText(format.format(Long.parseLong(setting.scheduledEndTime)));
            } catch (NumberFormatException e) {
                endTime.setText("不限时");
            }
            number.setText("共" + setting.memberNumber + "人");
            // Only "1" counts as open. Any other value, null included, shows the non-public label.
            discussType.setText("1".equals(setting.isOpenDiscussion) ? "开放式" : "非公开");
            // Codes 0, 1 and 3 map to running, paused and expired. Any other code leaves the text
            // as it was.
            if ("0".equals(setting.isPause)) {
                pauseDiscussTv.setText("进行中");
            } else if ("1".equals(setting.isPause)) {
                pauseDiscussTv.setText("已暂停");
            } else if ("3".equals(setting.isPause)) {
                pauseDiscussTv.setText("已到期");
            }
            notDisturbImg.setSelected("1".equals(setting.disturb));
            // When the spoken count equals the member count, an all-spoken label is shown.
            // Otherwise the count is shown, e.g. 3 of 10 members gives "3人已发言".
            speakNum.setText(setting.readNumber == setting.memberNumber ? "所有人已发言" : setting.readNumber + "人已发言");
        }
    }

    /**
     * One handler serves all four clickable rows, dispatched on view id.
     */
    @OnClick({R.id.btn, R.id.message_not_disturb_linear, R.id.number_linear, R.id.save_contact})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.number_linear:
                SpeechDetialActivity.launch(this, setting, false);
                break;
            case R.id.message_not_disturb_linear:
                messageNotDisturbIM();
                break;
            case R.id.save_contact:
                // The current image state picks the action. The image flips only inside the
                // callback, after the add or delete reports back.
                if (saveContactImg.isSelected()) {
                    AddressListBean.deleteCollect(groupId, new ChatUtils.CallBack<Boolean>() {
                        @Override
                        public void doNext(Boolean push) {
                            saveContactImg.setSelected(false);
                        }
                    });
                } else {
                    AddressListBean.addCollect(groupId, new ChatUtils.CallBack<Boolean>() {
                        @Override
                        public void doNext(Boolean push) {
                            saveContactImg.setSelected(true);
                        }
                    });
                }
                break;
            case R.id.btn:
                showExitDiscussionDialog();
                break;
        }
    }

    /**
     * 退出讨论组dialog
     */
    private void showExitDiscussionDialog() {
        // Confirming starts the existence check; cancelling does nothing.
        DialogUtils.showCustomDialog(this, "确定退出该讨论组？", new DialogUtils.OnDialogClickListener() {
            @Override
            public void onConfirmClick(View view) {
                isGroupExist();
            }

            @Override
            public void onCancelClick(View v) {
            }
        }, false);
    }

    /**
     * 判断讨论组是否解散
     */
    private void isGroupExist() {
        // Single-element list, because the detail query takes a list of group ids.
        List<String> groups = Arrays.asList(groupId);
        TIMGroupManagerExt.getInstance()
                .getGroupDetailInfo(groups, new TIMValueCallBack<List<TIMGroupDetailInfo>>() {
                    @Override
                    public void onError(int i, String s) {
                        // These two error codes lead straight to local cleanup without a server
                        // quit. Any other error shows a timeout toast and changes nothing.
                        if (i == 10007 || i == 10010) {
                            deleteLocalGroup();
                        } else {
                            ToastUtil.showToast(OtherDiscussSettingActivity.this, "请求超时，请稍后再试");
                        }
                    }

                    @Override
                    public void onSuccess(List<TIMGroupDetailInfo> timGroupDetailInfos) {
                        // An empty or null detail list is handled the same way, as a group that no
                        // longer exists.
                        if (timGroupDetailInfos == null || timGroupDetailInfos.isEmpty()) {
                            deleteLocalGroup();
                        } else {
                            operateExitDiscussInterface();
                        }
                    }
                });
    }

    /**
     * 删除本地讨论组
     */
    private void deleteLocalGroup() {
        // Removes every stored message row and discussion row for this group id.
        ClassMessageBeanDao dao = DbManager.getDaoSession(EyuApplication.I).getClassMessageBeanDao();
        DiscussionBeanDao discussionBeanDao = DbManager.getDaoSession(EyuApplication.I).getDiscussionBeanDao();
        List<ClassMessageBean> beanList = dao.queryBuilder()
                .where(ClassMessageBeanDao.Properties.DiscussionId.eq(groupId))
                .list();
        List<DiscussionBean> discussionBeanList = discussionBeanDao.queryBuilder()
                .where(DiscussionBeanDao.Properties.GroupId.eq(groupId))
                .list();
        if (beanList != null && !beanList.isEmpty()) {
            dao.deleteInTx(beanList);
            // Posted only when message rows existed. This activity is itself registered, so the
            // event also reaches its own onEventMainThread, which then calls finish.
            EventBus.getDefault().post(new NotifyBean("data_delete_finish2", groupId));
        }
        // Discussion rows are deleted even when the list is empty.
        if (discussionBeanList != null) {
            discussionBeanDao.deleteInTx(discussionBeanList);
        }
    }

    /**
     * 退出讨论 接口
     */
    private void operateExitDiscussInterface() {
        // Blocks repeat taps while the request is in flight. The response and error paths both
        // re-enable the button.
        btn.setClickable(false);
        HashMap<String, Object> map = new HashMap<>();
        map.clear();
        map.put("discussionId", groupId);
        map.put("loginPlatformCode", jyUser.getLoginPlatformCode());
        map.put("operatePersonId", jyUser.getPersonid());
        map.put("quitDiscussion", 1);

        HttpApi.Instanse().getTimService(HttpActions.IM_RELATION)
                .quitDiscussion(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseBody>(this) {
                    @Override
                    public void doOnNext(ResponseBody result) {
                        btn.setClickable(true);
                        try {
                            String rsp = result.string();
                            JSONObject jsonObject = new JSONObject(rsp);
                            String state = jsonObject.optString("result");
                            // "000000" is the only result treated as success, and only then does
                            // the IM quit follow. Any other result shows the server's desc text.
                            if ("000000".equals(state)) {
                                operateExitDiscussIM();
                            } else {
                                String msg = jsonObject.optString("desc");
                                ToastUtil.showToast(OtherDiscussSettingActivity.this, msg);
                            }
                        } catch (Exception e) {
                            ToastUtil.showToast(OtherDiscussSettingActivity.this, "退出讨论组失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        btn.setClickable(true);
                    }
                });
    }

    /**
     * 退出IM讨论组
     */
    private void operateExitDiscussIM() {
        // Disabled again for the IM call. Both callbacks re-enable it.
        btn.setClickable(false);
        TIMGroupManager.getInstance().quitGroup(groupId, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                btn.setClickable(true);
                ToastUtil.showToast(OtherDiscussSettingActivity.this, "退出讨论组失败");
            }

            @Override
            public void onSuccess() {
                btn.setClickable(true);
            }
        });
    }

    /**
     * Sends the inverse of the current image state, 0 when it is selected and 1 when it is not. On
     * success it flips the image and posts a string event naming the new state.
     */
    private void messageNotDisturbInterface() {
        HashMap<String, Object> map = new HashMap<>();
        map.clear();
        messageNotDisturbLinear.setClickable(false);
        map.put("discussionId", groupId);

        map.put("operatePersonId", jyUser.getPersonid());
        map.put("openMessageFree", notDisturbImg.isSelected() ? 0 : 1);
        HttpApi.Instanse().getTimService(HttpActions.IM_RELATION)
                .openMessageFree(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseBody>(this) {
                    @Override
                    public void doOnNext(ResponseBody result) {
                        messageNotDisturbLinear.setClickable(true);
                        try {
                            String rsp = result.string();
                            JSONObject jsonObject = new JSONObject(rsp);
                            String state = jsonObject.optString("result");
                            if ("000000".equals(state)) {
                                notDisturbImg.setSelected(!notDisturbImg.isSelected());
                                if (notDisturbImg.isSelected()) {
                                    EventBus.getDefault().post("message_disturb_open");
                                } else {
                                    EventBus.getDefault().post("message_disturb_close");
                                }
                            } else {
                                String msg = jsonObject.optString("desc");
                                ToastUtil.showToast(OtherDiscussSettingActivity.this, msg);
                            }
                        } catch (Exception e) {
                            ToastUtil.showToast(OtherDiscussSettingActivity.this, "数据异常");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        messageNotDisturbLinear.setClickable(true);
                    }
                });

    }

    /**
     * IM消息免打扰
     */
    private void messageNotDisturbIM() {
        messageNotDisturbLinear.setClickable(false);
        // The IM member identifier is the login platform code followed by the person id, e.g. "A"
        // and "42" give "A42".
        TIMGroupManagerExt.ModifyMemberInfoParam param = new TIMGroupManagerExt.ModifyMemberInfoParam(groupId, jyUser.getLoginPlatformCode() + jyUser.getPersonid());
        // The choice follows setting.disturb rather than the image. A value of "1" means currently
        // muted, so the request switches back to receive-and-notify; any other value requests
        // muting.
        if ("1".equals(setting.disturb)) {
            param.setReceiveMessageOpt(TIMGroupReceiveMessageOpt.ReceiveAndNotify);
        } else {
            param.setReceiveMessageOpt(TIMGroupReceiveMessageOpt.ReceiveNotNotify);
        }
        TIMGroupManagerExt.getInstance().modifyMemberInfo(param, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                ToastUtil.showToast(OtherDiscussSettingActivity.this, "设置免打扰失败，请稍后重试");
                messageNotDisturbLinear.setClickable(true);
            }

            @Override
            public void onSuccess() {
                messageNotDisturbLinear.setClickable(true);
                // Flipping the image and rewriting disturb together keeps both in step, so the
                // next click requests the opposite option.
                notDisturbImg.setSelected(!notDisturbImg.isSelected());
                setting.disturb = notDisturbImg.isSelected() ? "1" : "0";
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no event is delivered to a destroyed activity.
        EventBusWrapper.unRegister(this);
        super.onDestroy();
    }

    /**
     * 修改状态
     */
    private void modifyStatus(String groupId) {
        // Looks up the first stored message row for the group on a background thread. On the main
        // thread it swaps it in as setting and re-renders. If no row is found, the old state
        // stays.
        new AsyncTask<String, Void, ClassMessageBean>() {
            @Override
            protected ClassMessageBean doInBackground(String... params) {
                ClassMessageBeanDao dao = DbManager.getDaoSession(EyuApplication.I).getClassMessageBeanDao();
                List<ClassMessageBean> beanList = dao.queryBuilder()
                        .where(ClassMessageBeanDao.Properties.DiscussionId.eq(params[0]))
                        .list();
                if (beanList != null && !beanList.isEmpty()) {
                    return beanList.get(0);
                }
                return null;
            }

            @Override
            protected void onPostExecute(ClassMessageBean classMessageBean) {
                super.onPostExecute(classMessageBean);
                if (classMessageBean != null) {
                    setting = classMessageBean;
                    initUI();
                }
            }
        }.execute(groupId);
    }

    /**
     * EventBus delivers every posted object to this method on the main thread, so it filters first
     * by type and then by group id.
     */
    public void onEventMainThread(Object object) {
        if (object != null) {
            if (object instanceof NotifyBean) {
                NotifyBean notifyBean = (NotifyBean) object;
                // Events for other groups are ignored. Both delete types close the screen, and an
                // update type reloads from the database.
                if (notifyBean != null && groupId.equals(notifyBean.groupId)) {
                    // 讨论信息修改
                    if ("data_update_finish".equals(notifyBean.type)) {
                        modifyStatus(groupId);
                    } else if ("data_delete_finish".equals(notifyBean.type) || "data_delete_finish2".equals(notifyBean.type)) {
                        // 讨论解散
                        finish();
                    }
                }
            } else if (object instanceof ReadNumEvent) {
                ReadNumEvent event = (ReadNumEvent) object;
                if (groupId.equals(event.groupId)) {
                    // Only type 2 read-count events change the spoken count. setting is updated
                    // before the label so later comparisons use the new number.
                    if (event.type == 2) {
                        int readNum = event.count;
                        setting.readNumber = readNum;
                        if (speakNum != null) {
                            speakNum.setText(readNum == setting.memberNumber ? "所有人已发言" : readNum + "人已发言");
                        }
                    }
                }
            }
        }
    }
}

/*
 * Shows and edits the settings of one discussion group for the person who started it, identified
 * by the group id passed in the launch intent. onCreate reads that id, a ClassMessageBean snapshot
 * and the stored user, then fills the screen from the snapshot and from the IM group member list.
 * Each settings row sends a request (an app HTTP endpoint or the IM SDK), locks its row while the
 * request is in flight and updates the checkmark or label only when the result is a success.
 * EventBus events for the same group reload the snapshot, refresh the speaker count or close the
 * screen.
 */
package net.cylalix.app.eyu.tim.timApp.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMGroupReceiveMessageOpt;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfo;
import com.tencent.imsdk.ext.group.TIMGroupManagerExt;
import com.tencent.imsdk.ext.message.TIMManagerExt;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import edu.whty.net.article.adpater.CommonAdapter;
import edu.whty.net.article.event.EventBusWrapper;
import edu.whty.net.article.tools.DialogUtils;
import edu.whty.net.article.tools.ViewHolder;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
import net.cylalix.app.eyu.tim.timApp.ui.view.CustomMadeDatePickerDialog;
import net.cylalix.app.eyu.tim.timApp.utils.ChatUtils;
import net.cylalix.app.eyu.tim.timApp.utils.PageShowUtils;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.utils.DensityUtil;
import net.cylalix.app.eyu.utils.HttpActions;
import net.cylalix.app.eyu.utils.ToastUtil;
import net.cylalix.app.eyu.utils.UmengEvent;
import net.cylalix.app.eyu.widget.TitleActionBar;

import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * 讨论发起人设置页面
 */
public class IssuerDiscussSettingActivity extends BaseActivity {

    @BindView(R.id.action_bar)
    TitleActionBar actionBar;

    @BindView(R.id.number)
    TextView number;
    @BindView(R.id.speak_num)
    TextView speakNum;

    @BindView(R.id.img1)
    ImageView img1;
    @BindView(R.id.img2)
    ImageView img2;
    @BindView(R.id.gridview)
    GridView gridview;

    @BindView(R.id.end_time)
    TextView endTime;
    @BindView(R.id.discuss_type)
    TextView discussType;
    @BindView(R.id.save_contact_img)
    ImageView saveContactImg;
    @BindView(R.id.open_discuss_image)
    ImageView openDiscussImage;
    @BindView(R.id.not_disturb_img)
    ImageView notDisturbImg;

    @BindView(R.id.pause_tv)
    TextView pauseTv;
    @BindView(R.id.btn)
    TextView btn;

    @BindView(R.id.end_time_linear)
    RelativeLayout endTimeLinear;
    @BindView(R.id.open_discuss_linear)
    RelativeLayout openDiscussLinear;
    @BindView(R.id.message_not_disturb_linear)
    RelativeLayout messageNotDisturbLinear;
    @BindView(R.id.pause_discuss_linear)
    RelativeLayout pauseDiscussLinear;
    @BindView(R.id.number_linear)
    RelativeLayout numberLinear;
    @BindView(R.id.save_contact)
    RelativeLayout saveContact;

    /**
     * IM group id of the discussion, taken from the "identity" extra. It keys every server call,
     * IM call, database query and event filter in this class.
     */
    private String identity;

    /**
     * Snapshot of the discussion's settings from the launch intent. modifyStatus replaces it with
     * a fresh database copy. When it is null, initUI fills in no group data.
     */
    private ClassMessageBean setting;
    /**
     * Current user, read from application storage under "eyu.user". Its person id (and, in some
     * requests, its login platform code) identifies who performs each change.
     */
    JyUser jyUser;
    MemberListAdapter adapter;

    /**
     * Backing list for the member grid. initUI's member callback clears and refills it with at
     * most five member ids, then notifies the adapter that was given this list in onCreate.
     */
    List<String> memberList = new ArrayList<>();

    /**
     * The adapter must be set on the grid before getCollectStatus and initUI run, because the
     * member callback in initUI refills memberList and calls adapter.notifyDataSetChanged.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discuss_setting_issuer);
        // Registering here pairs with the unregister in onDestroy, so onEventMainThread can
        // receive group updates and deletions while this screen is open.
        EventBusWrapper.register(this);
        ButterKnife.bind(this);

        identity = getIntent().getStringExtra("identity");
        setting = (ClassMessageBean) getIntent().getSerializableExtra("setting");
        jyUser = (JyUser) EyuApplication.I.readObject("eyu.user");

        adapter = new MemberListAdapter();
        adapter.initAdapter(this, R.layout.adapter_member_item, memberList);
        gridview.setAdapter(adapter);
        getCollectStatus();
        initUI();

        UmengEvent.addDiscussEvent(getActivity(), "action_dialog_discuss_setting");

    }

    /**
     * Reads the contact-collection state for this group on an IO thread and applies it to the
     * save-contact checkmark on the main thread. Its single emission is the only place the
     * checkmark gets its starting value.
     */
    private void getCollectStatus() {
        Flowable.create(new FlowableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(FlowableEmitter<Boolean> e) throws Exception {
                e.onNext(AddressListBean.isCollection(identity));
            }
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Boolean>() {
                    @Override
                    public void doOnNext(Boolean value) {
                        saveContactImg.setSelected(value);
                    }
                });
    }

    /**
     * The extra keys "identity" and "setting" must match the keys onCreate reads back. The setting
     * travels as a Serializable extra.
     */
    public static void launchSelf(Context from, String groupTimId, ClassMessageBean setting) {
        Intent intent = new Intent(from, IssuerDiscussSettingActivity.class);
        intent.putExtra("identity", groupTimId);
        intent.putExtra("setting", setting);
        from.startActivity(intent);
    }

    /**
     * Hides the save-contact row when the student page is shown and wires the back button. Group
     * data is filled in only when setting is present. Calling this again from modifyStatus re-runs
     * the member fetch and rewrites every label from the new snapshot.
     */
    private void initUI() {
        if (PageShowUtils.shouldShowStudentPage()) {
            saveContact.setVisibility(View.GONE);
        }
        actionBar.onBackBtnClick(new TitleActionBar.OnBtnClickListener() {
            @Override
            public void doNext(View view) {
                finish();
            }
        });
        if (setting != null) {
            // 只展示前5个成员头像
            TIMGroupManagerExt.getInstance().getGroupMembers(identity, new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
                @Override
                public void onError(int i, String s) {

                }

                @Override
                public void onSuccess(List<TIMGroupMemberInfo> timGroupMemberInfos) {
                    // Clearing first means a repeated initUI replaces the grid contents instead of
                    // appending to them. The onError callback above leaves the current list
                    // untouched.
                    memberList.clear();
                    if (timGroupMemberInfos != null && !timGroupMemberInfos.isEmpty()) {
                        // The bound is min(size, 5). For example, 8 members fill the list with the
                        // first 5, while 3 members give 3.
                        for (int i = 0; i < (timGroupMemberInfos.size() > 5 ? 5 : timGroupMemberInfos.size()); i++) {
                            memberList.add(timGroupMemberInfos.get(i).getUser());
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            });

            // scheduledEndTime is treated as epoch milliseconds and formatted with the device's
            // default time zone. A null or non-numeric value throws NumberFormatException, which
            // is shown as "不限时" (no time limit).
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                endTime.setText(sdf.format(Long.parseLong(setting.scheduledEndTime)));
            } catch (NumberFormatException e) {
                endTime.setText("不限时");
            }
            number.setText("共" + setting.memberNumber + "人");
            speakNum.setText(setting.readNumber ==  setting.memberNumber? "所有人已发言" : setting.readNumber + "人已发言");
            openDiscussImage.setSelected("1".equals(setting.isOpenDiscussion));
            notDisturbImg.setSelected("1".equals(setting.disturb));
            discussType.setText("1".equals(setting.isOpenDiscussion) ? "开放式" : "非公开");

            // Must run after setting is known to be non-null, because discussPauseUIChange reads
            // setting.isPause without a null check.
            discussPauseUIChange();
        }
    }

    /**
     * Shows the pause badge from setting.isPause. "0" hides it. "1" shows "已暂停" (paused). "3"
     * shows "已到期" (expired). Any other value makes the badge visible but leaves its text as it
     * was.
     */
    private void discussPauseUIChange() {
        if ("0".equals(setting.isPause)) {
            pauseTv.setVisibility(View.GONE);
        } else {
            pauseTv.setVisibility(View.VISIBLE);
            if ("1".equals(setting.isPause)) {
                pauseTv.setText("已暂停");
            } else if ("3".equals(setting.isPause)) {
                pauseTv.setText("已到期");
            }

        }
    }

    /**
     * Routes each settings row to its handler. Rows that change server state go through methods
     * that lock the row until a response arrives. The dismiss button first asks for confirmation.
     */
    @OnClick({R.id.btn, R.id.number_linear, R.id.end_time_linear, R.id.open_discuss_linear, R.id.pause_discuss_linear,
            R.id.message_not_disturb_linear, R.id.save_contact})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.number_linear:
                SpeechDetialActivity.launch(this, setting, true);
                break;
            case R.id.end_time_linear:
                // Picking a date calls setEndTimeInterface with "1" and the picked string.
                // Cancelling the dialog also sends a request, with "0" and an empty time, which
                // clears the limit.
                CustomMadeDatePickerDialog dialog = new CustomMadeDatePickerDialog(IssuerDiscussSettingActivity.this, R.style.dialogStyle);
                dialog.setListener(new CustomMadeDatePickerDialog.PickerConfirmListener() {
                    @Override
                    public void doCancel() {
                        setEndTimeInterface("0", "");
                    }

                    @Override
                    public void doConfirm(String date) {
                        setEndTimeInterface("1", date);
                    }
                });
                dialog.show();
                break;
            case R.id.open_discuss_linear:
                openDiscussionSettingInterface();
                break;
            case R.id.pause_discuss_linear:
                // "0" asks for confirmation before pausing. "1" resumes at once with no dialog.
                // "3" (expired) only shows a toast. Any other value, or no setting, does nothing.
                if (setting == null) {
                    break;
                }
                if ("0".equals(setting.isPause)) {
                    showPauseDiscussionDialog();
                } else if ("1".equals(setting.isPause)) {
                    pauseOrGoOnDiscussionInterface();
                } else if ("3".equals(setting.isPause)) {
                    ToastUtil.showToast(this, "讨论已过期，如需重新打开，请调整讨论结束时间");
                }
                break;
            case R.id.message_not_disturb_linear:
                messageNotDisturbIM();
                break;
            case R.id.save_contact:
                // The action depends on the current checkmark: selected removes the collection and
                // unselected adds it. The checkmark changes only inside the callback.
                if(saveContactImg.isSelected())
                    AddressListBean.deleteCollect(identity, new ChatUtils.CallBack<Boolean>() {
                        @Override
                        public void doNext(Boolean aBoolean) {
                            saveContactImg.setSelected(false);
                        }
                    });
                else
                    AddressListBean.addCollect(identity, new ChatUtils.CallBack<Boolean>() {
                        @Override
                        public void doNext(Boolean aBoolean) {
                            saveContactImg.setSelected(true);
                        }
                    });
                break;
            case R.id.btn:
                showDismissDiscussionDialog();
                break;
            default:
                break;
        }

    }

    /**
     * Only a confirmed click starts the pause request. Cancelling leaves everything as it was.
     */
    private void showPauseDiscussionDialog() {
        DialogUtils.showCustomDialog(IssuerDiscussSettingActivity.this, "确定暂停讨论？", new DialogUtils.OnDialogClickListener() {
            @Override
            public void onConfirmClick(View v) {
                pauseOrGoOnDiscussionInterface();
            }

            @Override
            public void onCancelClick(View v) {

            }
        }, false);
    }

    /**
     * Confirmation starts isGroupExist, which decides between a server dismissal and a local-only
     * cleanup.
     */
    private void showDismissDiscussionDialog() {
        DialogUtils.showCustomDialog(IssuerDiscussSettingActivity.this, "确定解散讨论组？", new DialogUtils.OnDialogClickListener() {
            @Override
            public void onConfirmClick(View v) {
                isGroupExist();
            }

            @Override
            public void onCancelClick(View v) {

            }
        }, false);
    }

    /**
     * Checks on the IM side that the group still exists before asking the server to dismiss it.
     * The two error codes and an empty detail list lead to local deletion only. Any other error
     * shows a timeout toast. A found group goes on to operateDismissDiscussInterface.
     */
    private void isGroupExist() {
        TIMGroupManagerExt.getInstance().getGroupDetailInfo(Arrays.asList(identity), new TIMValueCallBack<List<TIMGroupDetailInfo>>() {
            @Override
            public void onError(final int i, String s) {
                // 群组不存在时只删除本地数据
                if (i == 10007 || i == 10010) {
                    deleteLocalGroup();
                    return;
                }
                ToastUtil.showToast(IssuerDiscussSettingActivity.this, "请求超时，请稍后再试");
            }

            @Override
            public void onSuccess(List<TIMGroupDetailInfo> timGroupDetailInfos) {
                if (timGroupDetailInfos == null || timGroupDetailInfos.isEmpty()) {
                    deleteLocalGroup();
                    return;
                }
                operateDismissDiscussInterface();
            }
        });
    }

    /**
     * Deletes this group's ClassMessageBean rows (matched by DiscussionId) and DiscussionBean rows
     * (matched by GroupId), each in one transaction.
     */
    private void deleteLocalGroup() {
        ClassMessageBeanDao dao = DbManager.getDaoSession(EyuApplication.I).getClassMessageBeanDao();
        DiscussionBeanDao discDao = DbManager.getDaoSession(EyuApplication.I).getDiscussionBeanDao();
        List<ClassMessageBean> list = dao.queryBuilder().where(ClassMessageBeanDao.Properties.DiscussionId.eq(identity)).list();
        List<DiscussionBean> discList = discDao.queryBuilder().where(DiscussionBeanDao.Properties.GroupId.eq(identity)).list();
        // The deletion event is posted only when class message rows existed. This activity is
        // registered, so onEventMainThread receives "data_delete_finish2" for its own id and
        // finishes.
        if (list != null && !list.isEmpty()) {
            dao.deleteInTx(list);
            // 通知该组已删除
            EventBus.getDefault().post(new NotifyBean("data_delete_finish2", identity));
        }
        if (discList != null) {
            discDao.deleteInTx(discList);
        }

    }

    /**
     * Unregistering ends event delivery, so later group events no longer reach a destroyed
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusWrapper.unRegister(this);
    }

    /**
     * 设置讨论结束时间
     *
     * @param limit 0不限时1限时
     * @param time  结束时间
     */
    private void setEndTimeInterface(final String limit, final String time) {
        // The row stays unclickable until doOnNext or onError runs, so the picker cannot send a
        // second request while one is in flight.
        endTimeLinear.setClickable(false);
        HashMap<String, Object> params = new HashMap<>();
        params.put("discussionId", identity);
        params.put("loginPlatformCode", jyUser.getLoginPlatformCode());
        params.put("operatePersonId", jyUser.getPersonid());
        params.put("isScheduledEnd", limit);
        params.put("reSettingDiscussionEndTime", time);

        HttpApi.Instanse()
                .getTimService(HttpActions.IM_RELATION)
                .setEndTime(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseBody>(this) {
                    @Override
                    public void doOnNext(ResponseBody data) {
                        // The row is unlocked before parsing, so a body that fails to parse still
                        // leaves it usable and only shows "数据异常" (data error).
                        endTimeLinear.setClickable(true);
                        try {
                            String string = data.string();
                            JSONObject obj = new JSONObject(string);
                            String state = obj.optString("result");
                            // A "result" field equal to "000000" counts as success. Any other
                            // value shows the server's "desc" text as a toast and keeps the old
                            // label.
                            if ("000000".equals(state)) {
                                if (endTime != null) {
                                    // On success the label shows the picked string exactly as the
                                    // dialog returned it. The epoch formatting in initUI is not
                                    // applied here.
                                    if ("1".equals(limit)) {
                                        endTime.setText(time);
                                    } else {
                                        endTime.setText("不限时");
                                    }
                                }
                            } else {
                                String error = obj.optString("desc");
                                ToastUtil.showToast(IssuerDiscussSettingActivity.this, error);
                            }
                        } catch (Exception e) {
                            ToastUtil.showToast(IssuerDiscussSettingActivity.this, "数据异常");
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        endTimeLinear.setClickable(true);
                    }
                });
    }

    private void setEndTimeIM(final String limit, final String time) {
        endTimeLinear.setClickable(false);
        TIMGroupManagerExt.ModifyGroupInfoParam groupParam = new TIMGroupManagerExt.ModifyGroupInfoParam(identity);
        Map<String, byte[]> customInfo = new HashMap<>();
        try {
            customInfo.put("scheduledEndTime", time.getBytes("utf-8"));
            groupParam.setCustomInfo(customInfo);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        TIMGroupManagerExt.getInstance().modifyGroupInfo(groupParam, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                endTimeLinear.setClickable(true);
            }

            @Override
            public void onSuccess() {
                endTimeLinear.setClickable(true);
                if (endTime != null) {
                    if ("1".equals(limit)) {
                        endTime.setText(time);
                    } else {
                        endTime.setText("不限时");
                    }
                }
            }
        });
    }

    /**
     * 群消息设置接口
     */
    private void messageNotDisturbInterface() {
        messageNotDisturbLinear.setClickable(false);
        HashMap<String, Object> params = new HashMap<>();
        params.clear();
        params.put("discussionId", identity);
        params.put("operatePersonId", jyUser.getPersonid());
        int isOpenMessageNotify = !notDisturbImg.isSelected() ? 1 : 0;
        params.put("openMessageFree", isOpenMessageNotify);

        HttpApi.Instanse()
                .getTimService(HttpActions.IM_RELATION)
                .openMessageFree(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseBody>(this) {
                    @Override
                    public void doOnNext(ResponseBody data) {
                        messageNotDisturbLinear.setClickable(true);
                        try {
                            String string = data.string();
                            JSONObject obj = new JSONObject(string);
                            String state = obj.optString("result");
                            if ("000000".equals(state)) {
                                notDisturbImg.setSelected(!notDisturbImg.isSelected());
                                if (notDisturbImg.isSelected()) {
                                    EventBus.getDefault().post("message_disturb_open");
                                } else {
                                    EventBus.getDefault().post("message_disturb_close");
                                }
                            } else {
                                String error = obj.optString("desc");
                                ToastUtil.showToast(IssuerDiscussSettingActivity.this, error);
                            }
                        } catch (Exception e) {
                            ToastUtil.showToast(IssuerDiscussSettingActivity.this, "数据异常");
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        messageNotDisturbLinear.setClickable(true);
                    }
                });
    }

    /**
     * Changes this user's own receive option for the group through the IM SDK. The member
     * identifier is the login platform code followed by the person id. The checkmark flips only in
     * onSuccess, and the row stays locked until either callback runs.
     */
    private void messageNotDisturbIM() {
        messageNotDisturbLinear.setClickable(false);
        TIMGroupManagerExt.ModifyMemberInfoParam member = new TIMGroupManagerExt.ModifyMemberInfoParam(identity, jyUser.getLoginPlatformCode() + jyUser.getPersonid());
        // The receive option is chosen from the current checkmark: selected maps to
        // ReceiveAndNotify, otherwise ReceiveNotNotify.
        if (notDisturbImg.isSelected()) {
            member.setReceiveMessageOpt(TIMGroupReceiveMessageOpt.ReceiveAndNotify);
        } else {
            member.setReceiveMessageOpt(TIMGroupReceiveMessageOpt.ReceiveNotNotify);
        }
        TIMGroupManagerExt.getInstance().modifyMemberInfo(member, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                messageNotDisturbLinear.setClickable(true);
            }

            @Override
            public void onSuccess() {
                messageNotDisturbLinear.setClickable(true);
                notDisturbImg.setSelected(!notDisturbImg.isSelected());
            }
        });
    }

    /**
     * 开放式讨论设置接口
     */
    private void openDiscussionSettingInterface() {
        // Sends the opposite of the current checkmark: unselected sends 1 and selected sends 0.
        // The checkmark itself does not change until the server reports success.
        HashMap<String, Object> params = new HashMap<>();
        openDiscussLinear.setClickable(false);
        params.clear();
        params.put("discussionId", identity);
        params.put("operatePersonId", jyUser.getPersonid());
        int reSettingOpenDiscussion = !openDiscussImage.isSelected() ? 1 : 0;
        params.put("reSettingOpenDiscussion", reSettingOpenDiscussion);

        HttpApi.Instanse()
                .getTimService(HttpActions.IM_RELATION)
                .reSettingOpenDiscussion(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseBody>(this) {
                    @Override
                    public void doOnNext(ResponseBody data) {
                        openDiscussLinear.setClickable(true);
                        try {
                            String string = data.string();
                            JSONObject obj = new JSONObject(string);
                            String state = obj.optString("result");
                            if ("000000".equals(state)) {
                                // After flipping, the new state picks the broadcast:
                                // "open_discussion" when now selected, otherwise
                                // "not_open_discussion".
                                openDiscussImage.setSelected(!openDiscussImage.isSelected());
                                if (openDiscussImage.isSelected()) {
                                    EventBus.getDefault().post("open_discussion");
                                } else {
                                    EventBus.getDefault().post("not_open_discussion");
                                }

                            } else {
                                String error = obj.optString("desc");
                                ToastUtil.showToast(IssuerDiscussSettingActivity.this, error);
                            }
                        } catch (Exception e) {
                            ToastUtil.showToast(IssuerDiscussSettingActivity.this, "数据异常");
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        openDiscussLinear.setClickable(true);
                    }
                });
    }

    /**
     * 开放式讨论设置
     */
    private void openDiscussionSettingIM() {
        openDiscussLinear.setClickable(false);
        TIMGroupManagerExt.ModifyGroupInfoParam groupParam = new TIMGroupManagerExt.ModifyGroupInfoParam(identity);
        Map<String, byte[]> customInfo = new HashMap<>();
        try {
            customInfo.put("isOpenDiscussion", (openDiscussImage.isSelected()?"0":"1").getBytes("utf-8"));
            groupParam.setCustomInfo(customInfo);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        TIMGroupManagerExt.getInstance().modifyGroupInfo(groupParam, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                openDiscussLinear.setClickable(true);
            }

            @Override
            public void onSuccess() {
                openDiscussLinear.setClickable(true);
                openDiscussImage.setSelected(!openDiscussImage.isSelected());
            }
        });
    }

    /**
     * 暂停或者继续讨论
     */
    private void pauseOrGoOnDiscussionInterface() {
        // setting.isPause "0" sends pauseDiscussion 1. Any other state sends 0, which onViewClick
        // uses only for "1". A successful response closes the screen instead of updating the
        // badge.
        pauseDiscussLinear.setClickable(false);
        HashMap<String, Object> params = new HashMap<>();
        params.clear();
        params.put("discussionId", identity);
        params.put("operatePersonId", jyUser.getPersonid());
        // Reads setting without a null check. onViewClick returns early for a null setting before
        // any path that reaches this method.
        int pauseDiscussion = "0".equals(setting.isPause) ? 1 : 0;
        params.put("pauseDiscussion", pauseDiscussion);

        HttpApi.Instanse()
                .getTimService(HttpActions.IM_RELATION)
                .pauseDiscussion(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseBody>(this) {
                    @Override
                    public void doOnNext(ResponseBody data) {
                        pauseDiscussLinear.setClickable(true);
                        try {
                            String string = data.string();
                            JSONObject obj = new JSONObject(string);
                            String state = obj.optString("result");
                            if ("000000".equals(state)) {
                                IssuerDiscussSettingActivity.this.finish();
                            } else {
                                String error = obj.optString("desc");
                                ToastUtil.showToast(IssuerDiscussSettingActivity.this, error);
                            }
                        } catch (Exception e) {
                            ToastUtil.showToast(IssuerDiscussSettingActivity.this, "数据异常");
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        pauseDiscussLinear.setClickable(true);
                    }
                });
    }

    /**
     * Asks the server to dismiss the discussion, with the flag fixed at 1. On success it
     * broadcasts "dismiss_discussion", removes the local IM group conversation and closes the
     * screen. Failures leave the screen open with the button unlocked.
     */
    private void operateDismissDiscussInterface() {
        btn.setClickable(false);
        HashMap<String, Object> params = new HashMap<>();
        params.clear();
        params.put("discussionId", identity);
        params.put("operatePersonId", jyUser.getPersonid());
        params.put("dismissDiscussion", 1);

        HttpApi.Instanse()
                .getTimService(HttpActions.IM_RELATION)
                .dismissDiscussion(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseBody>(this) {
                    @Override
                    public void doOnNext(ResponseBody data) {
                        btn.setClickable(true);
                        try {
                            String string = data.string();
                            JSONObject obj = new JSONObject(string);
                            String state = obj.optString("result");
                            if ("000000".equals(state)) {
                                EventBus.getDefault().post("dismiss_discussion");
                                TIMManagerExt.getInstance().deleteConversation(TIMConversationType.Group, identity);
                                IssuerDiscussSettingActivity.this.finish();
                            } else {
                                String error = obj.optString("desc");
                                ToastUtil.showToast(IssuerDiscussSettingActivity.this, error);
                            }
                        } catch (Exception e) {
                            ToastUtil.showToast(IssuerDiscussSettingActivity.this, "数据异常");
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        btn.setClickable(true);
                    }
                });
    }

    private void operateDismissDiscussIM() {
        btn.setClickable(false);
        TIMGroupManager.getInstance().deleteGroup(identity, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                btn.setClickable(true);
            }

            @Override
            public void onSuccess() {
                btn.setClickable(true);
                IssuerDiscussSettingActivity.this.finish();
            }
        });
    }

    /**
     * Loads the first stored ClassMessageBean for the group on a background thread. On the main
     * thread it replaces setting and redraws with initUI. If no row is found, the current snapshot
     * and screen stay as they are.
     */
    private void modifyStatus(final String groupId) {
        new AsyncTask<String, Void, ClassMessageBean>() {
            @Override
            protected ClassMessageBean doInBackground(String... params) {
                ClassMessageBeanDao dao = DbManager.getDaoSession(EyuApplication.I).getClassMessageBeanDao();
                List<ClassMessageBean> list = dao.queryBuilder().where(ClassMessageBeanDao.Properties.DiscussionId.eq(params[0])).list();
                if (list == null || list.isEmpty()) {
                    return null;
                }
                return list.get(0);
            }

            @Override
            protected void onPostExecute(ClassMessageBean bean) {
                super.onPostExecute(bean);
                if (bean != null) {
                    setting = bean;
                    initUI();
                }
            }
        }.execute(groupId);
    }

    /**
     * EventBus事件处理
     */
    public void onEventMainThread(Object obj) {
        // Called by EventBus on the main thread for every posted object, so anything that is
        // neither a NotifyBean nor a ReadNumEvent is ignored.
        if (obj == null) {
            return;
        }
        // NotifyBeans for other groups are dropped. "data_update_finish" reloads this screen from
        // the database. Either delete type closes it.
        if (obj instanceof NotifyBean) {
            NotifyBean bean = (NotifyBean) obj;
            if (bean == null || !identity.equals(bean.groupId)) {
                return;
            }
//          更新数据完成
            if ("data_update_finish".equals(bean.type)) {
                modifyStatus(identity);
            } else if ("data_delete_finish".equals(bean.type) || "data_delete_finish2".equals(bean.type)) {
//              此群被删除
                finish();
            }
        } else if (obj instanceof ReadNumEvent) {
            ReadNumEvent event = (ReadNumEvent) obj;
            // Only type 2 read-count events for this group update the speaker count. The count is
            // stored back into setting so that later comparisons against memberNumber use it.
            if (identity.equals(event.groupId) && event.type == 2) {
                int number = event.count;
                setting.readNumber = number;
                if (speakNum != null) {
                    speakNum.setText(number == setting.memberNumber ? "所有人已发言" : number + "人已发言");
                }
            }
        }
    }

    /**
     * Grid adapter for the member preview. Each item is a member id string, rendered as a square
     * round avatar with a name underneath.
     */
    class MemberListAdapter extends CommonAdapter<String> {

        @Override
        protected void fillData(ViewHolder holder, int position) {
            final String data = dataList.get(position);
            if (data != null) {
                TextView name = (TextView) holder.getView(R.id.name);
                //宽计算方法
                int itemWidth = (getResources().getDisplayMetrics().widthPixels - DensityUtil.dp2px(context, 142)) / 5;
//                高计算方法
                int specWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int specH = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                name.measure(specWidth, specH);

                // Avatar size is the smaller of the per-column width and the item height left
                // after the name. Example: a 1080px-wide screen where 142dp comes to 426px gives
                // (1080 − 426) / 5 = 130. If 63dp is 189px and the name measures 48px, the height
                // is 141, so the avatar is 130 × 130.
                int itemHeight = DensityUtil.dp2px(context, 63) - (name.getMeasuredHeight());
                int w = Math.min(itemWidth, itemHeight);

                CircleImageView imageView = (CircleImageView) holder.getView(R.id.image);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w,w);
                imageView.setLayoutParams(layoutParams);
                // Everything after the first six characters of the member id is used as the person
                // id for both the avatar URL and the name lookup. An id shorter than six
                // characters throws here.
                String personid = data.substring(6);
                // Disk caching is turned off, so the avatar is loaded again rather than read from
                // a disk cache. On error the default user icon is shown.
                Glide
                        .with(context)
                        .load(HttpActions.QUERYHEADBYID + personid)
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .error(R.drawable.ico_user_default)
                        .into(imageView);
                ChatUtils.getInstance().getUserInfo(personid, new ChatUtils.CallBack<JyUser>() {
                    @Override
                    public void doNext(JyUser jyUser) {
                        // The lookup callback can arrive after the screen has closed, so the name
                        // is set only while the hosting activity is not finishing.
                        if (jyUser != null && !((Activity)context).isFinishing()) {
                            name.setText(jyUser.getName());
                        }
                    }
                });
                name.setTextColor(Color.parseColor("#222222"));
            }
        }
    }
}

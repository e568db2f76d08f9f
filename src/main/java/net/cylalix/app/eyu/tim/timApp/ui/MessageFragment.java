/*
 * Shows the user's conversations in a swipeable list that a presenter fills through
 * showConversationList, and opens the screen matching each row's bean class and type when it is
 * tapped. initUI builds the list, the swipe-to-delete menu and the title-bar buttons. For the
 * teacher page it also registers a connectivity receiver. onViewCreated then starts the presenter,
 * and onDestroyView unbinds the views, stops the presenter and unregisters that receiver. A delete
 * removes the row at once and asks the presenter to delete it; deleteChatHistory reports the
 * result. Two ViewStubs are inflated lazily: an empty-list placeholder refreshed whenever the data
 * changes, and a notification banner checked again on every resume.
 */
package net.cylalix.app.eyu.tim.timApp.ui;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.EmptyUtils;
import com.blankj.utilcode.util.SPUtils;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.EyuPreference;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.recast.base.RxMvpFragment;
import net.cylalix.app.eyu.tim.common.EventMsg;
import net.cylalix.app.eyu.tim.presentation.presenter.Conversation2Presenter;
import net.cylalix.app.eyu.tim.presentation.viewfeatures.Conversation2View;
import net.cylalix.app.eyu.tim.timApp.adapters.ConversationAdapter2;
import net.cylalix.app.eyu.tim.timApp.model.C2CConversationBean;
import net.cylalix.app.eyu.tim.timApp.model.ClassMessageBean;
import net.cylalix.app.eyu.tim.timApp.model.CommonGroupBean;
import net.cylalix.app.eyu.tim.timApp.model.CustomServerBean;
import net.cylalix.app.eyu.tim.timApp.model.NewMessageListBean;
import net.cylalix.app.eyu.tim.timApp.model.NomalConversation;
import net.cylalix.app.eyu.tim.timApp.utils.ChatUtils;
import net.cylalix.app.eyu.tim.timApp.utils.PageShowUtils;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.ui.addressbook.SearchForMessageActivity;
import net.cylalix.app.eyu.ui.classrecords.ClassRecordsActivity;
import net.cylalix.app.eyu.ui.message.ReplyNofityActivity;
import net.cylalix.app.eyu.ui.register.utils.ClickUtils;
import net.cylalix.app.eyu.ui.settings.CommonSettingActivity;
import net.cylalix.app.eyu.ui.spatial.view.SpatialHomeActivity;
import net.cylalix.app.eyu.ui.tabspec.AddPopWindowUtils;
import net.cylalix.app.eyu.utils.DensityUtil;
import net.cylalix.app.eyu.utils.HeadCode;
import net.cylalix.app.eyu.utils.LoginDialogUtil;
import net.cylalix.app.eyu.utils.NotificationsUtils;
import net.cylalix.app.eyu.utils.ToastUtil;
import net.cylalix.app.eyu.utils.UmengEvent;
import net.cylalix.app.eyu.widget.TitleActionBar;

/**
 * Acts both as the MVP view and as its owner: createPresenter builds the Conversation2Presenter,
 * which calls back into the Conversation2View methods further down.
 */
public class MessageFragment extends RxMvpFragment<Conversation2View, Conversation2Presenter> implements Conversation2View {


    public static final int PERMISSION_REQUESTCODE_CAMERA_SAN = 101;
    public static final String[] PERMISSIONS_CAMERA = new String[]{
            Manifest.permission.CAMERA
    };


    public static final int IM_LOGIN_SUCCESS = 0;
    public static final int XG_PUSH = 1;
    public static final int IM_PUSH = 2;
    public static final int COMMON_GROUP_SAVE_END = 3;
    public static final int DISCUSSION_SAVE_END = 4;
    public static final int NOTIFY_DATA_CHANGE = 5;

    @BindView(R.id.recycler)
    SwipeMenuRecyclerView recycler;
    @BindView(R.id.networkTip)
    Button networkTip;
    @BindView(R.id.title_bar)
    TitleActionBar titleBar;
    @BindView(R.id.noData)
    ViewStub noData;
    @BindView(R.id.notify_tip)
    ViewStub notifyTip;
    /**
     * Children of the notify_tip stub; they stay null until setNotifyTipVisible inflates the stub
     * for the first time.
     */
    TextView notifyStart;
    ImageView closeBindImg;
    /**
     * Created in initUI and read by every list callback and by showConversationList, so it has to
     * exist before the presenter can deliver data.
     */
    private ConversationAdapter2 adapter;
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.message_view, container, false);
        // The Unbinder is kept so that onDestroyView can null the bound fields; the connectivity
        // receiver checks networkTip for null for that reason.
        unbinder=ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initUI runs before start so that the adapter and listeners exist before the presenter
        // can push a list into showConversationList.
        initUI();
        getPresenter().start();
    }

    /**
     * Waits for the first global layout so that the title bar's height and the more-button's
     * screen position are real values rather than zero. It then posts them in a map under the
     * "show_guide_page" event. Nothing happens when the "new_group_chat" flag is stored as true.
     */
    private void showGroupChatGuide() {
        boolean needShowNewFunc = SPUtils.getInstance().getBoolean("new_group_chat");
        if (!needShowNewFunc) {
            final ViewTreeObserver vto = titleBar.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself so it runs once; removeOnGlobalLayoutListener
                    // exists only from API 16, so older devices use the older method name.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        titleBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        titleBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    int actionBarHeight = titleBar.getHeight();
                    int[] location = new int[2];
                    titleBar.getMoreOptBtn().getLocationOnScreen(location);
                    Map<String, Object> map = new HashMap<>();
                    map.put("actionBarHeight", actionBarHeight);
                    map.put("location", location);
                    EventBus.getDefault().post(new EventMsg(map, "show_guide_page"));
                }
            });
        }
    }

    private void initUI() {
        if (PageShowUtils.shouldShowTeacherPage()) {
            titleBar.setVisibility(View.VISIBLE);
        }
        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycler.setSwipeMenuCreator(new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
                // Called for each row as it is set up. NewMessageListBean rows of type 6 and
                // CustomServerBean rows get no menu, so they cannot be swiped to delete.
                Object object = adapter.getItem(position);
                if ((object instanceof NewMessageListBean && 6 == (((NewMessageListBean) object).type))||object instanceof CustomServerBean){

                } else{
                    SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
                    deleteItem.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.red));
                    deleteItem.setText("删除");
                    // A 100 dp width is converted to pixels for the current screen density.
                    int width = DensityUtil.dp2px(getActivity(), 100);
                    deleteItem.setWidth(width);
                    deleteItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                    deleteItem.setTextColor(Color.parseColor("#ffffff"));
                    deleteItem.setTextSize(16);
                    rightMenu.addMenuItem(deleteItem);
                }
            }
        });

        /**
         * 传递 点击事件  删除
         */
        recycler.setSwipeMenuItemClickListener(new SwipeMenuItemClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int position) {
                menuBridge.closeMenu();
                Object object=adapter.getItem(position);
                // The row disappears before the presenter answers. Because deleteChatHistory only
                // shows a toast on failure, a failed delete still leaves the row gone until the
                // next list refresh. The position passed on is the index from before the removal.
                adapter.remove(position);
                if (object instanceof NewMessageListBean)
                {
                    NewMessageListBean messageListBean = (NewMessageListBean) object;
                    // The first argument tells the presenter which kind of id follows: 1 with the
                    // row's type as a string, 3 with a C2C identifier, 4 with a group id, 5 with a
                    // discussion id. Rows of any other class are removed locally only.
                    getPresenter().delConversation(1, String.valueOf(messageListBean.type), position);
                }else if (object instanceof C2CConversationBean)
                {
                    C2CConversationBean      conversationBean = (C2CConversationBean) object;
                    getPresenter().delConversation(3, conversationBean.getIdentifier(), position);
                }else if (object instanceof CommonGroupBean) {
                    CommonGroupBean conversationBean = (CommonGroupBean) object;
                    getPresenter().delConversation(4, conversationBean.getGroupId(), position);
                }
                else if (object instanceof ClassMessageBean) {
                    ClassMessageBean conversationBean = (ClassMessageBean) object;
                    getPresenter().delConversation(5, conversationBean.getDiscussionId(), position);
                }
            }
        });
        // Starts with no data, so the following setEmptyVisible shows the placeholder until the
        // presenter delivers a list.
        adapter = new ConversationAdapter2(null);
        adapter.bindToRecyclerView(recycler);
        setEmptyVisible();
        // Registration and the unregister call in onDestroyView are both guarded by
        // shouldShowTeacherPage, so the two calls stay paired only while that check returns the
        // same answer.
        if (PageShowUtils.shouldShowTeacherPage()) {
            ClickUtils.clickView(networkTip, new ClickCallBack(networkTip));
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            getActivity().registerReceiver(broadcastReceiver, intentFilter);
        }
        adapter.setOperateListener(new ConversationAdapter2.OperateListener() {
            @Override
            public void onClick(int pos) {
                // -1 means the tapped holder no longer has an adapter position, so there is no row
                // to read.
                if (pos == -1) return;
                final Object obj = adapter.getData().get(pos);
                if (obj == null) return;
               if (obj instanceof NewMessageListBean) {
                    final NewMessageListBean listBean = (NewMessageListBean) obj;
                    // Types not listed here open no screen, but they still reach the
                    // unread-clearing thread below.
                    switch (listBean.type) {
                        case 1:
                            Intent intent = new Intent(getActivity(), NewNotifyCenterActivity.class);
                            startActivity(intent);
                            BaseActivity.addAction("MESSAGE-JXB0015");
                            break;

                        case 2:
                        case 3:
                        case 7:
                        case 8:
                        case 11:
                        case 12:
                            // These types share one screen, which receives the type to pick its
                            // content; only type 3 also logs an analytics event.
                            AppReminderMessageActivity.launch(getActivity(), listBean.type);
                            if(listBean.type==3){
                                UmengEvent.addEvent(getActivity(), "action_message", "action_message_app_remind_msg");
                            }
                            break;

                        case 4:
                            Intent intent2 = new Intent(getActivity(), WorkReminderMessageActivity.class);
                            startActivity(intent2);
                            BaseActivity.addAction("MESSAGE-JXB005");
                            break;

                        case 10:
                            Intent intent5 = new Intent(getActivity(), AppRovalReminderMessageActivity.class);
                            startActivity(intent5);
                            break;

                        case 6:
                            SpatialHomeActivity.launch(getActivity());
                            UmengEvent.addEvent(getActivity(), "action_message", "action_message_space_main");
                            break;

                        case 5:
                            ClassRecordsActivity.launchSelf(getActivity());
                            break;
                    }

                    // Clears the unread marker for this type on a background thread, whichever
                    // screen was opened.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            NewMessageListBean.setMessageNoReadInvisible(listBean.type, null);
                        }
                    }).start();
                } else if (obj instanceof C2CConversationBean) {
                    final C2CConversationBean conversation = (C2CConversationBean) obj;
                    // the platform's own accounts reach their own screens
                    switch (new NomalConversation(TIMManager.getInstance().getConversation(TIMConversationType.C2C, conversation.getIdentifier())).getCustomC2CType()) {
                        case HOMEWORK:
                            startActivity(new Intent(getActivity(), WorkReminderMessageActivity.class));
                            return;
                        case NOTICE:
                            startActivity(new Intent(getActivity(), PerformanceNoticeActivity.class));
                            return;
                    }
                    // Any C2C type other than HOMEWORK or NOTICE gets here. The chat opens only
                    // after the user info arrives asynchronously, and a null user gives an empty
                    // title.
                    ChatUtils.getInstance().getUserInfo(conversation.getPersonId(), new ChatUtils.CallBack<JyUser>() {
                        @Override
                        public void doNext(JyUser jyUser) {
                            ChatActivity.navToChat(getActivity(), conversation.getIdentifier(), jyUser == null ? "" : jyUser.getName(), TIMConversationType.C2C, null);
                        }
                    });

                } else if (obj instanceof CommonGroupBean) {
                    final CommonGroupBean conversation = (CommonGroupBean) obj;
                    GroupChatActivity.navToChat(getActivity(), conversation.getGroupId(), conversation.getGroupName());
                } else if (obj instanceof ClassMessageBean) {
                    final ClassMessageBean conversation = (ClassMessageBean) obj;
                    // Discussion chats open the shared ChatActivity as a Group conversation with
                    // an empty title and pass the whole bean along.
                    ChatActivity.navToChat(getActivity(), conversation.getDiscussionId(), "", TIMConversationType.Group, conversation);
                }else if (obj instanceof CustomServerBean){
                    ReplyNofityActivity.launchSelf(getActivity());
                }
            }

            @Override
            public void onLongClick(int pos) {
                // The same bounds and null guards as onClick, but no branch acts, so a long press
                // changes nothing.
                if (pos == -1) return;
                final Object obj = adapter.getData().get(pos);
                if (obj != null) {
                    if (obj instanceof NewMessageListBean) {
                    }
                }

            }
        });
        titleBar.setRightBtn2Visible(View.VISIBLE);
        titleBar.onMoreBtnClick(new TitleActionBar.OnBtnClickListener() {
            @Override
            public void doNext(View view) {
                // Anchors the add-menu popup to the title bar.
                AddPopWindowUtils.getInstance(getActivity(), null).showMainPopupWindow(titleBar);
            }
        });
        titleBar.onRight2BtnClick(new TitleActionBar.OnBtnClickListener() {
            @Override
            public void doNext(View view) {
                SearchForMessageActivity.enterIn(getActivity(), view);
            }
        });
        // Runs on each view creation, so a user who still meets a condition below sees the dialog
        // again whenever the view is rebuilt.
        showDialogForZhejiang();
    }

    //弹窗认证手机号框
    private void showDialogForZhejiang() {
        //only for liuzhou
        if ("liuzhou".equals(HeadCode.HEADCODE_ZHEJIANG)) {
            // Shows at most one dialog. For type "2", a user without childs gets the parent
            // verification dialog; otherwise a missing mobile number gets the bind-phone dialog.
            // Types "0" and "1" with status "0" get the teacher verification dialog. Type "1" with
            // another status and no mobile number gets the bind-phone dialog. An empty or other
            // type shows nothing.
            JyUser jyUser = EyuApplication.I.getJyUser();
            jyUser.getComeFrom();
            String UserType = jyUser.getUsertype();
            String userstatus = jyUser.getUserstatus();
            String mobnum = jyUser.getMobnum();
            if (!TextUtils.isEmpty(UserType) && UserType.equals("2")) {
                if (TextUtils.isEmpty(jyUser.getChilds())) {
                    LoginDialogUtil.identityVerificationDialogForParent(getActivity());
                } else if (TextUtils.isEmpty(mobnum)) {
                    LoginDialogUtil.bindPhoneDialog(getActivity());
                }
            } else if (!TextUtils.isEmpty(UserType) && UserType.equals("0")) {
                if (!TextUtils.isEmpty(userstatus) && userstatus.equals("0")) {
                    LoginDialogUtil.identityVerificationDialogForTeacher(getActivity());
                }
            } else if (!TextUtils.isEmpty(UserType) && UserType.equals("1")) {
                if (!TextUtils.isEmpty(userstatus) && userstatus.equals("0")) {
                    LoginDialogUtil.identityVerificationDialogForTeacher(getActivity());
                } else if (TextUtils.isEmpty(mobnum)) {
                    LoginDialogUtil.bindPhoneDialog(getActivity());
                }
            }
        }
    }

    /**
     * A ViewStub loses its parent once inflated, so it is inflated only on the first call. Later
     * setVisibility calls on the stub apply to the inflated layout.
     */
    private void setEmptyVisible() {
        if (noData.getParent() != null) {
            noData.inflate();
        }
        // Null data counts as empty; for example, the null list passed to the adapter in initUI
        // shows the placeholder.
        if (EmptyUtils.isEmpty(adapter.getData())) {
            noData.setVisibility(View.VISIBLE);
        } else {
            noData.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates the banner once and wires its two buttons. The banner is hidden only when system
     * notifications are enabled and the "PushSetUp" preference is true; that preference is treated
     * as true when it has never been stored.
     */
    private void setNotifyTipVisible() {
        if (notifyTip.getParent() != null) {
            View view = notifyTip.inflate();
            notifyStart = (TextView) view.findViewById(R.id.notify_start);
            closeBindImg = (ImageView) view.findViewById(R.id.close_bind_tips);
            ClickUtils.clickView(notifyStart, new ClickCallBack(notifyStart));
            ClickUtils.clickView(closeBindImg, new ClickCallBack(closeBindImg));
        }
        boolean isCanNotify = NotificationsUtils.isNotificationEnabled(getActivity());
        boolean isChecked = EyuPreference.I().getBoolean("PushSetUp", true);
        if (isCanNotify && isChecked) {
            notifyTip.setVisibility(View.GONE);
        } else {
            notifyTip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume so that the banner reflects changes made in the settings screens
        // opened from it. Student pages never show it.
        if (!PageShowUtils.shouldShowStudentPage()) {
            setNotifyTipVisible();
        }
    }

    @Override
    public Conversation2Presenter createPresenter() {
        return new Conversation2Presenter(getActivity());
    }

    /**
     * Success needs no action because the row was already removed when the delete started.
     */
    @Override
    public void deleteChatHistory(int position, boolean isSuccess) {
        if (!isSuccess) {
            ToastUtil.showToast(getActivity(), "删除失败");
        }
    }

    /**
     * Replaces the whole list and then updates the placeholder. It is synchronized so that two
     * deliveries cannot interleave these two steps.
     */
    @Override
    public synchronized void showConversationList(List conversations) {
        adapter.setNewData(conversations);
        setEmptyVisible();

    }

    /**
     * One class serves all three clickable views, choosing the action from the view's id; any
     * other id does nothing.
     */
    class ClickCallBack implements ClickUtils.ClickCallBack {

        private View view;

        public ClickCallBack(View textView) {
            this.view = textView;
        }

        @Override
        public void doWhat() {
            switch (view.getId()) {
                case R.id.networkTip:
                    // This is the action string for the system's main settings screen, where the
                    // user can turn networking back on.
                    Intent intent = new Intent("android.settings.SETTINGS");
                    getActivity().startActivity(intent);
                    break;
                case R.id.notify_start:
                    openNotifySwitch();
                    break;
                case R.id.close_bind_tips:
                    // Hides the banner only until the next onResume checks it again.
                    notifyTip.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * The tip is shown whenever there is no active network or the active network is unavailable,
     * and hidden otherwise.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast can arrive after onDestroyView has unbound the views, which sets
            // networkTip to null.
            if (networkTip == null) return;
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isAvailable()) {
                    networkTip.setVisibility(View.GONE);
                } else {
                    networkTip.setVisibility(View.VISIBLE);
                }
            }
        }
    };


    /**
     * Opens the system notification settings when notifications are off for the app; otherwise it
     * opens the app's own settings screen, where the preference that also hides the banner can be
     * changed.
     */
    private void openNotifySwitch() {
        boolean isCanNotify = NotificationsUtils.isNotificationEnabled(getActivity());
        if (!isCanNotify) {
            NotificationsUtils.goToNotificationSettings(null, getActivity());
        } else {
            Intent intent = new Intent(getActivity(), CommonSettingActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the bound fields are null, which is why the receiver guards networkTip.
        unbinder.unbind();
        if (getPresenter() != null) {
            getPresenter().stop();
        }
        // The broadcastReceiver field is assigned at construction, so only the page check decides
        // here.
        if (PageShowUtils.shouldShowTeacherPage() && broadcastReceiver != null) {
            getActivity().unregisterReceiver(broadcastReceiver);
        }
    }

}

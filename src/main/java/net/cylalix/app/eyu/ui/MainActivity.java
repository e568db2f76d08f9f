package net.cylalix.app.eyu.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfo;
import com.tencent.imsdk.ext.group.TIMGroupManagerExt;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.cylalix.app.eyu.EyuPreference;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.recast.http.subscriber.BaseSubscriber;
import net.cylalix.app.eyu.recast.module.api.HttpApi;
import net.cylalix.app.eyu.tim.timApp.ui.ClassMessageListFragment;
import net.cylalix.app.eyu.tim.timApp.ui.MessageFragment;
import net.cylalix.app.eyu.tim.timApp.utils.MessageCentre;
import net.cylalix.app.eyu.manager.AbstractWebLoadManager;
import net.cylalix.app.eyu.tim.timApp.model.ClassMessageBean;
import net.cylalix.app.eyu.tim.timApp.model.CommonGroupBean;
import net.cylalix.app.eyu.tim.timApp.utils.ChatUtils;
import net.cylalix.app.eyu.tim.timApp.utils.GroupUtils;
import net.cylalix.app.eyu.ui.addressbook.ChooseContactActivity;
import net.cylalix.app.eyu.ui.classinfo.ContactLoadUtils;
import net.cylalix.app.eyu.ui.work.bean.NeedDealParamsBean;
import net.cylalix.app.eyu.ui.work.bean.NeedDealResultBean;
import net.cylalix.app.eyu.utils.HttpActions;

import org.json.JSONObject;

/**
 * The main screen with its five tabs: 消息, 班级, 工作, 通讯录, 我. A tap selects a tab and shows its
 * fragment; a tab without one shows its title. The tabs' fragments use its badges (the work tab's
 * wait-deal count, the me tab's meTipView/tipDot2), its loading dialog, the dim layer behind a popup,
 * and ask the camera permission on it (PERMISSION_REQUESTCODE_CAMERA_SAN), which opens the scanner (BaseActivity).
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    private static final int[] TABS = {R.id.tab_message, R.id.tab_class, R.id.tab_work, R.id.tab_contact, R.id.tab_me};
    /** The camera request of the work tab's 扫一扫 tile and the message tab's "+" menu. */
    public static final int PERMISSION_REQUESTCODE_CAMERA_SAN = 100;
    /** A discussion id that no real discussion has: the class-message lists leave rows with it out. */
    public static final String DB_FLAG = "DB_FLAG";
    /** Xiaomi's offline-push token, set when its registration succeeds. */
    public static String MI_OFFLINE_PUSH_TOKE;

    /** The me tab's count badge and dot. */
    public TextView meTipView;
    public View tipDot2;
    /** A count the me tab adds to its badge and shows on its association row (0 until something counts it). */
    public int size;
    private int waitDealNum;

    /** Brings the main screen back (above it all closes) with the tab of that index (0: 消息) selected. */
    public static void launchSelf(Context context, int tab) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("tab", tab);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_view);
        for (int id : TABS) {
            findViewById(id).setOnClickListener(this);
        }
        meTipView = (TextView) findViewById(R.id.me_tip);
        tipDot2 = findViewById(R.id.me_dot);
        onClick(findViewById(TABS[getIntent().getIntExtra("tab", 0)]));
        if (UserType.TEACHER.toString().equals(getJyUser().getUsertype())) {
            loadWaitDealNum();
        }
        // the local search's tables, for the users whose contacts tab fills them (not a visitor)
        String type = getJyUser().getUsertype();
        if (!UserType.VISITOR.toString().equals(type) && !UserType.PVISITOR.toString().equals(type)) {
            ContactLoadUtils.getInstance(this, new ContactLoadUtils.LoadListener()).loadSchoolTeacher(getJyUser().getOrgid());
        }
        // a file shared to the app (LaunchActivity keeps its URI) goes to the share screen
        String shared = EyuPreference.I().getString("shared_image_path", "");
        if (!shared.isEmpty()) {
            EyuPreference.I().putString("shared_image_path", "");
            startActivity(new Intent(this, ChooseContactActivity.class).putExtra("imageUri", shared));
        }
    }

    /** A teacher's to-do count (backlog/getBackLogList), shown on the work tab and its approvals button. */
    private void loadWaitDealNum() {
        JyUser user = getJyUser();
        HttpApi.Instanse().createNeedDealService()
                .getBackLogList(new NeedDealParamsBean(user.getLoginPlatformCode(), user.getPlatformCode(), user.getPersonid(), user.getOrgid()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<NeedDealResultBean>() {
                    @Override
                    public void doOnNext(NeedDealResultBean result) {
                        if ("000000".equals(result.getResult()) && result.getBacklogList() != null) {
                            waitDealNum = result.getBacklogList().size();
                            setWaitDealNumTip();
                        }
                    }
                });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        onClick(findViewById(TABS[intent.getIntExtra("tab", 0)]));
    }

    /** Back on the main screen, the class feed's discussions are fetched again (a setting may have changed them). */
    @Override
    protected void onResume() {
        super.onResume();
        if (getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.tab_class)) != null) {
            ClassMessageBean.loadDiscussionList();
        }
    }

    public int getWaitDealNum() {
        return waitDealNum;
    }

    public void setWaitDealNum(int waitDealNum) {
        this.waitDealNum = waitDealNum;
    }

    /** Shows the wait-deal count on the work tab (99+ above 99), hidden at 0. */
    public void setWaitDealNumTip() {
        TextView tip = (TextView) findViewById(R.id.work_tip);
        tip.setText(waitDealNum > 99 ? "99+" : String.valueOf(waitDealNum));
        tip.setVisibility(waitDealNum > 0 ? View.VISIBLE : View.GONE);
    }

    /** Dims (VISIBLE) or undims (GONE) the screen while a popup shows above it. */
    public void setLayerVisible(int visibility) {
        findViewById(R.id.main_layer).setVisibility(visibility);
    }

    /** The fragment of a tab, or null where the tab shows its title only. */
    private Fragment createTabFragment(int tabId) {
        switch (tabId) {
            case R.id.tab_message:
                MessageCentre.start();
                return new MessageFragment();
            case R.id.tab_class:
                ClassMessageBean.loadDiscussionList();
                return new ClassMessageListFragment();
            case R.id.tab_work:
                return UserType.TEACHER.toString().equals(getJyUser().getUsertype())
                        ? new net.cylalix.app.eyu.ui.tabspec.MainNewFragmentV6() : new net.cylalix.app.eyu.ui.tabspec.MainStudentFragmentV6();
            case R.id.tab_contact:
                return new net.cylalix.app.eyu.ui.contact_v6.ContactMainFragment();
            case R.id.tab_me:
                return new net.cylalix.app.eyu.ui.tabspec.UserFragmentV6();
            default:
                return null;
        }
    }

    @Override
    public void onClick(View v) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int id : TABS) {
            findViewById(id).setSelected(id == v.getId());
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(String.valueOf(id));
            if (id == v.getId() && fragment == null) {
                fragment = createTabFragment(id);
                if (fragment != null) {
                    transaction.add(R.id.main_content, fragment, String.valueOf(id));
                }
            } else if (fragment != null) {
                if (id == v.getId()) {
                    transaction.show(fragment);
                } else {
                    transaction.hide(fragment);
                }
            }
        }
        transaction.commitNowAllowingStateLoss();
        TextView title = (TextView) findViewById(R.id.main_tab_title);
        title.setText(((TextView) v).getText());
        title.setVisibility(getSupportFragmentManager().findFragmentByTag(String.valueOf(v.getId())) == null
                ? View.VISIBLE : View.GONE);
    }

    /** A discussion from the relation server (ms/discussion/getDiscussionInfo); null when there is none. */
    public static void getClassMessageBeanByGroupId(String groupId, final ChatUtils.CallBack<ClassMessageBean> callBack) {
        AbstractWebLoadManager<ClassMessageBean> manager = new AbstractWebLoadManager<ClassMessageBean>() {
            @Override
            protected ClassMessageBean paserJSON(String body) throws Exception {
                JSONObject answer = new JSONObject(body);
                return "000000".equals(answer.optString("result")) && answer.has("data")
                        ? new Gson().fromJson(answer.getJSONObject("data").toString(), ClassMessageBean.class) : null;
            }
        };
        manager.setOnWebLoadListener(new AbstractWebLoadManager.OnWebLoadListener<ClassMessageBean>() {
            @Override
            public void OnStart() {
            }

            @Override
            public void OnError(String error) {
                callBack.doNext(null);
            }

            @Override
            public void OnEnd(ClassMessageBean bean) {
                callBack.doNext(bean);
            }
        });
        Map<String, String> params = new HashMap<>();
        params.put("discussionId", groupId);
        manager.startFormLoadGet(HttpActions.IM_RELATION + "ms/discussion/getDiscussionInfo", params);
    }

    /** Called when a group's data has been stored. */
    public interface OnDealFinishListener {
        void doNext();
    }

    /** The user's group chat of groupId as the IM holds it: its name and notice (null when the IM has no such group). */
    public static void getCommonGroupBeanByGroupId(final String groupId, final ChatUtils.CallBack<CommonGroupBean> callBack) {
        TIMGroupManagerExt.getInstance().getGroupDetailInfo(Collections.singletonList(groupId), new TIMValueCallBack<List<TIMGroupDetailInfo>>() {
            @Override
            public void onError(int code, String desc) {
                callBack.doNext(null);
            }

            @Override
            public void onSuccess(List<TIMGroupDetailInfo> infos) {
                CommonGroupBean bean = new CommonGroupBean();
                bean.setGroupId(groupId);
                bean.setGroupName(infos.get(0).getGroupName());
                bean.setAnnouncement(infos.get(0).getGroupNotification());
                bean.setGroupType(GroupUtils.ORDINARY_GROUP_TYPE);
                callBack.doNext(bean);
            }
        });
    }
}

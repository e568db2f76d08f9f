/*
 * Lets the user pick contacts and whole departments from a tree of fragments, then either returns
 * the picks to the caller or asks the presenter to create a group chat. The selection lives in the
 * ClassChooseManager singleton, which is cleared when the activity is created and when it is
 * destroyed. Fragments are shown through addFragment for the root and nextFragment for department
 * pages, both of which push onto stackFragment, while preFragment pops back or finishes. On
 * confirm, chosen departments are first expanded into members by a network call, and then
 * doClickOk dispatches on type.
 */
package net.cylalix.app.eyu.ui.contact_v6;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.singsong.corelib.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.db.Contact;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.recast.base.RxMvpActivity;
import net.cylalix.app.eyu.recast.http.subscriber.BaseSubscriber;
import net.cylalix.app.eyu.recast.module.api.HttpApi;
import net.cylalix.app.eyu.tim.presentation.presenter.ChatSettingPresenter;
import net.cylalix.app.eyu.tim.presentation.viewfeatures.ChatSettingView;
import net.cylalix.app.eyu.tim.timApp.ui.GroupChatActivity;
import net.cylalix.app.eyu.ui.addressbook.adapter.TabBean;
import net.cylalix.app.eyu.ui.app.beans.DeptBean;
import net.cylalix.app.eyu.ui.app.beans.MemberBean;
import net.cylalix.app.eyu.ui.app.beans.MemberResp;
import net.cylalix.app.eyu.ui.classinfo.ClassChooseManager;
import net.cylalix.app.eyu.ui.classinfo.adapter.ClassBottomAdapter;
import net.cylalix.app.eyu.ui.contact_v6.organize.DeptListFragment;
import net.cylalix.app.eyu.ui.netdisk.bean.ResourcesBean;
import net.cylalix.app.eyu.utils.ToastUtil;
import net.cylalix.app.eyu.widget.recycleview.WrappingLayoutManager;

/**
 * Of the ChatSettingView callbacks, only createGroup has a body, reached after doClickOk calls
 * presenter.createGroup.
 */
public class V6SelectContactActivity extends RxMvpActivity<ChatSettingView, ChatSettingPresenter> implements ChatSettingView {

    @BindView(R.id.tv_ok) TextView tvOk;
    @BindView(R.id.container) FrameLayout container;
    @BindView(R.id.tv_title) TextView tvTitle;
    /**
     * Despite its name, this is a horizontal RecyclerView listing the chosen contacts and
     * departments in the bottom bar.
     */
    @BindView(R.id.tv_count) RecyclerView tvCount;
    @BindView(R.id.ll_bottom) LinearLayout llBottom;
    /**
     * Supplies the organisation id and the API instance used by getAllUser.
     */
    JyUser jyUser;
    /**
     * 新建多聊 请求Code
     */
    public static final int GROUP_ADD_MEMBER_REQUEST_CODE = 101;

    //来源包括 添加成员，群聊，分享
    public int type;

    /**
     * These are the values of the "type" extra, which defaults to FROM_ADD_MEMBER when missing.
     * FROM_SHARE only sets the title here, doClickOk has no branch for it, and the activity closes
     * on the "share_success" event.
     */
    public static final int FROM_ADD_MEMBER = 0;
    public static final int FROM_GROUP_CHAT = 1;
    public static final int FROM_SHARE = 2;

    /**
     * Acts as the back stack of pages, with the root from addFragment(0) at the bottom;
     * preFragment finishes the activity once only that root is left.
     */
    public ArrayList<ContactBaseFragment> stackFragment = new ArrayList<>();
    ContactBaseFragment curFragment;
    FragmentManager fragmentManager;
    /**
     * Caches pages so revisiting a department reuses its fragment: keys are deptIds, plus the root
     * tag as a string such as "0".
     */
    public HashMap<String, ContactBaseFragment> fragmentHashMap = new HashMap<String, ContactBaseFragment>();
    /**
     * Holds the "contacts" extra, which is null when the activity is launched without it; when
     * present it is handed to the manager in onCreate.
     */
    public ArrayList<Contact> unSelectedPerson;


    ClassChooseManager manager;
    /**
     * Keeps at most 30 entries and evicts the least recently used one when a 31st is put.
     */
    public LruCache<String, Object> respData = new LruCache<String, Object>(30);


    /**
     * Every variant sets chooseType to 1 except the share variant, which passes its own value.
     */
    static public void enterIn(Context mContext, int type) {
        Intent intent = new Intent(mContext, V6SelectContactActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("chooseType", 1);
        mContext.startActivity(intent);
    }

    static public void enterIn(Context mContext, int type, ArrayList<Contact> contacts) {
        Intent intent = new Intent(mContext, V6SelectContactActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("chooseType", 1);
        intent.putExtra("contacts",contacts);
        mContext.startActivity(intent);
    }

    /**
     * The caller receives the picked contacts in onActivityResult under
     * GROUP_ADD_MEMBER_REQUEST_CODE, as the "data" extra set in doClickOk.
     */
    static public void enterInForResult(Activity mContext, int type, ArrayList<Contact> contacts){
        Intent intent = new Intent(mContext, V6SelectContactActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("chooseType", 1);
        intent.putExtra("contacts",contacts);
        mContext.startActivityForResult(intent,GROUP_ADD_MEMBER_REQUEST_CODE);
    }

    /**
     * Used for sharing: it carries the file uri and the resource bean in addition to the source
     * and choose types.
     */
    static public void enterIn(Activity mContext, int fromType, int chooseType, ResourcesBean resourcesBean, String fileUri) {
        Intent intent = new Intent(mContext, V6SelectContactActivity.class);
        intent.putExtra("type", fromType);
        intent.putExtra("chooseType", chooseType);
        intent.putExtra("fileUri", fileUri);
        intent.putExtra("resourcesBean", resourcesBean);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(net.cylalix.app.eyu.R.layout.activity_v6_class_selected);
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        jyUser = getJyUser();
        type = getIntent().getIntExtra("type", 0);
        // The unchecked cast relies on the extra having been put as an ArrayList<Contact> by the
        // enterIn variants.
        unSelectedPerson = (ArrayList<Contact>) getIntent().getSerializableExtra("contacts");

        manager = ClassChooseManager.getInstance();
        fragmentManager = getSupportFragmentManager();
        // The manager is a shared singleton, so it is cleared before the unselected contacts are
        // pushed, keeping a previous session's picks out.
        manager.clear();

        if (unSelectedPerson != null) {
            manager.pushUnselectedPerson(unSelectedPerson);
        }

        // Any other type leaves the title as defined in the layout.
        switch (type) {
            case FROM_ADD_MEMBER:
                tvTitle.setText("添加成员");
                break;
            case FROM_GROUP_CHAT:
                tvTitle.setText("发起群聊");
                break;
            case FROM_SHARE:
                tvTitle.setText("选择联系人");
                break;
        }
        // The root page is pushed first, and then the breadcrumb is seeded with the root label, so
        // that tabBeans has one entry before any nextFragment call appends to it.
        addFragment(0);
        initTabBeans();
    }

    public void initTabBeans() {
        TabBean tabBean;
        tabBean = new TabBean();
        tabBean.name = "通讯录";
        tabBeans.add(tabBean);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clearing here keeps the next opening of this screen from starting with stale picks.
        manager.clear();
    }


    @Override
    public void showChatName(String chatName) {

    }

    @Override
    public void topChat(boolean flag, boolean status) {

    }

    @Override
    public void showTopChatStatus(boolean status) {

    }

    @Override
    public void deleteChatHistory(boolean flag) {

    }

    @Override
    public void inviteGroupMember(boolean flag, String errorMsg) {

    }

    @Override
    public void createGroup(boolean flag, String groupId, String errorMsg) {
        dismissdialog();
        // Success opens the new group chat. In both outcomes the activity finishes afterwards, and
        // the dialog shown in doClickOk is dismissed first.
        if(flag) {
            //创建群聊成功
            GroupChatActivity.navToChat(this,groupId,errorMsg);
        } else {
            if (!TextUtils.isEmpty(errorMsg)) {
                ToastUtils.show(errorMsg);
            } else {
                ToastUtils.show("创建失败，请稍后再试");
            }
        }
        finish();
    }

    @Override
    public void groupMemberList(List<String> members, String errorMsg) {

    }

    @Override
    public void showGroupAnnouncement(String announcement) {

    }

    @Override
    public void quitGroup(boolean flag, String errorMsg) {

    }

    @Override
    public void messageNotDisturbStatus(boolean flag) {

    }

    @Override
    public void showNewGroupName(boolean flag, String newName, String errorMsg) {

    }

    @Override
    public void showNewGroupNotification(boolean flag, String notification, String errorMsg) {

    }

    @Override
    public void groupOwner(String username, String administrators) {

    }

    @Override
    public void altAllMessage(boolean flag, String errroMsg) {

    }

    @Override
    public void messageNotDisturb(boolean flag) {

    }

    @Override
    public void setMessageDisturbCallBack(boolean b, boolean flag, String errorMsg) {

    }

    @Override
    public void deleteMembersCallBack(boolean flag, String errorMsg) {

    }

    @NonNull
    @Override
    public ChatSettingPresenter createPresenter() {
        return new ChatSettingPresenter(this);
    }


    /**
     * The back button and back text behave like the system back key and step up one page.
     */
    @OnClick({R.id.leftBtn, R.id.leftText, R.id.tv_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.leftBtn:
            case R.id.leftText:
                preFragment();
                break;
            case R.id.tv_ok:
                clickChooseOk();
                break;
        }
    }

    /**
     * Holds the breadcrumb path: nextFragment appends one entry per department entered, and
     * preFragment restores it from a DeptListFragment.
     */
    public ArrayList<TabBean> tabBeans = new ArrayList<>();

    /**
     * The contacts are copied into a new list so that appending department members in getAllUser
     * does not change the manager's own list. Without departments, no request or dialog is needed.
     */
    public void clickChooseOk() {
        ArrayList<DeptBean> deptBeans = manager.getChooseDept();
        ArrayList<Contact> datas = new ArrayList<>(manager.getChooseData());
        if (deptBeans.size() > 0) {
            showDialog();
            getAllUser(deptBeans, datas);
        } else {
            doClickOk(datas);
        }
    }

    public void doClickOk(ArrayList<Contact> datas) {
        dismissdialog();
        // An empty selection returns without setting a result or finishing, after any dialog has
        // been dismissed.
        if (datas.size() == 0) {
            return;
        }
        switch (type) {
            case FROM_ADD_MEMBER:
                Intent intent = new Intent();
                intent.putExtra("data", datas);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            case FROM_GROUP_CHAT:
                // The dialog stays up until the presenter answers through createGroup, which
                // dismisses it.
                showDialog();
                presenter.createGroup(datas);
                break;
        }
    }

    /**
     * EventBus calls this on the main thread for every posted String, and only three flag values
     * are acted on.
     */
    public void onEventMainThread(String flag) {

        if ("classInfo_choose_change".equals(flag)) {
            //设置收集到的数据
            setCountText();
            // curFragment is set by addFragment in onCreate, so it is already non-null when the
            // first event arrives.
            curFragment.refreshAdapter();
        } else if ("ok_click".equals(flag)) {
            clickChooseOk();
        } else if ("share_success".equals(flag)) {
            finish();
        }
    }

    /**
     * Contacts are listed before departments, and a new adapter is built on each change. Scrolling
     * to the last item, for example position 2 of 3, keeps the newest pick in view. An empty
     * selection hides the whole bar.
     */
    public void setCountText() {
        ArrayList<Object> alldata = new ArrayList<Object>();
        ArrayList<Object> datas = manager.getChooseData();
        ArrayList<DeptBean> depts = manager.getChooseDept();
        alldata.addAll(datas);
        alldata.addAll(depts);
        if (alldata.size() > 0) {
            WrappingLayoutManager linearLayoutManager = new WrappingLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            tvCount.setLayoutManager(linearLayoutManager);
            llBottom.setVisibility(View.VISIBLE);
            ClassBottomAdapter adapter = new ClassBottomAdapter(alldata);
            tvCount.setAdapter(adapter);
            tvCount.scrollToPosition(alldata.size() - 1);
        } else {
            llBottom.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        preFragment();
    }

    /**
     * The request carries the organisation id and an array of the chosen deptIds, for example two
     * departments give two ids. On the expected retCode, each returned member is converted and
     * appended to the caller's contact list before doClickOk runs. Otherwise a network-error toast
     * is shown and doClickOk is not reached.
     */
    public void getAllUser(ArrayList<DeptBean> deptBeans, final ArrayList<Contact> other) {

        HashMap<String, Object> request = new HashMap<>();
        String[] arrays = new String[deptBeans.size()];
        for (int i = 0; i < deptBeans.size(); i++) {
            arrays[i] = deptBeans.get(i).deptId;
        }
        request.put("orgaId", jyUser.getOrgid());
        request.put("deptIds", arrays);

        HttpApi.Instanse().getChooseApi(jyUser).getAllUserList(request).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<MemberResp>() {
                    @Override
                    public void doOnNext(MemberResp result) {
                        if (result != null && "000000".equals(result.retCode) && result.userList != null) {
                            List<MemberBean> datas = result.userList;
                            if (datas != null) {
                                for (MemberBean item : datas) {
                                    other.add(MemberResp.convertContact(getActivity(), item));
                                }
                            }
                            doClickOk(other);
                        } else {
                            dismissdialog();
                            ToastUtil.showToast(getActivity(), "网络错误，请稍后再试");
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Errors only close the dialog here, so the activity stays open with the
                        // selection unchanged.
                        super.onError(t);
                        dismissdialog();
                    }
                });
    }

    /**
     * The new entry is appended to the shared tabBeans before the page is created, so a new
     * fragment receives the full path. A cached fragment for the same deptId is reused as is and
     * pushed onto the stack again.
     */
    public void nextFragment(String deptId, String deptName, int count) {
        TabBean tabBean = new TabBean();
        tabBean.pathLehth = count;
        tabBean.detpId = deptId;
        tabBean.name = deptName;
        tabBeans.add(tabBean);
        FragmentTransaction beginTransaction = fragmentManager
                .beginTransaction();
        curFragment = fragmentHashMap.get(deptId);
        if (curFragment == null) {
            curFragment = ContactBaseFragment.newInstance(tabBeans);
            fragmentHashMap.put(deptId, curFragment);
        }
        beginTransaction.replace(R.id.container, curFragment).commit();
        stackFragment.add(curFragment);
    }


    /**
     * The caller's list becomes tabBeans itself rather than a copy, so the appended entry and
     * every later change also appear in the caller's list.
     */
    public void nextFragment(String deptId, String deptName, int count, ArrayList<TabBean> lastTabBean) {
        TabBean tabBean = new TabBean();
        tabBean.pathLehth = count;
        tabBean.detpId = deptId;
        tabBean.name = deptName;
        tabBeans = lastTabBean;
        tabBeans.add(tabBean);
        FragmentTransaction beginTransaction = fragmentManager
                .beginTransaction();
        curFragment = fragmentHashMap.get(deptId);
        if (curFragment == null) {
            curFragment = ContactBaseFragment.newInstance(tabBeans);
            fragmentHashMap.put(deptId, curFragment);
        }
        beginTransaction.replace(R.id.container, curFragment).commit();
        stackFragment.add(curFragment);
    }

    /**
     * Only the top page is popped. The breadcrumb is restored just when the new top is a
     * DeptListFragment, and any other page leaves tabBeans as it was.
     */
    public void preFragment() {
        if (stackFragment.size() > 1) {
            stackFragment.remove(stackFragment.size() - 1);
            curFragment = stackFragment.get(stackFragment.size() - 1);
            if (curFragment instanceof DeptListFragment) {// 部门页面：恢复其路径标签
                tabBeans.clear();
                tabBeans.addAll(((DeptListFragment) curFragment).tabBeans);
            }
            FragmentTransaction beginTransaction = fragmentManager
                    .beginTransaction();
            beginTransaction.replace(R.id.container, curFragment).commit();
        } else {
            finish();
        }
    }

    /**
     * The tag is stored as a string key, so tag 0 maps to "0" in the same map that holds deptIds,
     * and a cached page is reused and pushed onto the stack again.
     */
    public void addFragment(int fragmentTag) {
        FragmentTransaction beginTransaction = fragmentManager
                .beginTransaction();
        if (fragmentHashMap.get(fragmentTag + "") != null) {// 如果不为空，则之前已经存在
            curFragment = fragmentHashMap.get(fragmentTag + "");
        } else {
            curFragment = ContactBaseFragment.newInstance(fragmentTag);
            fragmentHashMap.put(fragmentTag + "", curFragment);
        }
        stackFragment.add(curFragment);
        beginTransaction.replace(R.id.container, curFragment);
        beginTransaction.commit();
    }
}

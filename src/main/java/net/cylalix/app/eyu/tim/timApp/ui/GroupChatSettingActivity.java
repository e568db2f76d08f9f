/*
 * Shows and edits the settings of one group chat: its members, name, announcement, pinned and
 * do-not-disturb states, and whether it is saved as a contact. onCreate reads the group name and
 * id from the launching intent, then initUI asks the presenter (built with this activity as its
 * view) for the member list, pinned state, announcement, do-not-disturb state and owner; the
 * presenter's view callbacks below write the results into the widgets. Taps either flip a state
 * through the presenter or open another screen for a result, which onActivityResult hands back to
 * the presenter. EventBus events keep the screen in sync with group changes or close it, so
 * registration in onCreate is paired with unregistration in onDestroy.
 */
package net.cylalix.app.eyu.tim.timApp.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.EmptyUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tencent.imsdk.TIMConversationType;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import edu.whty.net.article.adpater.CommonAdapter;
import edu.whty.net.article.tools.DialogUtils;
import edu.whty.net.article.tools.ViewHolder;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.db.Contact;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.recast.base.RxMvpActivity;
import net.cylalix.app.eyu.recast.http.subscriber.BaseSubscriber;
import net.cylalix.app.eyu.tim.common.EventMsg;
import net.cylalix.app.eyu.tim.presentation.presenter.ChatSettingPresenter;
import net.cylalix.app.eyu.tim.presentation.viewfeatures.ChatSettingView;
import net.cylalix.app.eyu.tim.timApp.model.AddressListBean;
import net.cylalix.app.eyu.tim.timApp.model.CommonGroupBean;
import net.cylalix.app.eyu.tim.timApp.utils.ChatUtils;
import net.cylalix.app.eyu.tim.timApp.utils.PageShowUtils;
import net.cylalix.app.eyu.ui.archives.NoScrollGridView;
import net.cylalix.app.eyu.ui.classinfo.ClassMemberActivity;
import net.cylalix.app.eyu.ui.contact_v6.V6SelectContactActivity;
import net.cylalix.app.eyu.utils.DensityUtil;
import net.cylalix.app.eyu.utils.HttpActions;
import net.cylalix.app.eyu.utils.ToastUtil;
import net.cylalix.app.eyu.widget.TitleActionBar;

public class GroupChatSettingActivity extends RxMvpActivity<ChatSettingView, ChatSettingPresenter>
        implements ChatSettingView {

    @BindView(R.id.action_bar)
    TitleActionBar actionBar;
    @BindView(R.id.announcement)
    TextView announcement;
    @BindView(R.id.member_linear)
    RelativeLayout memberLinear;
    @BindView(R.id.gridview)
    NoScrollGridView gridview;
    @BindView(R.id.message_top)
    RelativeLayout messageTop;
    @BindView(R.id.message_not_disturb)
    RelativeLayout messageNotDisturb;
    @BindView(R.id.top_chat_btn)
    ImageView topChatBtn;
    @BindView(R.id.group_name)
    TextView groupName;
    @BindView(R.id.save_contact)
    RelativeLayout saveContact;
    @BindView(R.id.not_disturb_img)
    ImageView notDisturbImg;
    @BindView(R.id.tv_member)
    TextView tvMember;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.save_contact_img)
    ImageView saveContactImg;


    /**
     * Placeholder text shown when the group has no announcement; the announcement click compares
     * against it so the editor opens empty instead of prefilled with the placeholder.
     */
    public static final String NOT_SETTING = "未设置";

    String groupId;
    String name;
    /**
     * Contacts resolved from the member IDs; groupMemberList swaps in a new list that user-info
     * callbacks fill later, so readers such as the contact selector and modifyGroupNotification
     * may see it only partly filled.
     */
    ArrayList<Contact> memberList = new ArrayList<>();

    /**
     * Raw member IDs backing the grid, at most nine real entries followed by the NOT_REAL_PERSON
     * marker.
     */
    List<String> data = new ArrayList<>();
    MemberListAdapter adapter;
    public static final String ALT_ALL_PERSON = "@所有人";

    /**
     * Marker value appended as the last grid entry; the adapter draws it as the "add" cell and the
     * grid click handler opens the contact selector for it.
     */
    public static final String NOT_REAL_PERSON = "*#12345678";

    /**
     * Logged-in user read from application storage; its platform code and person id are joined to
     * test whether the user owns the group.
     */
    JyUser jyUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_chat_setting);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        jyUser = (JyUser) EyuApplication.I.readObject("eyu.user");
        name = getIntent().getStringExtra("groupName");
        groupId = getIntent().getStringExtra("groupId");
        // Both this and initUI only start asynchronous work, so the saved-contact icon and the
        // other widgets fill in whenever their results arrive.
        getCollectStatus();
        initUI();
    }

    public static void launchSelf(String groupName,String groupId, Context context) {
        Intent intent = new Intent(context, GroupChatSettingActivity.class);
        intent.putExtra("groupName", groupName);
        intent.putExtra("groupId", groupId);
        context.startActivity(intent);
    }

    /**
     * Runs AddressListBean.isCollection on an io thread and delivers its single result on the main
     * thread, where it selects the saved-contact icon; the emitter never calls onComplete.
     */
    private void getCollectStatus() {
        Flowable.create(new FlowableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(FlowableEmitter<Boolean> e) throws Exception {
                boolean isCollection = AddressListBean.isCollection(groupId);
               e.onNext(isCollection);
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

    private void initUI() {
        // Student pages hide the save-contact row entirely, so its click case is unreachable
        // there.
        if (PageShowUtils.shouldShowStudentPage()) {
            saveContact.setVisibility(View.GONE);
        }
        actionBar.onBackBtnClick(new TitleActionBar.OnBtnClickListener() {
            @Override
            public void doNext(View view) {
                finish();
            }
        });
        actionBar.setTitle("群聊设置");
        actionBar.setSubTitleVisible(View.GONE);
        // The right action button opens the chat for this group and closes the settings screen so
        // it is not left on the back stack.
        actionBar.onRight1BtnClick(new TitleActionBar.OnBtnClickListener() {
            @Override
            public void doNext(View view) {
                GroupChatActivity.navToChat(GroupChatSettingActivity.this, groupId, name);
                finish();
            }
        });
        groupName.setText(name);
        // The adapter shares the data list, so groupMemberList only refills data and notifies
        // instead of replacing the adapter.
        adapter = new MemberListAdapter();
        adapter.initAdapter(this, R.layout.adapter_member_item, data);
        gridview.setAdapter(adapter);
        // These five requests are independent and their answers may come back in any order; the
        // owner answer fills ownArray, which the announcement click relies on.
        getPresenter().getGroupMemberList(groupId);
        getPresenter().getChatTopStatus(groupId);
        getPresenter().getGroupAnnouncement(groupId);
        getPresenter().getMessageNotDisturbStatus(groupId, 1);
        getPresenter().getOwner(groupId);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the trailing marker cell reacts to taps; tapping a real member does nothing
                // here.
                String personId = data.get(position);
                if (NOT_REAL_PERSON.equals(personId)) {//添加
                    V6SelectContactActivity.enterInForResult(GroupChatSettingActivity.this, 0, memberList);
                }
            }
        });
    }

    @OnClick({R.id.message_not_disturb, R.id.message_top, R.id.group_name_container,
            R.id.member_linear, R.id.group_announcement, R.id.delete_history_message,
            R.id.exit, R.id.history_img_container, R.id.save_contact})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.message_not_disturb://消息免打扰
                // Requests the opposite of what the icon shows; the icon itself changes only when
                // setMessageDisturbCallBack reports success.
                getPresenter().setMessageNotDisturb(groupId, !notDisturbImg.isSelected(), 1);
                break;
            case R.id.message_top://置顶聊天
                // Asks for the opposite of the current pinned state; the button is updated later
                // from the presenter's topChat callback, and only when it reports success.
                getPresenter().topChat(!topChatBtn.isSelected(), groupId, 2);
                break;
            case R.id.delete_history_message://清空聊天记录
                DialogUtils.showCustomDialog(this, "您确定清空历史记录吗？", new DialogUtils.OnDialogClickListener() {
                    @Override
                    public void onConfirmClick(View view) {
                        getPresenter().deleteChatHistory(TIMConversationType.Group, groupId);
                    }

                    @Override
                    public void onCancelClick(View view) {

                    }
                }, false);
                break;
            case R.id.save_contact:
                // The icon's selection doubles as the saved state, so a tap removes or adds
                // accordingly and flips the icon only in the callback after the change completes.
                if (saveContactImg.isSelected()) {
                    AddressListBean.deleteCollect(groupId, new ChatUtils.CallBack<Boolean>() {
                        @Override
                        public void doNext(Boolean aBoolean) {
                            saveContactImg.setSelected(false);
                        }
                    });
                } else {
                    AddressListBean.addCollect(groupId, new ChatUtils.CallBack<Boolean>() {
                        @Override
                        public void doNext(Boolean aBoolean) {
                            saveContactImg.setSelected(true);
                        }
                    });
                }
                break;
            case R.id.group_name_container:
                // Type 1 opens the editor for the group name; the result comes back through
                // onActivityResult with the same type.
                UpdateGroupNotificationOrNameActivity.launchForResult(this, 1, name);
                break;
            case R.id.member_linear:
                ClassMemberActivity.enterIn(this, groupId, 7);
                break;
            case R.id.group_announcement:
                // Ownership test: the user's platform code followed by person id must equal the
                // owner id stored by groupOwner. If the owner answer has not arrived yet,
                // ownArray[0] is null, equals returns false and the non-owner dialog is shown.
                String myCode = jyUser.getLoginPlatformCode() + jyUser.getPersonid();
                if (myCode.equals(ownArray[0])) {
                    String value = announcement.getText().toString();
                    if (NOT_SETTING.equals(value)) {
                        value = "";
                    }
                    // Type 2 opens the editor for the announcement, prefilled with the current
                    // text or empty.
                    UpdateGroupNotificationOrNameActivity.launchForResult(this, 2, value);
                } else {
                    String owner = "";
                    // Falls back to an empty name so the dialog still reads as a full sentence
                    // when the owner's name is unknown.
                    if (!EmptyUtils.isEmpty(ownArray[1])) {
                        owner = ownArray[1];
                    }
                    DialogUtils.showCustomDialog(this, "只有群主" + owner + "可以修改群公告", new DialogUtils.OnDialogClickListener() {
                        @Override
                        public void onConfirmClick(View view) {

                        }

                        @Override
                        public void onCancelClick(View view) {

                        }
                    }, true);
                }
                break;
            case R.id.history_img_container:
                ChatImageAndFileActivity.enterIn(this, groupId);
                break;
            case R.id.exit:
                DialogUtils.showCustomDialog(this, "你确定要退出群聊吗？", new DialogUtils.OnDialogClickListener() {
                    @Override
                    public void onConfirmClick(View view) {
                        getPresenter().quitGroup(groupId);
                    }

                    @Override
                    public void onCancelClick(View view) {

                    }
                }, false);
                break;
        }
    }

    @NonNull
    @Override
    public ChatSettingPresenter createPresenter() {
        return new ChatSettingPresenter(this);
    }

    @Override
    public void showChatName(String name) {

    }

    /**
     * Updates the pinned button only on success, setting it to the inverse of the isChecked value
     * the presenter reports.
     */
    @Override
    public void topChat(boolean isChecked, boolean success) {
        if (success) {
            topChatBtn.setSelected(!isChecked);
        }
    }

    @Override
    public void showTopChatStatus(boolean isTop) {
        topChatBtn.setSelected(isTop);
    }

    @Override
    public void deleteChatHistory(boolean success) {
        ToastUtil.showToast(this, "清空消息记录" + (success ? "成功" : "失败"));
    }

    @Override
    public void createGroup(boolean success, String groupId, String groupName) {

    }

    /**
     * A null failMsg means success. Each ID loses its first six characters and is resolved to a
     * contact asynchronously into a fresh list, while the count label uses the full list size. The
     * grid gets at most the first nine raw IDs plus the add marker: 12 members show "共12人" and ten
     * cells, 4 members show five cells. An empty list leaves data and the grid as they were.
     */
    @Override
    public void groupMemberList(List<String> groupMemberList, String failMsg) {
        if (failMsg == null) {
            final ArrayList<Contact> loadList = new ArrayList<>();
            memberList = loadList;
            for (String personId : groupMemberList) {
                // Every member ID must be at least six characters long, or substring throws; the
                // adapter strips the same six characters again because data keeps the raw IDs.
                personId = personId.substring(6);
                final String personId2 = personId;
                ChatUtils.getInstance().getUserInfo(personId, new ChatUtils.CallBack<JyUser>() {
                    @Override
                    public void doNext(JyUser bean) {
                        Contact c = new Contact();
                        c.setPersonId(personId2);
                        // A user lookup that yields null still adds a contact, with an empty name,
                        // so the list keeps one entry per member once every callback has run.
                        c.setName(bean == null ? "" : bean.getName());
                        loadList.add(c);
                    }
                });
            }
            tvNumber.setText("共" + groupMemberList.size() + "人");
            int size = 0;
            if (!EmptyUtils.isEmpty(groupMemberList)) {
                if (groupMemberList.size() > 9) {
                    size = 9;
                } else {
                    size = groupMemberList.size();
                }
            }
            if (size != 0) {
                data.clear();
                for (int i = 0; i < size; i++) {
                    data.add(groupMemberList.get(i));
                }
                data.add(NOT_REAL_PERSON);
                adapter.notifyDataSetChanged();
            }
        } else {
            ToastUtil.showToast(this, failMsg);
        }
    }

    @Override
    public void inviteGroupMember(boolean success, String failMsg) {
        if (!success) {
            ToastUtil.showToast(this, failMsg);
        }
    }

    @Override
    public void showGroupAnnouncement(String content) {
        announcement.setText(EmptyUtils.isEmpty(content) ? NOT_SETTING : content);
    }

    /**
     * Owner id at index 0 and owner name at index 1, both null until groupOwner is called.
     */
    String ownArray[] = new String[2];

    @Override
    public void quitGroup(boolean success, String failMsg) {
        ToastUtil.showToast(this, success ? "退出群聊成功" : failMsg);
    }

    @Override
    public void groupOwner(String hxId, String name) {
        ownArray[0] = hxId;
        ownArray[1] = name;
    }

    @Override
    public void altAllMessage(boolean success, String failMsg) {
        if (!success) {
            ToastUtil.showToast(this, failMsg);
        }
    }

    @Override
    public void messageNotDisturbStatus(boolean isNotDisturb) {
        notDisturbImg.setSelected(isNotDisturb);
    }

    /**
     * On success the field name is updated too, so later announcement edits and the chat opened
     * from the action bar use the new name.
     */
    @Override
    public void showNewGroupName(boolean success, String failMsg, String title) {
        if (success) {
            name = title;
            groupName.setText(title);
        } else {
            ToastUtil.showToast(this, failMsg);
        }

    }

    @Override
    public void showNewGroupNotification(boolean success, String failMsg, String content) {
        if (success) {
            announcement.setText(content);
        } else {
            ToastUtil.showToast(this, failMsg);
        }
    }

    @Override
    public void messageNotDisturb(boolean isChecked) {
        notDisturbImg.setSelected(isChecked);
    }

    @Override
    public void setMessageDisturbCallBack(boolean success, boolean isChecked, String failMsg) {
        if (success) {
            notDisturbImg.setSelected(isChecked);
        } else {
            ToastUtil.showToast(this, failMsg);
        }
    }

    @Override
    public void deleteMembersCallBack(boolean success, String failMsg) {

    }

    /**
     * Only RESULT_OK results are handled, and data is assumed non-null for them.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case UpdateGroupNotificationOrNameActivity.REQUEST_CODE:
                    // A missing type extra defaults to 1 and is treated as a name edit.
                    int type = data.getIntExtra("type", 1);
                    if (type == 1) {//修改群聊名称
                        // This local name shadows the field; the field and title change only when
                        // showNewGroupName reports success.
                        String name = data.getStringExtra("data");
                        getPresenter().modifyGroupName(groupId, name);
                    } else if (type == 2) {//修改公告
                        boolean sendNotify = data.getBooleanExtra("notify", true);
                        String notification = data.getStringExtra("data");
                        // Passes the current group name field and the resolved member contacts
                        // along with the new announcement text and the notify flag, which defaults
                        // to true.
                        getPresenter().modifyGroupNotification(groupId, name, notification, sendNotify, memberList);
                    }
                    break;
                case 101://邀请群成员
                    // This local list shadows the field, so the invited contacts go only to the
                    // presenter; the field is refreshed when a member-change event triggers a new
                    // member list.
                    ArrayList<Contact> memberList = (ArrayList<Contact>) data.getSerializableExtra("data");
                    getPresenter().inviteGroupMember(groupId, memberList);
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Fills each grid cell either with a member avatar and name or, for the marker entry, with the
     * add icon and label.
     */
    class MemberListAdapter extends CommonAdapter<String> {
        @Override
        protected void fillData(ViewHolder holder, int position) {
            // Avatar side is one fifth of the screen width left after 142dp of padding: on a
            // 1080px screen where 142dp is 426px, (1080 − 426) / 5 = 130px with integer division.
            int paddingSize = DensityUtil.dp2px(GroupChatSettingActivity.this, 142);
            int size = (getResources().getDisplayMetrics().widthPixels - paddingSize) / 5;
            CircleImageView imageview = (CircleImageView) holder.getView(R.id.image);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            imageview.setLayoutParams(params);
            String payload = dataList.get(position);
            final TextView name = (TextView) holder.getView(R.id.name);
            if (!NOT_REAL_PERSON.equals(payload)) {
                final String personId = payload.substring(6);
                // Avatars load from the head-query URL plus the stripped ID with disk caching off,
                // so each bind fetches again; the default user icon covers loading and failures.
                Glide.with(context)
                        .load(HttpActions.QUERYHEADBYID + personId)
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .placeholder(R.drawable.ico_user_default)
                        .error(R.drawable.ico_user_default)
                        .into(imageview);
                ChatUtils.getInstance().getUserInfo(personId, new ChatUtils.CallBack<JyUser>() {
                    @Override
                    public void doNext(JyUser jyUser) {
                        // The lookup can answer after the screen is closing, so the name is only
                        // written while the activity is still live and the user was found.
                        if (jyUser != null && !isFinishing()) {
                            name.setText(jyUser.getName());
                        }
                    }
                });
                // Member names use a fixed dark color while the add cell uses the app color, since
                // recycled cells must reset whichever color the previous item set.
                name.setTextColor(Color.parseColor("#222222"));
            } else {
                name.setTextColor(ContextCompat.getColor(GroupChatSettingActivity.this, R.color.app_color));
                name.setText("添加");
                Glide.with(context).load(R.drawable.group_add_menber).into(imageview);
            }
        }
    }

    /**
     * Called by EventBus on the main thread for EventMsg posts. A deletion of this group closes
     * the screen; an insert or update for this group refreshes name, announcement and
     * do-not-disturb; a member change reloads the member list.
     */
    public void onEventMainThread(EventMsg eventMsg) {
        if (eventMsg != null) {
            if ("common_group_delete".equals(eventMsg.msg)) {
                // The cast assumes a deletion event carries the group id as a String; events for
                // other groups are ignored.
                String groupId = (String) eventMsg.value;
                if (this.groupId.equals(groupId)) {
                    GroupChatSettingActivity.this.finish();
                }
            } else if ("common_group_insert_or_update".equals(eventMsg.msg)) {
                if (!isFinishing()) {
                    CommonGroupBean bean = (CommonGroupBean) eventMsg.value;
                    if (this.groupId.equals(bean.getGroupId())) {
                        // Assigning inside setText keeps the name field in step with the label, so
                        // later edits and the chat shortcut use the updated name.
                        groupName.setText(name = bean.getGroupName());
                        announcement.setText(bean.getAnnouncement());
                        notDisturbImg.setSelected(bean.isDisturb);
                    }
                }
            } else if ("group_member_change".equals(eventMsg.msg)) {
                getPresenter().getGroupMemberList(groupId);
            }
        }
    }
}

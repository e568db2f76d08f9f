/*
 * Shows a "choose recipient" screen for sharing a local file or a net-disk resource with a recent
 * conversation or a contact. onCreate and onNewIntent read the intent extras, turn a file: URI
 * into a plain path and call initView. For visitor user types initView shows only an empty view;
 * otherwise it builds an adapter over the shared data list, fills it from recent conversations in
 * setData and loads contacts for the search popup in loadSearchData. Tapping a row opens a
 * ShareUtils dialog; on success it opens the chat and posts SHARE_SUCCESS over EventBus, which
 * makes each registered instance of this screen finish.
 */
package net.cylalix.app.eyu.ui.addressbook;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.EmptyUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.imsdk.TIMConversationType;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.cylalix.app.ui.BaseActivity;

import de.greenrobot.event.EventBus;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.EyuPreference;
import net.cylalix.app.eyu.GlideCacheRefreshTime;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.db.Contact;
import net.cylalix.app.eyu.db.ContactDao;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.http.async.AsyncTask;
import net.cylalix.app.eyu.recast.db.DbManager;
import net.cylalix.app.eyu.recast.db.greendao.ClassMessageBeanDao;
import net.cylalix.app.eyu.recast.http.subscriber.BaseSubscriber;
import net.cylalix.app.eyu.tim.timApp.model.ClassMessageBean;
import net.cylalix.app.eyu.tim.timApp.model.ConversationListBean;
import net.cylalix.app.eyu.tim.timApp.ui.ChatActivity;
import net.cylalix.app.eyu.tim.timApp.ui.GroupChatActivity;
import net.cylalix.app.eyu.tim.timApp.utils.GroupImageUtils;
import net.cylalix.app.eyu.tim.timApp.utils.PageShowUtils;
import net.cylalix.app.eyu.ui.UserType;
import net.cylalix.app.eyu.ui.classinfo.views.MemberSearchWindowUtils;
import net.cylalix.app.eyu.ui.contact.ContactActivity;
import net.cylalix.app.eyu.ui.contact.share.ShareUtils;
import net.cylalix.app.eyu.ui.contact_v6.V6SelectContactActivity;
import net.cylalix.app.eyu.ui.netdisk.NetdiskUploadManager;
import net.cylalix.app.eyu.ui.netdisk.bean.ResourcesBean;
import net.cylalix.app.eyu.ui.tabspec.bean.Goods;
import net.cylalix.app.eyu.utils.DensityUtil;
import net.cylalix.app.eyu.utils.DisplayUtil;
import net.cylalix.app.eyu.utils.HttpActions;
import net.cylalix.app.eyu.utils.ToastUtil;
import net.cylalix.app.eyu.widget.CustomEmptyView;

public class ChooseContactActivity extends BaseActivity implements View.OnClickListener {

    private String fileUri;
    /**
     * Created only in initView's non-visitor branch, so it stays null for both visitor types.
     */
    BaseQuickAdapter<Map<String, Object>, BaseViewHolder> adapter;
    /**
     * Assigned in setData; jumpToChat(Map) needs it for every row type other than 3 and 4.
     */
    ClassMessageBeanDao classMessageBeanDao;
    JyUser jyUser;
    /**
     * Backing list handed to the adapter, so it must be changed in place; setData appends to it
     * and onNewIntent clears it before rebuilding.
     */
    ArrayList<Map<String, Object>> data = new ArrayList<>();
    View mUpload2Spatial, mUpload2Resource;
    /**
     * When non-null, taps use the resource share dialog and the upload-to-resource header entry is
     * hidden.
     */
    ResourcesBean resourcesBean;
    /**
     * Event string posted after a successful share; onEventMainThread finishes on it.
     */
    public static final String SHARE_SUCCESS = "share_success";
    Goods goods;


    @BindView(R.id.leftBtn) View leftBtn;
    @BindView(R.id.title) TextView title;
    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    @BindView(R.id.empty_layout) CustomEmptyView emptyLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_book_choose_contact_view);
        ButterKnife.bind(this);

        leftBtn.setVisibility(View.VISIBLE);
        // Goods is read from the intent here but not in onNewIntent.
        if (getIntent() != null) {
            fileUri = getIntent().getStringExtra("imageUri");
            resourcesBean = (ResourcesBean) getIntent().getSerializableExtra("resourceBean");
            goods= (Goods) getIntent().getSerializableExtra("goods");
        }
        // If parsing fails, the stack trace is printed and fileUri keeps the raw string.
        if (!TextUtils.isEmpty(fileUri) && fileUri.startsWith("file")) {
            try {
                URI fUri = new URI(fileUri);
                fileUri = fUri.getPath();
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
        // Views are built before registering, so a share event can only arrive once the list
        // exists.
        initView();
        // Matched by the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread for every posted String; only SHARE_SUCCESS finishes
     * the screen, including the instance that posted it.
     */
    public void onEventMainThread(String position) {
        if (SHARE_SUCCESS.equals(position)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        fileUri = intent.getStringExtra("imageUri");
        resourcesBean = (ResourcesBean) intent.getSerializableExtra("resourceBean");
        if (!TextUtils.isEmpty(fileUri) && fileUri.startsWith("file")) {
            try {
                URI fUri = new URI(fileUri);
                fileUri = fUri.getPath();
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
        data.clear();
        initView();
    }

    public int getEditType() {
        return 0;
    }

    private void initView() {
        // Refreshed on each initView so jumpToChat uses the current user's platform code.
        jyUser = EyuApplication.I.getJyUser();
        title.setText("选择接收人");

        // Both visitor types get the empty view and lose the search box, and no adapter, header or
        // loading is set up.
        if (UserType.VISITOR.toString().equals(EyuPreference.I().getUserType())) {
            emptyLayout.setText(R.string.nopermission_teacher);
            emptyLayout.setVisibility(View.VISIBLE);
            emptyLayout.setImage(R.drawable.teacher_visitor);
            findViewById(R.id.contact_search).setVisibility(View.GONE);
        } else if (UserType.PVISITOR.toString().equals(EyuPreference.I().getUserType())) {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyLayout.setText(R.string.nopermission_parent);
            emptyLayout.setImage(R.drawable.pvisitor_emptyview);
            findViewById(R.id.contact_search).setVisibility(View.GONE);
        } else {
            adapter = new BaseQuickAdapter<Map<String, Object>, BaseViewHolder>(R.layout
                    .add_often_contact_item, data) {

                // Pixel sizes for the group avatar, computed once per adapter instance rather than
                // per bind.
                final int padding = DensityUtil.dp2px(getActivity(), 2);
                final int imagWidth = DisplayUtil.dip2px(getActivity(), 48.0F);
                final int color = ContextCompat.getColor(getActivity(), R.color.app_bg_color);

                @Override
                protected void convert(BaseViewHolder helper, Map<String, Object> item) {
                    // The "type" value must render as an integer: 4 builds a composite group
                    // image, 5 shows a fixed class icon, anything else loads the user's avatar
                    // from QUERYHEADBYID plus the id.
                    if (4 == Integer.parseInt("" + item.get("type"))) {
                        GroupImageUtils.getGroupImageResource(mContext, null, "" + item.get("id"), (ImageView)
                                helper.getView(R.id.icon),
                                imagWidth, imagWidth, padding, R.drawable.ico_user_default_small, color);
                    } else if (5 == Integer.parseInt("" + item.get("type"))) {
                        Glide.with(getActivity())
                                .load(R.drawable.ico_edu_class)
                                .asBitmap()
                                .placeholder(R.drawable.ico_edu_class)
                                .error(R.drawable.ico_edu_class)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into((ImageView) helper.getView(R.id.icon));
                    } else {
                        // The signature from GlideCacheRefreshTime is part of the cache key, so a
                        // changed signature forces avatars to reload despite
                        // DiskCacheStrategy.ALL.
                        Glide.with(getActivity())
                                .load(HttpActions.QUERYHEADBYID + item.get("id")).asBitmap().
                                error(R.drawable.ico_user_default_small)
                                .signature(GlideCacheRefreshTime.getSignature())
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.ico_user_default_small).into((ImageView) helper
                                .getView(R.id.icon));
                    }
                    helper.setText(R.id.name, "" + item.get("name"));
                    // The listener is set again on each bind so it captures the row currently
                    // shown in this recycled view.
                    helper.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Without a resource the dialog shares fileUri; with one, an empty
                            // path is passed and the resource itself goes to
                            // showResourceShareDialog.
                            if (resourcesBean == null) {
                                ShareUtils shareUtils = ShareUtils.getInstance(ChooseContactActivity.this,
                                        fileUri, item);
                                shareUtils.setOnShareEndListener(new ShareUtils.OnShareEndListener() {
                                    @Override
                                    public void onShareEnd(boolean isSucess) {
                                        // On success the chat opens first, then the posted event
                                        // finishes this screen; on failure the user stays here
                                        // with a toast.
                                        if (isSucess) {
                                            jumpToChat(item);
                                            EventBus.getDefault().post(SHARE_SUCCESS);
                                        } else {
                                            ToastUtil.showToast(getActivity(), "分享失败，请稍后再试");
                                        }

                                    }
                                });
                                shareUtils.showShareDialog();
                            } else {
                                ShareUtils shareUtils = ShareUtils.getInstance(ChooseContactActivity.this,
                                        "", item);
                                shareUtils.setOnShareEndListener(new ShareUtils.OnShareEndListener() {
                                    @Override
                                    public void onShareEnd(boolean isSucess) {
                                        if (isSucess) {
                                            jumpToChat(item);
                                            EventBus.getDefault().post(SHARE_SUCCESS);
                                        } else {
                                            ToastUtil.showToast(getActivity(), "分享失败，请稍后再试");
                                        }

                                    }
                                });
                                shareUtils.showResourceShareDialog(resourcesBean);
                            }
                        }
                    });
                }

            };

            // Inflated without a parent; the header holds the new-contact, publish-to-space and
            // upload-to-resource entries, all handled by onClick.
            View header = LayoutInflater.from(this).inflate(R.layout.choose_contact_header, null);
            header.findViewById(R.id.con_choose_new_contact).setOnClickListener(this);
            mUpload2Spatial = header.findViewById(R.id.con_upload_to_spatial);
            mUpload2Resource = header.findViewById(R.id.con_upload_to_resource);
            mUpload2Spatial.setOnClickListener(this);
            mUpload2Resource.setOnClickListener(this);

            // Publishing to space is offered only for a resource whose type is not 1, 2 or 3.
            if (resourcesBean == null || resourcesBean.getResourceType() == 1
                    || resourcesBean.getResourceType() == 2 || resourcesBean.getResourceType() == 3) {
                mUpload2Spatial.setVisibility(View.GONE);
            }
            // Uploading to the net disk is offered only when sharing a file, not a resource.
            if (resourcesBean != null) {
                mUpload2Resource.setVisibility(View.GONE);
            }

            // The header takes the first adapter position, so data rows sit one position below
            // their list index.
            adapter.addHeaderView(header);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(adapter);

            findViewById(R.id.message_search_RelativeLayout).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // searchContacts is null until loadSearchData's background load finishes; a
                    // tap before that does nothing. The popup gets its own copy of the list.
                    if (searchContacts != null) {
                        MemberSearchWindowUtils utils = new MemberSearchWindowUtils(getActivity(), new ArrayList<>(searchContacts));
                        utils.setListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int
                                    position) {
                                // Popup rows are Contact objects, unlike the Map rows of the main
                                // list.
                                Object object = adapter.getItem(position);
                                final Contact contactItem
                                        = (Contact) object;
                                // Both branches obtain ShareUtils the same way; they differ only
                                // in which dialog is shown.
                                if (resourcesBean == null) {
                                    ShareUtils shareUtils = ShareUtils.getInstance(ChooseContactActivity.this,
                                            fileUri, contactItem, jyUser);
                                    shareUtils.setOnShareEndListener(new ShareUtils.OnShareEndListener() {
                                        @Override
                                        public void onShareEnd(boolean isSucess) {
                                            if (isSucess) {
                                                jumpToChat(contactItem);
                                                EventBus.getDefault().post
                                                        (SHARE_SUCCESS);
                                            } else {
                                                ToastUtil.showToast
                                                        (getActivity(), "分享失败，请稍" +
                                                                "后再试");
                                            }

                                        }
                                    });
                                    shareUtils.showShareDialog();
                                } else {
                                    ShareUtils shareUtils = ShareUtils.getInstance(ChooseContactActivity.this,
                                            fileUri, contactItem, jyUser);
                                    shareUtils.setOnShareEndListener(new ShareUtils.OnShareEndListener() {
                                        @Override
                                        public void onShareEnd(boolean isSucess) {
                                            if (isSucess) {
                                                jumpToChat(contactItem);
                                                EventBus.getDefault().post
                                                        (SHARE_SUCCESS);
                                            } else {
                                                ToastUtil.showToast(getActivity
                                                        (), "分享失败，请稍" +
                                                        "后再试");
                                            }

                                        }
                                    });
                                    shareUtils.showResourceShareDialog(resourcesBean);
                                }
                            }
                        });
                        // Anchored to the back button.
                        utils.showPopupWindow(findViewById(R.id.leftBtn));
                    }
                }
            });
            // Both loads run asynchronously and fill separate fields, so their order does not
            // matter.
            setData();
            loadSearchData();
        }
    }

    /**
     * For type 3, opens a one-to-one chat whose peer is the user's login platform code followed by
     * the id, e.g. "ab" and 123 give "ab123". Type 4 opens a group chat. Any other type looks up
     * the class message by discussion id and opens nothing if none is stored.
     */
    public void jumpToChat(Map<String, Object> item) {
        if (3 == Integer.parseInt("" + item.get("type"))) {
            ChatActivity.navToChat(getActivity(), jyUser.getLoginPlatformCode() + item.get("id"), "" + item.get("name"), TIMConversationType.C2C, null);
        } else if (4 == Integer.parseInt("" + item.get("type"))) {
            GroupChatActivity.navToChat(getActivity(), "" + item.get("id"),
                    "" + item.get("name"));
        } else {
            ClassMessageBean classMessageBean = classMessageBeanDao.queryBuilder().where
                    (ClassMessageBeanDao.Properties.DiscussionId.eq("" + item.get("id"))).unique();
            if (classMessageBean != null) {
                ChatActivity.navToChat(getActivity(), "" + item.get("id"),
                        "" + item.get("name"), TIMConversationType.Group, classMessageBean);
            }
        }
    }

    /**
     * The peer identity uses the contact's own platform code when present, else the current
     * user's, followed by the person id.
     */
    public void jumpToChat(Contact contact) {
        String identity = (EmptyUtils.isEmpty(contact.getLoginPlatformCode
                ()) ? jyUser.getLoginPlatformCode() : contact.getLoginPlatformCode()) + contact
                .getPersonId();
        ChatActivity.navToChat(getActivity(), identity, contact.getName(), TIMConversationType.C2C, null);
    }

    /**
     * Written on the background thread, then replaced by a deduplicated list in onPostExecute on
     * the main thread.
     */
    List<Contact> searchContacts;

    public void loadSearchData() {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {
                ContactDao dao = EyuApplication.I.getDaoSession().getContactDao();
                // Loads every stored contact through the application's greenDAO session.
                searchContacts = dao.loadAll();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (!EmptyUtils.isEmpty(searchContacts)) {
                    // Deduplication runs only on a non-empty list; null or empty results are kept
                    // as is.
                    searchContacts = Contact.removeDup(searchContacts);
                }
            }
        }.execute();
    }

    @Override
    public void onClick(View v) {
        // Handles the three header entries wired up in initView.
        if (v.getId() == R.id.con_choose_new_contact) {

            // The teacher-style page decides which contact picker opens; both pickers receive the
            // resource and the file path so they can share.
            if (PageShowUtils.shouldShowTeacherPage()) {
                V6SelectContactActivity.enterIn(getActivity(), 2, 2, resourcesBean, fileUri);
            } else {
                ContactActivity.enterIn(this, 2, resourcesBean, fileUri);
            }
        } else if (v.getId() == R.id.con_upload_to_spatial) {
            // Passes the resource under the "resourcesBean" key and closes this screen.
            Intent intent = new Intent(this, ChooseResourcePublishActivity.class);
            intent.putExtra("resourcesBean", resourcesBean);
            startActivity(intent);
            finish();
        } else if (v.getId() == R.id.con_upload_to_resource) {
            // With no file path the tap does nothing and the screen stays open; otherwise the file
            // is queued for net-disk upload and the screen closes.
            if (!TextUtils.isEmpty(fileUri)) {
                NetdiskUploadManager.instance().addUploadFile(new File
                        (fileUri));
                ToastUtil.showToast(this, "正在收藏...");
                finish();
            }
        }
    }

    /**
     * Back arrow and back text both just close the screen.
     */
    @OnClick({R.id.leftBtn, R.id.leftText})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.leftBtn:
            case R.id.leftText:
                this.finish();
                break;
        }


    }

    private void setData() {
        // Assigned before the list loads, so it is ready by the time any row can be tapped.
        classMessageBeanDao = DbManager.getDaoSession(getActivity()).getClassMessageBeanDao();
        // Emits the recent conversation list once on an io thread and never completes;
        // bindUntilEvent drops the subscription when the activity is destroyed.
        Flowable.create(new FlowableOnSubscribe<List<Map<String, Object>>>() {
            @Override
            public void subscribe(FlowableEmitter<List<Map<String, Object>>> e) throws Exception {
                List<Map<String, Object>> lists =
                        ConversationListBean.getRecentlyConversationList();
                e.onNext(lists);
            }
        }, BackpressureStrategy.BUFFER)
                .compose(this.<List<Map<String, Object>>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<List<Map<String, Object>>>(this) {
                    @Override
                    public void doOnNext(List<Map<String, Object>> datas) {
                        // An empty result leaves the list unchanged; otherwise rows are appended
                        // and the whole adapter is refreshed on the main thread.
                        if (!EmptyUtils.isEmpty(datas)) {
                            data.addAll(datas);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });

    }

}

/*
 * Shows the school's teachers, minus the current user, in an alphabetical list with a letter index
 * bar and a header of three entry rows (friends, department, group chats). onResume calls
 * setUpViews, which, unless the user is a visitor type, calls loadSchoolTeacher; ContactLoadUtils
 * hands the teacher list to setUpView, which refills the shared contacts and positons lists that
 * the adapter, the section decoration and the index bar all read. chooseType, read from the host
 * activity's intent, sets what tapping a row does: in normal mode it opens a profile, in share
 * mode it shares a file or resource, and in any other mode it toggles selection in
 * ClassChooseManager. initIndexLayout must run before initRecycler, because it creates the
 * decoration that initRecycler attaches. A posted "loadTeacherSuccess" string reloads the list.
 */
package net.cylalix.app.eyu.ui.contact_v6;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import de.greenrobot.event.EventBus;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.EyuPreference;
import net.cylalix.app.eyu.GlideCacheRefreshTime;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.db.Contact;
import net.cylalix.app.eyu.entity.ContactEducator;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.manager.AbstractWebLoadManager;
import net.cylalix.app.eyu.manager.AddressBookManager;
import net.cylalix.app.eyu.tim.timApp.ui.ChatActivity;
import net.cylalix.app.eyu.ui.UserType;
import net.cylalix.app.eyu.ui.addressbook.FriendListActivity;
import net.cylalix.app.eyu.ui.addressbook.SearchForMessageActivity;
import net.cylalix.app.eyu.ui.classinfo.ClassChooseManager;
import net.cylalix.app.eyu.ui.classinfo.ClassUserInfoActivity;
import net.cylalix.app.eyu.ui.classinfo.ContactLoadUtils;
import net.cylalix.app.eyu.ui.contact.GroupActivity;
import net.cylalix.app.eyu.ui.contact.share.ShareUtils;
import net.cylalix.app.eyu.ui.contact_v6.itemdecoration.NormalDecoration;
import net.cylalix.app.eyu.ui.contact_v6.organize.V6OrganizeActivity;
import net.cylalix.app.eyu.ui.netdisk.bean.ResourcesBean;
import net.cylalix.app.eyu.ui.tabspec.AddPopWindowUtils;
import net.cylalix.app.eyu.utils.HttpActions;
import net.cylalix.app.eyu.utils.ToastUtil;
import net.cylalix.app.eyu.utils.UmengEvent;
import net.cylalix.app.eyu.widget.CustomEmptyView;
import net.cylalix.app.eyu.widget.TitleActionBar;
import net.cylalix.app.eyu.widget.pinnedlistview.IndexBarRecyclerView;
import net.cylalix.app.eyu.widget.pinnedlistview.IndexBarView;
import net.cylalix.app.eyu.widget.pinnedlistview.IndexLayout;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContactMainFragment extends ContactBaseFragment{
    /**
     * Header labels, paired by index with HEAD_ICONS in initHeadData; the header click handler
     * matches these exact strings, so renaming one means changing the comparisons in addHeaderView
     * too.
     */
    public static final String[] HEAD_NAME = new String[]{"好友", "部门", "群聊",};
    public static final int[] HEAD_ICONS = new int[]{R.mipmap.v6_friend, R.mipmap.v6_orgnize, R.mipmap.v6_group};

    /**
     * Values of chooseType; anything other than TYPE_NORMAL or TYPE_SHARE, such as TYPE_MUTI, puts
     * the rows in selection mode.
     */
    public static final int TYPE_NORMAL = -1;
    public static final int TYPE_MUTI = 1;
    public static final int TYPE_SHARE = 2;

    Unbinder unbinder;

    @BindView(R.id.recycler)
    IndexBarRecyclerView recyclerView;

    @BindView(R.id.indexLayout)
    IndexLayout indexLayout;

    IndexBarView indexBarView;
    NormalDecoration normalDecoration;

    RecyclerView.LayoutManager manager;
    BaseQuickAdapter<Contact, BaseViewHolder> adapter;

    /**
     * Backing list of the main adapter, also read by the decoration's getHeaderName; setUpView
     * changes it in place so the adapter and decoration never need to be rebuilt.
     */
    ArrayList<Contact> contacts=new ArrayList<>();

    /**
     * Indexes into contacts where a new initial letter starts; setUpView builds it and passes it
     * to the index bar.
     */
    ArrayList<Integer> positons=new ArrayList<>();

    ClassChooseManager choosManager;

    public  int chooseType;

    @BindView(R.id.title_bar)
    TitleActionBar title_bar;
    /**
     * Both come from the host activity's intent and are used only by the share flow; a null
     * resourcesBean picks the file-share dialog for fileUri.
     */
    ResourcesBean resourcesBean;
    String fileUri;
    JyUser jyUser;
    View rootView;
    /**
     * Filled only by loadOftenUsedContact from the server reply, then persisted per user.
     */
    ArrayList<Contact> mOftenUserList = new ArrayList<>();
    @BindView(R.id.empty_layout)
    CustomEmptyView mCustomEmptyView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.contact_main_frament_v6, null);

        // Binding must come before initIndexLayout and initRecycler, which use the bound
        // indexLayout and recyclerView.
        unbinder = ButterKnife.bind(this, rootView);
        initIndexLayout();
        initRecycler();
        // Registered here and unregistered in onDestroyView, so string events such as
        // "loadTeacherSuccess" reach onEventMainThread only while the view exists.
        EventBus.getDefault().register(this);

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        jyUser = EyuApplication.I.getJyUser();
        UmengEvent.addEvent(getActivity(), "action_contact", "action_contact_main");
        title_bar.onMoreBtnClick(new TitleActionBar.OnBtnClickListener() {
            @Override
            public void doNext(View view) {
                AddPopWindowUtils.getInstance(getActivity(), jyUser).showMainPopupWindow(title_bar);
            }
        });

        title_bar.onRight2BtnClick(new TitleActionBar.OnBtnClickListener() {
            @Override
            public void doNext(View view) {
                SearchForMessageActivity.enterIn(getActivity(), view);
            }
        });

        Intent intent = getActivity().getIntent();
        if (null != intent) {
            // Defaults to TYPE_NORMAL when the activity was started without a chooseType extra.
            chooseType = intent.getIntExtra("chooseType", TYPE_NORMAL);
            resourcesBean = (ResourcesBean) intent.getSerializableExtra("resourcesBean");
            fileUri = intent.getStringExtra("fileUri");
        }

        // The title bar with its search and more buttons shows only in normal mode; the selection
        // and share screens hide it.
        if (chooseType == TYPE_NORMAL) {
            title_bar.setVisibility(View.VISIBLE);
            title_bar.setRightBtn2Visible(View.VISIBLE);
        } else {
            title_bar.setVisibility(View.GONE);
        }



    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the list is reloaded each time the user comes back to this
        // screen.
        setUpViews();
    }

    public void setUpViews(){
        // Both visitor types get an empty view with a no-permission message and never trigger a
        // load; every other user type hides it and loads teachers.
        if(UserType.VISITOR.toString().equals(jyUser.getUsertype())){
            mCustomEmptyView.setVisibility(View.VISIBLE);
            mCustomEmptyView.setText(R.string.nopermission_teacher);
            mCustomEmptyView.setVisibility(View.VISIBLE);
            mCustomEmptyView.setImage(R.drawable.teacher_visitor);

        }else if(UserType.PVISITOR.toString().equals(jyUser.getUsertype())){
            mCustomEmptyView.setVisibility(View.VISIBLE);
            mCustomEmptyView.setText(R.string.nopermission_parent);
            mCustomEmptyView.setImage(R.drawable.pvisitor_emptyview);
        }else {
            mCustomEmptyView.setVisibility(View.GONE);
            loadDatas();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called by EventBus on the main thread for posted String events; only "loadTeacherSuccess"
     * reloads, using the current user's org id.
     */
    public void onEventMainThread(String event){
        if("loadTeacherSuccess".equals(event)){
            loadSchoolTeacher(jyUser.getOrgid());
        }

    }


    /**
     * Expects normalDecoration to exist already, since initIndexLayout creates it and it is
     * attached here.
     */
    public void initRecycler() {

        manager = new LinearLayoutManager(getActivity());
        choosManager = ClassChooseManager.getInstance();

        // The adapter wraps the contacts field itself, so later changes to that list show after
        // notifyDataSetChanged.
        adapter = new BaseQuickAdapter<Contact, BaseViewHolder>(R.layout.contact_main_item_v6, contacts) {
            @Override
            protected void convert(BaseViewHolder helper, Contact item) {
                // The avatar URL is the head-query endpoint plus the person id; the cache
                // signature lets cached avatars refresh when GlideCacheRefreshTime changes it,
                // while still caching on disk.
                Glide.with(getActivity()).load(HttpActions.QUERYHEADBYID + item.getPersonId()).asBitmap()
                    .error(R.drawable.ico_user_default_small)
                    .signature(GlideCacheRefreshTime.getSignature())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.ico_user_default_small).into((ImageView) helper.getView(R.id.iv_icon));

                helper.setText(R.id.tv_name, item.getName());
                // Every branch sets a new click listener because rows are recycled and would
                // otherwise keep the previous contact's handler.
                if(chooseType == TYPE_NORMAL) {

                    // setGone's second argument is visibility, so false hides the selection icon
                    // in normal and share modes and true shows it in selection mode.
                    helper.setGone(R.id.iv_choose, false);
                    helper.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClassUserInfoActivity.enterIn(getActivity(), item,null);
                        }
                    });
                }else if (chooseType == TYPE_SHARE) {
                    helper.setGone(R.id.iv_choose, false);
                    helper.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Both branches wire the same end listener; they differ only in the
                            // dialog, a file share of fileUri when no resource was passed, else a
                            // resource share of resourcesBean.
                            if (resourcesBean == null) {
                                ShareUtils shareUtils = ShareUtils.getInstance(getActivity(),fileUri,item,jyUser);
                                shareUtils.setOnShareEndListener(new ShareUtils.OnShareEndListener() {
                                    @Override
                                    public void onShareEnd(boolean isSucess) {
                                        // On success the user is taken to the chat with that
                                        // contact and "share_success" is posted; on failure only a
                                        // toast is shown.
                                        if (isSucess){
                                            ChatActivity.jumpToChat(getActivity(),item);
                                            EventBus.getDefault().post("share_success");
                                        }else{
                                            ToastUtil.showToast(getActivity(),"分享失败，请稍后再试");
                                        }
                                    }
                                });
                                shareUtils.showShareDialog();
                            }else{
                                ShareUtils shareUtils = ShareUtils.getInstance(getActivity(), fileUri, item, jyUser);
                                shareUtils.setOnShareEndListener(new ShareUtils.OnShareEndListener() {
                                    @Override
                                    public void onShareEnd(boolean isSucess) {
                                        if (isSucess){
                                            ChatActivity.jumpToChat(getActivity(),item);
                                            EventBus.getDefault().post("share_success");
                                        }else{
                                            ToastUtil.showToast(getActivity(),"分享失败，请稍后再试");
                                        }
                                    }
                                });

                                shareUtils.showResourceShareDialog(resourcesBean);
                            }
                        }
                    });
                } else {
                    helper.setGone(R.id.iv_choose, true);
                    // Contacts flagged unSelected show a fixed icon; their tap does nothing (the
                    // recycled row's old toggle listener is replaced).
                    if(item.unSelected){
                        helper.setImageResource(R.id.iv_choose,R.drawable.archives_range_select_class3);
                        helper.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                    }else{
                        helper.setImageResource(R.id.iv_choose,R.drawable.radio_notify_selector);
                        // The selector drawable shows the checked state through the view's
                        // selected flag, mirrored from item.isChecked each bind.
                        helper.getView(R.id.iv_choose).setSelected(item.isChecked);
                        helper.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(!item.unSelected){
                                    revertChoose(v.findViewById(R.id.iv_choose),item);
                                }
                            }
                        });

                    }
                }
            }

            // Flips isChecked, then adds the contact to or removes it from the shared
            // ClassChooseManager so the selection outlives this fragment; the posted
            // "classInfo_choose_change" string lets other subscribers react.
            private void revertChoose(View itemView,Contact item){
                item.isChecked=!item.isChecked;
                if (item.isChecked) {
                    choosManager.add(item);
                } else {
                    choosManager.remove(item);
                }
                EventBus.getDefault().post("classInfo_choose_change");

            }
        };

        // Must follow the adapter's creation, because addHeaderView attaches the header to this
        // adapter.
        addHeaderView();

        recyclerView.addItemDecoration(normalDecoration);
        recyclerView.setLayoutManager(manager);
        recyclerView.setFocusable(false);
        // The adapter is set after the decoration and layout manager so the first layout already
        // draws section headers.
        recyclerView.setAdapter(adapter);
        recyclerView.setFocusableInTouchMode(false);
    }


    /**
     * Creates the index bar link and the section decoration; headers come from each contact's
     * getZimu value, so a header is drawn wherever that value changes.
     */
    public void initIndexLayout(){
        indexBarView = indexLayout.getIndexBar();
        indexLayout.setPaddingTop(80);

        // position 0 is the header view, so contacts are offset by one
        normalDecoration=new NormalDecoration(getActivity(), 1) {
            @Override
            public String getHeaderName(int pos) {
                return pos==0?null:contacts.get(pos-1).getZimu();
            }
        };
        normalDecoration.setTextColor(0xffA9A9A9);
        recyclerView.setOffset(indexLayout.dp2px(10.0F));
        // Uses the same header count of 1 as the decoration, matching the single header view added
        // to the adapter.
        recyclerView.setIndexbarView(indexBarView, 1);
        normalDecoration.setTextPaddingLeft(indexLayout.dp2px(18.0F));
    }


    /**
     * Builds a nested vertical list of the three header rows and adds it as the main adapter's
     * only header, at position 0.
     */
    public void addHeaderView() {
        initHeadData();
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.contact_main_header_v6, null);
        RecyclerView recyclerView = (RecyclerView) header.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new BaseQuickAdapter<HeadBean, BaseViewHolder>(R.layout.contact_main_head_item_v6, initHeadData()) {

            @Override
            protected void convert(BaseViewHolder helper, HeadBean item) {
                helper.setImageResource(R.id.iv_icon, item.iconRes);
                helper.setText(R.id.tv_name, item.name);
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Rows are dispatched by label; outside normal mode the friend and
                        // department rows cast the host to V6SelectContactActivity and push a
                        // fragment, so in those modes the fragment must be hosted by that
                        // activity.
                        if ("好友".equals(item.name)) {
                            if (chooseType == TYPE_NORMAL) {
                                nextPage(FriendListActivity.class);
                                UmengEvent.addEvent(getActivity(), "action_contact", "action_contact_friend");
                            } else {
                                ((V6SelectContactActivity) getActivity()).addFragment(TYPE_MUTI);
                            }
                        } else if ("部门".equals(item.name)) {
                            if (chooseType == TYPE_NORMAL) {
                                nextPage(V6OrganizeActivity.class);
                                UmengEvent.addEvent(getActivity(), "action_contact", "action_contact_department");
                            } else {

                                ((V6SelectContactActivity) getActivity()).nextFragment(jyUser.getOrgid(), jyUser.getOrganame(), TYPE_MUTI);
                            }
                        } else if ("群聊".equals(item.name)) {
                            // Only share mode passes the mode, resource and file on to
                            // GroupActivity; normal and selection modes open it plainly.
                            if (chooseType == TYPE_SHARE) {
                                GroupActivity.enterIn(getActivity(), chooseType,resourcesBean,fileUri);
                                UmengEvent.addEvent(getActivity(), "action_contact", "action_contact_group");
                            } else {
                                nextPage(GroupActivity.class);
                            }
                        }
                    }
                });
            }
        });
        adapter.addHeaderView(header, 0);

    }



    @Override
    public void onEvent(Object obj ) {
        super.onEvent(obj);

    }

    /**
     * Loads the teachers of the current user's organization.
     */
    public void loadDatas(){
        loadSchoolTeacher(jyUser.getOrgid());

    }

    /**
     * Only the teacher list from the loader's end callback is shown; the all, student and parent
     * lists and the start and background callbacks are ignored.
     */
    public  void loadSchoolTeacher(String orgId){
        ContactLoadUtils contactLoadUtils = ContactLoadUtils.getInstance(getActivity(), new ContactLoadUtils.LoadListener() {
            @Override
            public void onLoadStart() {
            }

            @Override
            public void onLoadBackground(ArrayList<Contact> allDatas, ArrayList<Contact> tacherDatas, ArrayList<Contact> studentDatas, ArrayList<Contact> parentDatas) {
            }

            @Override
            public void onLoadEnd(ArrayList<Contact> allDatas, ArrayList<Contact> tacherDatas, ArrayList<Contact> studentDatas, ArrayList<Contact> parentDatas) {
                setUpView(tacherDatas);
            }
        });
        contactLoadUtils.loadSchoolTeacher(orgId);

    }

    /**
     * Rebuilds contacts and positons from datas; a null or empty list leaves both empty, and the
     * adapter and index bar are still refreshed.
     */
    public void setUpView(ArrayList<Contact> datas){
        contacts.clear();
        positons.clear();
        if(datas!=null&&datas.size()>0){
            // Removing the current user before sorting keeps positons pointing at the rows
            // actually shown.
            Contact.removeMe(datas,jyUser);
            // The loop below assumes the comparator puts contacts with equal getZimu values next
            // to each other; otherwise one letter would get several entries in positons.
            Collections.sort(datas, ContactEducator.comparator);
            choosManager.setPersonUnselected(datas);
            Contact pre=null;
            for(int i=0;i<datas.size();i++){
                Contact contact=datas.get(i);
                // A position is recorded for the first contact and at every change of initial;
                // e.g. sorted initials A, A, B, C, C give positons 0, 2, 3.
                if(pre==null||!pre.getZimu().equals(contact.getZimu())){
                    positons.add(i);
                }
                pre=contact;
                contacts.add(contact);
            }
        }

        adapter.notifyDataSetChanged();
        // The trailing true is passed to the index bar together with the fresh contacts and
        // positons on every rebuild.
        indexBarView.setData(recyclerView,contacts,positons,true);
    }
    /***
     * 常用联系人
     */
    private void loadOftenUsedContact() {
        // Fetches the frequently used contacts; the reply is handled in OnEnd below, and start and
        // error callbacks do nothing.
        AddressBookManager abm = new AddressBookManager();

        abm.setOnWebLoadListener(new AbstractWebLoadManager.OnWebLoadListener<String>() {
            @Override
            public void OnStart() {
            }

            @Override
            public void OnError(String msg) {
            }

            @Override
            public void OnEnd(String result) {
                Log.d("T9", " get often result = " + result);
                try {
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject jsonObject = new JSONObject(
                                result);
                        String resultCode = jsonObject
                                .optString("result");
                        // Any "result" value other than "000000" ends the handler without changing
                        // the list or the preference.
                        if (resultCode == null
                                || !resultCode.equals("000000"))
                            return;

                        JSONArray friendList = jsonObject
                                .optJSONArray("tops");
                        // A missing "tops" array makes friendList null, and that failure, like any
                        // parse error, ends in the empty catch, leaving the list unchanged.
                        if (friendList.length() > 0) {
                            mOftenUserList = AddressBookManager
                                    .paserOftenContactList(result);
                            // setUpView sorts mOftenUserList in place, so the copy saved
                            // afterwards is in display order.
                            if (mOftenUserList != null && mOftenUserList.size() > 0) {
                                setUpView(mOftenUserList);
                                // The preference write and object save run on a new RxJava thread,
                                // off the thread handling the reply; the object is stored under
                                // the person id plus "_oftenList".
                                Schedulers.newThread().scheduleDirect(new Runnable() {
                                    @Override
                                    public void run() {
                                        EyuPreference.I().putBoolean("first_get_often_contact", true);
                                        EyuApplication.I.saveObject(mOftenUserList, jyUser.getPersonid() + "_oftenList");
                                }
                            });
                            }
                        } else {
                            // An empty tops array still sets the flag, so the first fetch counts
                            // as done even with nothing to save.
                            EyuPreference.I().putBoolean("first_get_often_contact", true);
                        }

                    }
                } catch (Exception e) {
                }

            }
        });
        abm.getOftenContactList();
    }


    /**
     * Builds one HeadBean per HEAD_ICONS entry with the HEAD_NAME at the same index, so HEAD_NAME
     * must be at least as long as HEAD_ICONS.
     */
    public ArrayList<HeadBean> initHeadData() {
        ArrayList<HeadBean> data = new ArrayList<>();
        for (int i = 0; i < HEAD_ICONS.length; i++) {
            data.add(new HeadBean(HEAD_ICONS[i], HEAD_NAME[i]));

        }
        return data;

    }

    /**
     * One header row: an icon resource and the label that the click handler matches on.
     */
    class HeadBean {
        int iconRes;
        public String name;

        public HeadBean(int iconRes, String name) {
            this.iconRes = iconRes;
            this.name = name;
        }
    }

    /**
     * Refreshes every row, header included, through the adapter set on the list, so checked icons
     * are redrawn after the selection changes elsewhere.
     */
    @Override
    public void refreshAdapter() {
        recyclerView.getAdapter().notifyDataSetChanged();
    }
}

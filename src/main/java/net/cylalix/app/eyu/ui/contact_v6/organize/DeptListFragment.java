/*
 * Shows one level of the organization's department tree. The current level is the last TabBean of
 * the path passed in the arguments. Its sub-departments and members are loaded, grouped into
 * letter sections and handed to DeptListAdapter. Data is looked up first in the host activity's
 * LruCache, then in objects saved on disk, and last through a zipped network request for
 * departments and members. A successful response is written back to both caches. The host activity
 * sets the mode: V6OrganizeActivity browses, and V6SelectContactActivity selects or shares
 * according to its intent extras.
 */
package net.cylalix.app.eyu.ui.contact_v6.organize;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.db.Contact;
import net.cylalix.app.eyu.entity.ContactEducator;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.recast.http.subscriber.BaseSubscriber;
import net.cylalix.app.eyu.recast.module.api.HttpApi;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.ui.addressbook.adapter.TabBean;
import net.cylalix.app.eyu.ui.app.beans.DeptBean;
import net.cylalix.app.eyu.ui.app.beans.DeptResp;
import net.cylalix.app.eyu.ui.app.beans.MemberBean;
import net.cylalix.app.eyu.ui.app.beans.MemberResp;
import net.cylalix.app.eyu.ui.classinfo.ClassChooseManager;
import net.cylalix.app.eyu.ui.contact_v6.ContactBaseFragment;
import net.cylalix.app.eyu.ui.contact_v6.V6SelectContactActivity;
import net.cylalix.app.eyu.ui.netdisk.bean.ResourcesBean;
import net.cylalix.app.eyu.widget.OrganziTabView;
import net.cylalix.app.eyu.widget.pinnedlistview.IndexBarView;
import net.cylalix.app.eyu.widget.pinnedlistview.PinnedSectionListView;

public class DeptListFragment extends ContactBaseFragment {
    DeptListAdapter adapter;

    @BindView(R.id.lv_group)
    PinnedSectionListView lvGroup;
    @BindView(R.id.tabView)
    OrganziTabView tabView;
    @BindView(R.id.indexbar)
    IndexBarView indexbar;
    @BindView(R.id.paddingTop)
    View paddingTop;
    @BindView(R.id.empty_view)
    View emptyView;

    /**
     * The path of tabs from the root to the current level. The argument list is copied into a new
     * ArrayList.
     */
    public ArrayList<TabBean> tabBeans;
    /**
     * The same list object is passed to each new adapter, so clearing it in setUpView empties the
     * adapter's data too.
     */
    ArrayList<Object> data = new ArrayList<>();
    BaseActivity activity;

    /**
     * Owned by the host activity, so responses outlive this fragment. Keys are the department id
     * followed by "deptResp" or "memberResp".
     */
    LruCache<String, Object> respData;

    TabBean tabBean;

    Unbinder unbinder;
    JyUser jyUser;

    ResourcesBean resourcesBean;
    ClassChooseManager manager;
    /**
     * -1 under V6OrganizeActivity. Otherwise it comes from the intent extra, defaulting to 1.
     */
    int chooseType;
    String fileUri;

    /**
     * Runs after onCreateView, so the ButterKnife-bound views already exist when initTabBeans and
     * loadCache use them.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        jyUser = EyuApplication.I.getJyUser();
        activity = (BaseActivity) getActivity();
        manager= ClassChooseManager.getInstance();
        List<TabBean> datas = (ArrayList<TabBean>) getArguments().getSerializable("tabBeans");
        tabBeans = new ArrayList<>(datas);
        if (activity instanceof V6OrganizeActivity) {
            respData = ((V6OrganizeActivity) activity).respData;
            chooseType = -1;
        } else {
            respData = ((V6SelectContactActivity) activity).respData;
            Intent intent = getActivity().getIntent();
            resourcesBean = (ResourcesBean) intent.getSerializableExtra("resourcesBean");
            chooseType = intent.getIntExtra("chooseType", 1);
            fileUri = intent.getStringExtra("fileUri");
        }
        initTabBeans();

        // The level shown is always the last tab of the path, and every request and cache key
        // below uses its department id.
        tabBean = tabBeans.get(tabBeans.size() - 1);
        loadCache();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.v6_organize_fragment, null);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    /**
     * Tab clicks are given an empty handler, so tapping a tab does nothing here.
     */
    public void initTabBeans() {
        //加载tabView 和tablist;
        tabView.setData(tabBeans);
        tabView.setOnTabClick(new OrganziTabView.OnTabClick() {
            @Override
            public void onClick(int pos, View v) {
            }
        });
    }


    /**
     * The department request sends the organization id, the current tab's pathLehth and its
     * detpId.
     */
    public HashMap<String, Object> getDeptRequest() {
        HashMap<String, Object> request = new HashMap<>();
        request.put("orgaId", jyUser.getOrgid());
        request.put("pathLength", tabBean.pathLehth);
        request.put("deptId", tabBean.detpId);
        return request;
    }

    /**
     * The member request sends the fixed range 0 to 999 for the current department.
     */
    public HashMap<String,Object> getMemberRequest(){
        HashMap<String, Object> request = new HashMap<>();
        request.put("orgaId", jyUser.getOrgid());
        request.put("start",0);
        request.put("end", 999);
        request.put("deptId", tabBean.detpId);
        return request;
    }

    @Override
    public void refreshAdapter() {
        super.refreshAdapter();
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the list from scratch: departments first, then contacts with a header entry at the
     * start of each letter group.
     */
    public void setUpView(DeptResp resp ,MemberResp memberResp) {
        data.clear();
        if(resp.deptList != null && resp.deptList.size() > 0){
            for (DeptBean item : resp.deptList) {
                // Only the first department with this exact name is removed. The break matters:
                // continuing a for-each loop after remove would throw
                // ConcurrentModificationException.
                if ("年级组".equals(item.name)) {
                    resp.deptList.remove(item);
                    break;
                }
            }
            manager.setAllDeptChoosed(resp.deptList);
            data.addAll(resp.deptList);
        }

        final ArrayList<Integer> sectionPos = new ArrayList<>();
        if (memberResp!=null && memberResp.memberInfo != null &&memberResp.memberInfo.userList != null && memberResp.memberInfo.userList.size() > 0) {

            ArrayList<Contact> contacts = new ArrayList<>();
            for (MemberBean item : memberResp.memberInfo.userList) {
                contacts.add(MemberResp.convertContact(getActivity(),item));
            }
            // Sorting keeps each letter group together. The loop below compares each contact only
            // with the previous group's first contact.
            Collections.sort(contacts, ContactEducator.comparator);

            manager.setPersonUnselected(contacts);

            Contact pre = null;
            // For contacts A1, A2, B1 after two departments, A1 is added at index 2 and that index
            // is recorded as a header, then A1 is added again as its row. A2 goes to index 4. B1
            // is added at 5, recorded, and added again at 6.
            for (Contact contact : contacts) {
                if (pre != null && pre.getZimu().equals(contact.getZimu())) {
                    data.add(contact);
                } else {
                    data.add(contact);
                    sectionPos.add(data.indexOf(contact));
                    data.add(contact);
                    pre = contact;
                }
            }
        }

        // A new adapter is created on every rebuild. With no departments and no members, only the
        // empty view is shown.
        if(data.size()>0){
           adapter = new DeptListAdapter(data, getActivity(), sectionPos,chooseType, resourcesBean,fileUri);
            lvGroup.setAdapter(adapter);
            indexbar.setData(lvGroup, data, sectionPos);
            lvGroup.setIndexbarView(indexbar);
        }else noData();

    }

    /**
     * A memory hit is shown directly, with no network call.
     */
    public void loadCache() {
        if (respData.get(tabBean.detpId+"deptResp") != null){
            DeptResp  resp = (DeptResp) respData.get(tabBean.detpId + "deptResp");
            MemberResp memberResp = (MemberResp) respData.get(tabBean.detpId+"memberResp");
            setUpView(resp,memberResp);;
        }else {
            //内存缓存中没有就先从本地硬盘读取并显示，然后再通过网络更新缓存。
            showDialog();
            new AsyncTask<Void, Void, Void>() {
                DeptResp resp;
                MemberResp memberResp;

                @Override
                protected Void doInBackground(Void... voids) {
                    // These reads run on a background thread, and either may return null.
                    resp = (DeptResp) EyuApplication.I.readObject(tabBean.detpId + "deptResp");
                    memberResp = (MemberResp) EyuApplication.I.readObject(tabBean.detpId+"memberResp");

                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    dismissdialog();
                    // lvGroup is null once onDestroyView has unbound the views. In that case the
                    // fragment has no view to fill.
                    if (lvGroup == null) return;
                    // If saved data exists, it is shown and then refreshed quietly. Otherwise the
                    // network load runs with a dialog and its result is shown.
                    if(resp != null){
                        setUpView(resp,memberResp);
                        requestData(false);
                    } else {
                        requestData(true);
                    }
                }
            }.execute();
        }
    }

    /**
     * showDialog marks a foreground load. Only then is the result or the empty view displayed. A
     * quiet refresh only updates the caches.
     */
    public void requestData(final boolean showDialog) {
        if (showDialog) {
            showDialog();
        }

       // zip emits only after both calls have emitted, pairing the department and member responses
       // in a map. An error from either call ends in onError.
       Flowable.zip(HttpApi.Instanse().getChooseApi(jyUser).getDeptList(getDeptRequest()),
        HttpApi.Instanse().getChooseApi(jyUser).getUserList(getMemberRequest()),
                new BiFunction<DeptResp, MemberResp, HashMap>() {
                    @Override
                    public HashMap apply(DeptResp t1, MemberResp t2) throws Exception {
                        HashMap<String,Object> maps = new HashMap<>();
                        maps.put("dept",t1);
                        maps.put("members",t2);
                        return maps;

                    }

                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<HashMap>(getActivity()) {
                    @Override
                    public void onError(Throwable t) {
                        dismissdialog();
                        super.onError(t);
                        // On a failed quiet refresh, the list already shown stays visible.
                        if(showDialog) noData();
                    }

                    @Override
                    public void doOnNext(HashMap result) {
                        dismissdialog();
                        if(result.get("dept") != null){
                            DeptResp resp = (DeptResp) result.get("dept");
                           MemberResp memberResp = (MemberResp) result.get("members");
                            // Nothing is cached or shown unless the department response has
                            // retCode "000000".
                            if("000000".equals(resp.retCode)){
                                respData.put(tabBean.detpId+"deptResp",resp);

                                // A failed member response is neither cached nor saved. saveData
                                // with null writes only the department response, leaving any
                                // earlier saved member response on disk.
                                if(result.get("members")!= null && "000000".equals(memberResp.retCode)){
                                    respData.put(tabBean.detpId+"memberResp",memberResp);
                                    saveData(resp,memberResp);
                                }else {
                                    saveData(resp,null);
                                }

                                // The view must still be bound. After a quiet refresh, the screen
                                // keeps the older data until the next load reads the updated
                                // cache.
                                if(showDialog && lvGroup != null)setUpView(resp,memberResp);
                            }else {
                                if(showDialog)noData();
                            }
                        }else {
                            if(showDialog)noData();
                        }
                    }
                });

    }

    public void noData(){
        if (emptyView != null) emptyView.setVisibility(View.VISIBLE);
    }



    /**
     * Writes the responses on a background thread under the same keys loadCache reads, keyed by
     * the current tab's department id.
     */
    public void saveData(final DeptResp resp, final MemberResp memberResp) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                EyuApplication.I.saveObject(resp, tabBean.detpId + "deptResp");
                if(memberResp != null){
                    EyuApplication.I.saveObject(memberResp, tabBean.detpId + "memberResp");
                }

                return null;
            }
        }.execute();

    }

    /**
     * Unbinding sets the bound views to null, which the lvGroup null checks in the async callbacks
     * rely on.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}

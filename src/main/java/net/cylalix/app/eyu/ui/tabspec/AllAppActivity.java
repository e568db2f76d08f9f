/*
 * Shows every app channel grouped by category in a vertical list, where each category adds a title
 * row followed by a four-column grid of its apps. The channel and category lists arrive as
 * serializable extras written by enterIn and are read before the views are bound. rebuildAppData
 * then regroups them into the adapter's rows. Tapping an app opens it in the in-app browser
 * through MainNewFragmentV6, either directly or after a network call chosen by the app's
 * strategyid, and always logs a third-app event.
 */
package net.cylalix.app.eyu.ui.tabspec;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.cylalix.eschoolbag.mobclass.fileselector.utils.TextUtil;
import com.cylalix.eschoolbag.mobclass.util.PreferencesUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.recast.db.DbManager;
import net.cylalix.app.eyu.recast.db.greendao.MyChannelDao;
import net.cylalix.app.eyu.recast.http.subscriber.BaseSubscriber;
import net.cylalix.app.eyu.recast.module.api.HttpApi;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.ui.classinfo.bean.SSoundResp;
import net.cylalix.app.eyu.ui.tabspec.bean.AppBean;
import net.cylalix.app.eyu.ui.tabspec.bean.AppCategoryBean;
import net.cylalix.app.eyu.ui.tabspec.bean.MyChannel;
import net.cylalix.app.eyu.utils.ToastUtil;

public class AllAppActivity extends BaseActivity implements View.OnClickListener {
    private AllAppActivity mActivity;
    JyUser jyUser;
    @BindView(R.id.tv_cancel)
    TextView tv_cancel;
    @BindView(R.id.tv_edit)
    TextView tv_edit;
    List<MyChannel> allList;
    List<AppCategoryBean> categorys;

    @BindView(R.id.rv_all_app)
    RecyclerView rvApp;

    AppAdapter adapter;
    MyChannelDao myChannelDao;

    List<AppBean> appList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read first so allList and categorys are ready. initUI must create the adapter
        // before initData runs, because rebuildAppData ends by handing the adapter the grouped
        // rows.
        initBundle();
        setContentView(R.layout.activity_all_app);
        // Binding needs the content view to exist, so it comes after setContentView. It fills
        // tv_cancel, tv_edit and rvApp and wires their clicks to onClick.
        ButterKnife.bind(this);
        mActivity = this;
        initUI();
        initData();
    }


    private void initData() {
        rebuildAppData();
    }

    private void initBundle() {
        Bundle extras = getIntent().getExtras();
        // Without extras both lists stay null, and rebuildAppData then returns without filling the
        // list.
        if(extras != null){
            allList = (List<MyChannel>) extras.getSerializable("datas");
            categorys = (List<AppCategoryBean>) extras.getSerializable("categorys");
        }
    }

    private void initUI() {
        jyUser = EyuApplication.I.getJyUser();

       rvApp.setHasFixedSize(true);
       rvApp.setLayoutManager(new LinearLayoutManager(this));
       // The adapter starts on the empty appList. rebuildAppData later replaces its data with a
       // newly built list.
       adapter = new AppAdapter(appList);
       adapter.bindToRecyclerView(rvApp);

    }

    /**
     * Both lists are cast to Serializable, so the List objects passed in must be serializable or
     * the cast throws.
     */
    public static void enterIn(Activity context,List<MyChannel> datas,List<AppCategoryBean> categorys){
        Intent intent = new Intent(context, AllAppActivity.class);
        intent.putExtra("categorys", (Serializable) categorys);
        intent.putExtra("datas", (Serializable) datas);
        context.startActivity(intent);
    }


    @OnClick({R.id.tv_cancel, R.id.tv_edit})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_edit:
                // The edit button only shows a toast and changes no data.
                ToastUtil.showToast(mActivity,"管理");
                break;

        }
    }


    /**
     * 根据微应用策略获取跳转url
     *
     */
    public void getSSoundJumpUrl(final MyChannel item) {
        // Reads the current user from the application, then asks the service for this app's URL by
        // its strategyid. The response is handled on the main thread.
        JyUser jyUser = EyuApplication.I.getJyUser();

        HashMap<String, Object> request = new HashMap<>();
        request.put("loginPlatformCode", jyUser.getLoginPlatformCode());
        request.put("personid", jyUser.getPersonid());
        request.put("strategyid", item.strategyid);
        request.put("usertype", jyUser.getUsertype());
        HttpApi.Instanse().getsSoundService().getAppUrl(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<SSoundResp>(mActivity) {
                    @Override
                    public void doOnNext(SSoundResp result) {

                        // Opens the browser only when the result field equals this literal code.
                        // Any other code does nothing here.
                        if ("000000".equals(result.result)) {
                            MainNewFragmentV6.enterX5Broaser((BaseActivity) mContext, result.appUrl, jyUser, item.name, null);
                        }
                    }
                });

    }


    /**
     * 获取loginToken
     */
    public void getLoginToken(final BaseActivity context, final String url, final JyUser mJyUser, final String titleName, final ArrayList<MyChannel> allList) {

        // Request fields come from the jyUser field set in initUI, and no app identifier is sent
        // with the token request.
        HashMap<String, Object> request = new HashMap<>();
        request.put("loginPlatformCode", jyUser.getLoginPlatformCode());
        request.put("personid", jyUser.getPersonid());
        request.put("usertype", jyUser.getUsertype());
        HttpApi.Instanse().getsSoundService().getLoginToken(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<SSoundResp>() {
                    @Override
                    public void doOnNext(SSoundResp result) {

                        if ("000000".equals(result.result)) {

                            // Stores the token in preferences under sound_token before the browser
                            // opens the url passed in, unchanged.
                            PreferencesUtil.setStringData(EyuApplication.I, "sound_token", result.loginToken);
                            MainNewFragmentV6.enterX5Broaser(context, url, jyUser, titleName, allList);
                        }
                    }
                });


    }

    /**
     * Two row types share one list. A header row shows only the category name, and a content row
     * holds a nested grid of that category's apps.
     */
    private class AppAdapter extends BaseQuickAdapter<AppBean,BaseViewHolder>{
        private final int ITEM_TYPE_ONE = 1;    //分类头部
        private final int ITEM_TYPE_TWO = 2;    //分类下的应用列表
        public AppAdapter(@Nullable List<AppBean> data) {
            super(data);
            setMultiTypeDelegate(new MultiTypeDelegate<AppBean>() {
                @Override
                protected int getItemType(AppBean bean) {
                    // isItemHead picks the row type. rebuildAppData creates header beans with the
                    // flag true and grid beans with it false.
                    return bean.isItemHead() ? ITEM_TYPE_ONE : ITEM_TYPE_TWO ;
                }
            });
            getMultiTypeDelegate()
                    .registerItemType(ITEM_TYPE_ONE, R.layout.work_item_app_head_v6)
                    .registerItemType(ITEM_TYPE_TWO, R.layout.work_item_app_v6);
        }

        @Override
        protected void convert(BaseViewHolder helper, AppBean item) {
            switch (helper.getItemViewType()){
                case ITEM_TYPE_ONE:
                    helper.setText(R.id.tv_head_name,item.getName());
                    break;
                case ITEM_TYPE_TWO:
                    List<MyChannel> appList = item.getAppList();
                    RecyclerView rvApp = helper.getView(R.id.rv_app);
                    // The nested grid gets a fresh four-column manager and adapter on every bind.
                    // Nested scrolling is off so only the outer list scrolls.
                    rvApp.setHasFixedSize(true);
                    rvApp.setNestedScrollingEnabled(false);
                    rvApp.setLayoutManager(new GridLayoutManager(getActivity(),4));
                    AppItemAdapter appItemAdapter = new AppItemAdapter(R.layout.item_maingride, appList);
                    rvApp.setAdapter(appItemAdapter);
                    break;
            }

        }
    }

    private class AppItemAdapter extends BaseQuickAdapter<MyChannel, BaseViewHolder> {

        public AppItemAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper,  final MyChannel item) {

            helper.setText(R.id.name, item.name);
            // A remote logo takes priority. The local resource is used only when no logo URL is
            // set and resId is positive.
            if (!TextUtil.isEmpty(item.logourl)) {
                Glide.with(getActivity())
                        .load(item.logourl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into((ImageView) helper.getView(R.id.icon));
            } else if (item.resId > 0) {
                helper.setImageResource(R.id.icon, item.resId);
            }

            helper.getView(R.id.root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Routes by strategyid. An empty value opens appportalurl directly. Otherwise
                    // the code records an action tagged with the app id, then 1 fetches a URL
                    // first, 0 fetches a login token first, and any other value opens nothing. The
                    // event log below runs in every case.
                    if (TextUtils.isEmpty(item.strategyid)) {
                        MainNewFragmentV6.enterX5Broaser((BaseActivity) mContext, item.appportalurl, jyUser, item.name, null);

                    } else {
                        BaseActivity.addAction("MICROAPP-" + item.id);
                        if ("1".equals(item.strategyid)) {
                            getSSoundJumpUrl(item);
                        } else if ("0".equals(item.strategyid)) {
                            getLoginToken((BaseActivity) mContext, item.appportalurl, jyUser, item.name, null);
                        }
                    }
                    MainNewFragmentV6.addThirdAppEvent((BaseActivity) mContext, item.name);
                }
            });
            // INVISIBLE rather than GONE keeps the badge's space in the cell when the app has no
            // content.
            if (!TextUtil.isEmpty(item.content)) {
                helper.getView(R.id.tv_count).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.tv_count).setVisibility(View.INVISIBLE);
            }
        }
    }

    public ArrayList<MyChannel> getCashData(){
        // Opens a new DAO session on each call and returns every cached channel row. The cast
        // assumes loadAll yields an ArrayList.
        myChannelDao = DbManager.getDaoMaster(mActivity).newSession().getMyChannelDao();
        ArrayList<MyChannel> caches = (ArrayList<MyChannel>) myChannelDao.loadAll();
        return caches;
    }



    private void rebuildAppData() {
        //按分类将应用分组
        if (allList == null || allList.size() == 0) return;

        appList = new ArrayList<>();
        // With no categories, a single fallback category of type other is used. Every app without
        // a type is rewritten to match it.
        if (categorys == null || categorys.size() == 0) {
            categorys = new ArrayList<>();
            categorys.add(new AppCategoryBean("other", "其他"));
        }

        for (int i = 0; i < categorys.size(); i++) {
            AppBean appBean = new AppBean(false, categorys.get(i).getCategoryName(),categorys.get(i).getCategoryType()
                    , categorys.get(i).getCategoryName(), categorys.get(i).getSeqNum());

            String type = appBean.getCategoryType();
            List<MyChannel> list = new ArrayList<>();
            for (int j = 0; j < allList.size(); j++) {
                // Apps with no category type are rewritten to other in place, which changes the
                // shared MyChannel objects. Such apps appear only if some category has that type.
                if (TextUtil.isEmpty(allList.get(j).getCategoryType())) {
                    allList.get(j).setCategoryType("other");
                }

                if (allList.get(j).getCategoryType().equals(type)) {
                    list.add(allList.get(j));
                }
            }

            // Categories with no matching apps are skipped entirely, header included. Example:
            // categories A and B with apps a1 of A, a2 of A and a3 with no type give only a header
            // A row and an A grid holding a1 and a2. B is skipped, and a3 is dropped because no
            // category has type other.
            if (list.size() > 0) {
                appBean.setAppList(list);
                // The header row is added before its grid row, so each category reads as its name
                // followed by its apps.
                appList.add(new AppBean(true, categorys.get(i).getCategoryName()));
                appList.add(appBean);
            }
        }

        adapter.setNewData(appList);
    }
}

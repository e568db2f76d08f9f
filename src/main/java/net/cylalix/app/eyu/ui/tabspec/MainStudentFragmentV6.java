/*
 * Runs the student home tab: a banner of ads and a grid of micro-app tiles that open native
 * screens, other installed apps or web pages. onResume calls loadData, which fetches the banner
 * and then calls loadApp. loadApp shows the cached channel list first and then the server list;
 * both paths rebuild the shared lists myChannels, allList and appList through getMyAppList before
 * the RecyclerView adapter is notified. Red-dot badges live in each channel's content field:
 * getNewMessage fills it from stored messages, a tap clears it through setAppOnclick, and EventBus
 * events refresh or clear it. The public static helpers buildUrl and enterX5Broaser turn a tile's
 * portal URL into a navigation without using any fragment state.
 */
package net.cylalix.app.eyu.ui.tabspec;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.MobClass;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.tallalix.zbar.scanqr.CaptureZbarActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cylalix.app.educloud.EduCloudActivity;
import com.cylalix.eschoolbag.mobclass.fileselector.utils.TextUtil;
import com.cylalix.eschoolbag.mobclass.util.PreferencesUtil;

import de.greenrobot.event.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.EyuPreference;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.db.Message;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.http.async.AsyncTask;
import net.cylalix.app.eyu.manager.AbstractWebLoadManager;
import net.cylalix.app.eyu.manager.BaseWebLoadManager;
import net.cylalix.app.eyu.manager.JyUserPaserManager;
import net.cylalix.app.eyu.recast.http.subscriber.BaseSubscriber;
import net.cylalix.app.eyu.recast.module.api.HttpApi;
import net.cylalix.app.eyu.recast.utils.ToastUtils;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.ui.MainActivity;
import net.cylalix.app.eyu.ui.UserType;
import net.cylalix.app.eyu.ui.addressbook.AddContactActivity;
import net.cylalix.app.eyu.ui.addressbook.AddressBookActivity;
import net.cylalix.app.eyu.ui.addressbook.AddressBookUtil;
import net.cylalix.app.eyu.ui.addressbook.SelectManager;
import net.cylalix.app.eyu.ui.app.ClassNotifyCreateActivity;
import net.cylalix.app.eyu.ui.app.NoticeResultActivity;
import net.cylalix.app.eyu.ui.archives.ArchivesActivity;
import net.cylalix.app.eyu.ui.article.ArticleDetailActivity;
import net.cylalix.app.eyu.ui.article.ImagesSelectorActivity;
import net.cylalix.app.eyu.ui.article.api.SpatailApi;
import net.cylalix.app.eyu.ui.article.moudle.AdmireRequest;
import net.cylalix.app.eyu.ui.classinfo.ClassCreateOftenGroupActivity;
import net.cylalix.app.eyu.ui.classinfo.JoinClassWithQrActivity;
import net.cylalix.app.eyu.ui.classinfo.bean.SSoundResp;
import net.cylalix.app.eyu.ui.classrecords.ClassRecordsActivity;
import net.cylalix.app.eyu.ui.contact.ContactActivity;
import net.cylalix.app.eyu.ui.dialog.lib.NiftyDialogBuilder;
import net.cylalix.app.eyu.ui.gateway.X5BrowserActivity;
import net.cylalix.app.eyu.ui.message.DiscoveryNotifyCenterActivity;
import net.cylalix.app.eyu.ui.message.NotifyCenterActivity;
import net.cylalix.app.eyu.ui.message.adapter.PopAdapter;
import net.cylalix.app.eyu.ui.netdisk.NetdiskMainActivity;
import net.cylalix.app.eyu.ui.register.utils.CheckAssociateUtils;
import net.cylalix.app.eyu.ui.tabspec.bean.AppBean;
import net.cylalix.app.eyu.ui.tabspec.bean.AppCategoryBean;
import net.cylalix.app.eyu.ui.tabspec.bean.DataFactory;
import net.cylalix.app.eyu.ui.tabspec.bean.MainAppResponse;
import net.cylalix.app.eyu.ui.tabspec.bean.MyChannel;
import net.cylalix.app.eyu.ui.tabspec.bean.UserLevel;
import net.cylalix.app.eyu.ui.tabspec.channellib.ChannelHelepr;
import net.cylalix.app.eyu.ui.tabspec.views.AdView;
import net.cylalix.app.eyu.ui.work.ErrorNoteActivity;
import net.cylalix.app.eyu.ui.work.WorkArrangeActivity;
import net.cylalix.app.eyu.ui.work.WorkListStudentActivity;
import net.cylalix.app.eyu.ui.work.WorkListTeacherActivity;
import net.cylalix.app.eyu.util.NetUtil;
import net.cylalix.app.eyu.utils.DensityUtil;
import net.cylalix.app.eyu.utils.DisplayUtil;
import net.cylalix.app.eyu.utils.EduTools;
import net.cylalix.app.eyu.utils.HttpActions;
import net.cylalix.app.eyu.utils.ToastUtil;
import net.cylalix.app.eyu.utils.UmengEvent;
import net.cylalix.app.eyu.widget.RoundedImageView;
import net.cylalix.app.eyu.widget.TitleActionBar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passed to the ChannelHelepr built in initUI as its refresh listener; updateData is the callback
 * it implements.
 */
public class MainStudentFragmentV6 extends Fragment implements ChannelHelepr.ChannelDataRefreshListenter {
    @BindView(R.id.title_bar)
    TitleActionBar titleBar;
    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    @BindView(R.id.banner)
    AdView adView;
    private String[] operateItem = new String[]{};
    Unbinder unbinder;
    private MainActivity mainActivity;
    private JyUser jyUser;
    private View rootView;
    RoundedImageView ivIcon;
    private String integralUrl;
    private String jifenUrl;
    private String teacherExpUrl;
    public final static String DAY_WORK = "day_work";
    /**
     * Request code shared by checkPermissions, onRequestPermissionsResult and the success and
     * failure handlers; enterX5Broaser also passes it to the hosting activity's own
     * checkPermissions for native_824.
     */
    public static final int PERMISSION_REQUESTCODE_CAMERA_SAN = 100;

    /**
     * Only the camera permission is requested, for the scanner that onRequestPermissionsSuccess
     * opens.
     */
    public static final String[] permissions_camera = new String[]{
            Manifest.permission.CAMERA};//相机权限

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding must happen before initUI, which reads titleBar, recyclerView and adView. The
        // EventBus registration is paired with the unregister in onDestroy, so the
        // onEventMainThread overloads receive events only between those two callbacks.
        mainActivity = (MainActivity) getActivity();
        EventBus.getDefault().register(this);
        unbinder = ButterKnife.bind(this, getView());
        initUI();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept in rootView and reused whenever the fragment's view is
        // recreated, so view state survives those recreations.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_main_student_v6, null);
        }
        // A View can have only one parent, so a reused rootView is first detached from the
        // container it was left in; returning it still attached would make the new container's
        // addView throw IllegalStateException.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * Placeholder banner list of one empty AdBean, used by loadData whenever the ad request fails,
     * is rejected or returns no items.
     */
    private ArrayList<AdBean> initBannerDater() {
        ArrayList<AdBean> beens = new ArrayList<>();
        beens.add(new AdBean());
        return beens;
    }

    private void initUI() {
        setBanner();
        // jyUser is read once here; only the update_join_class_success event reloads it later, so
        // the other methods work on this snapshot.
        jyUser = EyuApplication.I.getJyUser();
        // The parsed children list is not kept; showPopupSwitchChild parses getChilds again each
        // time the icon is tapped.
        JyUserPaserManager.parser(jyUser.getChilds());
        ivIcon = (RoundedImageView) titleBar.getRightIcon();
        // The child-switch icon starts hidden; its click handler opens the popup only when at
        // least two children parse.
        ivIcon.setVisibility(View.GONE);
        ivIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupSwitchChild(ivIcon);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter holds appList itself, so getMyAppList must clear and refill that same list
        // rather than replace it for notifyDataSetChanged to show the change.
        adapter = new AppAdapter(appList);
        recyclerView.setAdapter(adapter);
        recyclerView.setLongClickable(true);
        recyclerView.setHasFixedSize(true);
        // Nested scrolling is turned off here and again for each inner tile grid bound in
        // AppAdapter.
        recyclerView.setNestedScrollingEnabled(false);
        allChannel = DataFactory.getAllItem();
        // This fragment is the helper's refresh listener; loadApp and updateData read cached
        // channels through it, and rebuildAppData and the updateApp event write them back.
        dataHelepr = new ChannelHelepr(getActivity(), this, jyUser);
        // Users matching noJoinClass get the join-class dialog each time initUI runs, that is
        // whenever the fragment's activity is created.
        if (noJoinClass(jyUser)) {
            showNoClassDialog(mainActivity);
        }
    }

    private void setBanner() {
        ViewGroup.LayoutParams params = adView.getLayoutParams();
        // The banner keeps a 2.3:1 ratio at screen width minus 30dp. Example: a 1080 px screen
        // where dip2px gives 90 px for 30dp yields 990 px wide and (int)(990 / 2.3) = 430 px high.
        params.width = DisplayUtil.getScreenWidth(mainActivity) - DisplayUtil.dip2px(mainActivity, 30);
        params.height = (int) (params.width / 2.3);
        adView.setLayoutParams(params);
    }

    /**
     * EventBus delivers every posted Bundle here on the main thread, including the display_shadow
     * and dismiss_shadow bundles this fragment posts itself, which match no branch and are
     * ignored. At most one branch runs per event, tried in the order below; operate, table and
     * broadcast may each be null.
     */
    public void onEventMainThread(Bundle bundle) {
        String operate = bundle.getString("operate");
        String table = bundle.getString("table");
        String broadcast = bundle.getString("broadcast");
        boolean homeMsg = bundle.getBoolean("homeMsg", false);

        // updateApp refetches the server list and, only when it is non-empty, replaces both lists,
        // reapplies the message dots, rebuilds the grid and saves the list to the cache; an empty
        // response leaves the grid unchanged. Unlike loadApp, categorys is not taken from this
        // response.
        if ("updateApp".equals(operate)) {
            DataFactory.getMainData(mainActivity, new BaseSubscriber<MainAppResponse>() {
                @Override
                public void doOnNext(MainAppResponse result) {
                    if (result != null && result.microappList != null && result.microappList.size() > 0) {
                        myChannels.clear();
                        allList.clear();
                        allList.addAll(result.microappList);
                        getNewMessage(allList);//检索消息
                        myChannels.addAll(allList);
                        getMyAppList();
                        dataHelepr.saveDataNoChange(myChannels);
                        adapter.notifyDataSetChanged();
                    }
                }
            });
            return;
        }
        //表示档案时更新
        if ("native_820".equals(operate) || homeMsg) {
            // Only reapplies dots to the existing lists: no network call is made and the rows are
            // not rebuilt, so the adapter redraws the same MyChannel objects with their changed
            // content.
            getNewMessage(myChannels);
            getNewMessage(allList);
            adapter.notifyDataSetChanged();
        } else if (!TextUtils.isEmpty(operate) && !TextUtils.isEmpty(table)
                && "history".equals(table)) {
            setNoticeNum();
        } else if (!TextUtils.isEmpty(operate) && "insertOrReplace".equals(operate)) {
            setNoticeNum();
        } else if (!TextUtils.isEmpty(broadcast) && broadcast.equals("net.cylalix.app.eyu.broadcast.Group")) {
            // A missing action reads as -1 and, like any value other than 1 or 2, is ignored.
            int action = bundle.getInt("action", -1);
            if (action == 2 || action == 1) {
                setNoticeNum();
            }
        } else if (!TextUtils.isEmpty(broadcast) && "exist_group".equals(broadcast)) {
            setNoticeNum();
        } else if (!TextUtils.isEmpty(broadcast)
                && broadcast.equals("net.cylalix.app.eyu.broadcast.MsgPush")) {
            // For message pushes the history and homework tables lead to the same refresh.
            if (!TextUtils.isEmpty(table) && "history".equals(table)) {
                setNoticeNum();
            }
            if (!TextUtils.isEmpty(table) && "homework".equals(table)) {
                setNoticeNum();
            }
        } else if (!TextUtils.isEmpty(broadcast) && broadcast.equals("update_join_class_success")) {
            // After joining a class the user is reloaded so noJoinClass and URL building see the
            // new class; the grid is not rebuilt here.
            jyUser = EyuApplication.I.getJyUser();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume refetches both the banner and the app list, so changes made on the server
        // show up when the user returns to this tab.
        loadData();
    }

    private void getFlowerCount() {
    }

    private void getWorkCount() {
    }

    private void setChildData(JyUser childUser) {
        // Copies the signed-in account's platform and region codes onto a child user and forces
        // its type to student, so the child carries the same platform and region as the account.
        childUser.setPlatformCode(jyUser.getPlatformCode());
        childUser.setLoginPlatformCode(jyUser.getLoginPlatformCode());
        childUser.setUsertype(UserType.STUDENT.toString());
        childUser.setAreaCode(jyUser.getAreaCode());
        childUser.setCityCode(jyUser.getCityCode());
    }


    public void onViewClicked(View view) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in onActivityCreated; rootView itself is kept for reuse by
        // onCreateView.
        unbinder.unbind();
    }

    public void setDayWorkRedPoint() {
    }

    public void showDayWorkRedPoint() {
    }

    public static final void addThirdAppEvent(Context context, String titleName) {
        // Maps a tile title to a fixed analytics event id for UmengEvent.addHomeEvent; titles not
        // listed fall to the shared other event. A switch on a String calls hashCode, so a null
        // titleName throws NullPointerException.
        switch (titleName) {
            case "考勤打卡":
                UmengEvent.addHomeEvent(context, "action_work_app_kqdk_main");
                break;
            case "基地校":
                UmengEvent.addHomeEvent(context, "action_work_app_jdx_main");
                break;
            case "练习":
                UmengEvent.addHomeEvent(context, "action_work_app_dxjc_main");
                break;
            case "班牌管理":
                UmengEvent.addHomeEvent(context, "action_work_app_bpgl_main");
                break;
            case "渔渔课堂":
                UmengEvent.addHomeEvent(context, "action_work_app_yykt_main");
                break;
            case "错题本":
                UmengEvent.addHomeEvent(context, "action_work_app_ctb_main");
                break;
            case "课程社区":
                UmengEvent.addHomeEvent(context, "action_work_app_kcsq_main");
                break;
            case "公文流转":
                UmengEvent.addHomeEvent(context, "action_work_app_gwlz_main");
                break;
            case "通知公告":
                UmengEvent.addHomeEvent(context, "action_work_app_tzgg_main");
                break;
            case "移动讲台":
                UmengEvent.addHomeEvent(context, "action_work_app_ydjt_main");
                break;
            case "班级圈":
                UmengEvent.addHomeEvent(context, "action_work_app_bjq_main");
                break;
            case "教学助手":
                UmengEvent.addHomeEvent(context, "action_work_app_jxzs_main");
                break;
            case "教材资源":
                UmengEvent.addHomeEvent(context, "action_work_app_jczy_main");
                break;
            case "教学分析":
                UmengEvent.addHomeEvent(context, "action_work_app_sxfx_main");
                break;
            case "主题讨论":
                UmengEvent.addHomeEvent(context, "action_work_app_zttl_main");
                break;
            case "问卷调查":
                UmengEvent.addHomeEvent(context, "action_work_app_wjdc_main");
                break;
            case "学生点评":
                UmengEvent.addHomeEvent(context, "action_work_app_xsdp_main");
                break;
            case "习惯养成":
                UmengEvent.addHomeEvent(context, "action_work_app_xgyc_main");
                break;
            case "学情跟踪":
                UmengEvent.addHomeEvent(context, "action_work_app_xqgz_main");
                break;
            default:
                UmengEvent.addHomeEvent(context, "action_work_app_other_main");
        }
    }


    private void getSchoolJobs() {
        // Only users whose role value is at least 100 are queried. On a "000000" retCode the role
        // is replaced by the integer in result, other codes show a toast with the code, and
        // unparseable JSON is only logged; OnStart and OnError do nothing, so a failed request
        // leaves the role unchanged.
        if (jyUser.getRoleSchoolJobs() >= 100) {
            SpatailApi api = new SpatailApi();
            api.setOnWebLoadListener(new AbstractWebLoadManager.OnWebLoadListener<String>() {
                @Override
                public void OnStart() {

                }

                @Override
                public void OnError(String error) {

                }

                @Override
                public void OnEnd(String result) {
                    try {
                        if (!TextUtils.isEmpty(result)) {
                            org.json.JSONObject jsonObject = new JSONObject(result);
                            String retCode = jsonObject.optString("retCode");
                            if ("000000".equals(retCode)) {
                                int mRole = jsonObject.optInt("result");
                                jyUser.setRoleSchoolJobs(mRole);
                            } else {
                                ToastUtil.showLongToast(mainActivity, "角色获取失败" + retCode);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            api.getSchoolJosDes();
        }
    }

    private void gotoLiveness() {

        StringBuilder loacalUrl = new StringBuilder("http://mobile.example:21031/liveness/");
        // The page path depends on the role: 2 adds level, 1 adds usertype, and any other value
        // adds usertype, the head-teacher flag as 1 or 0, personId and classId. Each branch
        // already ends with '?' and one parameter, which is why the shared suffix that follows
        // starts with '&'.
        if (jyUser.getRoleSchoolJobs() == 2) {
            loacalUrl.append("director?").append("level=").append(jyUser.getLevel());
        } else if (jyUser.getRoleSchoolJobs() == 1) {
            loacalUrl.append("rector?").append("usertype=").append(jyUser.getUsertype());
        } else {
            loacalUrl.append("teacher?").append("usertype=").append(jyUser.getUsertype())
                    .append("&idAdmin=").append(AddressBookUtil.isHeadTeacher() ? 1 : 0)
                    .append("&personId=").append(jyUser.getPersonid())
                    .append("&classId=").append(jyUser.getClassid());
        }
        loacalUrl.append("&loginPlatformCode=").append(jyUser.getLoginPlatformCode())
                .append("&platformCode=").append(jyUser.getPlatformCode())
                .append("&orgaid=").append(jyUser.getPlatformCode())
                .append("&provinceCode=").append(jyUser.getPlatformCode())
                .append("&cityCode=").append(jyUser.getCityCode())
                .append("&areaCode=").append(jyUser.getAreaCode());


        Intent intent = new Intent(getActivity(), X5BrowserActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", loacalUrl.toString());
        intent.putExtra("showTitle", true);
        startActivity(intent);

    }

    /**
     * 拼接url。
     */
    public static String buildUrl(String org, JyUser jyUser) {
        // An empty or null org returns "" without touching jyUser. When org already has a query,
        // each parameter is appended only if the text "&name=" is absent, so values already in the
        // URL win; otherwise a full query is started with '?'. Example: "page.html" becomes
        // "page.html?platformCode=P&personId=I&orgaid=O&usertype=S&organame=N&loginPlatformCode=L&level=V&versionCode=C",
        // and usertype is added only in this no-query case.
        if (TextUtils.isEmpty(org)) {
            return "";
        } else {
            StringBuilder sb = new StringBuilder(org);
            if (org.contains("?")) {
                if (!org.contains("&platformCode=")) {
                    sb.append("&platformCode=" + jyUser.getPlatformCode());
                }
                if (!org.contains("&personId=")) {
                    sb.append("&personId=" + jyUser.getPersonid());
                }
                if (!org.contains("&orgaid=")) {
                    sb.append("&orgaid=" + jyUser.getOrgid());
                }
                if (!org.contains("&organame=")) {
                    // The single-argument URLEncoder.encode uses the platform default charset for
                    // the organisation name.
                    sb.append("&organame=" + URLEncoder.encode(jyUser.getOrganame()));
                }
                if (!org.contains("&loginPlatformCode=")) {
                    sb.append("&loginPlatformCode=" + jyUser.getLoginPlatformCode());
                }

                if (!org.contains("&level=")) {
                    sb.append("&level=" + jyUser.getLevel());
                }
                if (!org.contains("&versionCode=")) {
                    sb.append("&versionCode=" + EduTools.getVersionCode(EyuApplication.I));
                }
            } else {
                sb.append("?platformCode=" + jyUser.getPlatformCode()).append("&personId=" + jyUser.getPersonid()).
                        append("&orgaid=" + jyUser.getOrgid()).append("&usertype=" + jyUser.getSusertype()).
                        append("&organame=" + URLEncoder.encode(jyUser.getOrganame())).append("&loginPlatformCode=" + jyUser.getLoginPlatformCode()).
                        append("&level=" + jyUser.getLevel()).append("&versionCode=" + EduTools.getVersionCode(EyuApplication.I));
            }

            return sb.toString();
        }
    }


    /**
     * @param url        跳转的Url
     * @param jyUser     用户对象
     * @param mainActyit 发起跳转的Activity
     */
    public static void enterH5Browser(String url, JyUser jyUser, BaseActivity mainActyit, boolean isShowTitle) {
        // Adds the user parameters through buildUrl, then hands the result to
        // MainNewFragmentV6.ssoLoigin; an empty url reaches it as "".
        String loacalUrl = buildUrl(url, jyUser);
        MainNewFragmentV6.ssoLoigin(loacalUrl, jyUser, mainActyit, isShowTitle);
    }

    private void loadApp() {

        // Two-stage load: the cached channel list is read in doInBackground and shown in
        // onPostExecute, then the server list replaces it if one arrives.
        AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
            List<MyChannel> datas;

            @Override
            protected Void doInBackground(Void... voids) {
                datas = dataHelepr.getCashData();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (datas != null && datas.size() > 0) {
                    // Categories are recovered from the first cached item because getMyAppList
                    // writes the same category list as JSON into every channel's categorys field
                    // before the list is saved.
                    categorys = new Gson().fromJson(datas.get(0).categorys, new TypeToken<List<AppCategoryBean>>() {
                    }.getType());
                }

                // isUpdate is false, so cached data is only displayed and never written back.
                rebuildAppData(datas, false);
                DataFactory.getMainData(mainActivity, new BaseSubscriber<MainAppResponse>() {
                    @Override
                    public void doOnNext(MainAppResponse result) {
                        if (result != null && result.microappList != null && result.microappList.size() > 0) {
                            // Only a non-empty server list replaces the cached one and is saved;
                            // an empty or failed response keeps the cached grid. hasRefresh
                            // records that at least one server list arrived.
                            hasRefresh = true;
                            categorys = result.categorys;
                            rebuildAppData(result.microappList, true);
                        }
                    }
                });
            }
        };
        asyncTask.execute();

    }

    private void rebuildAppData(List<MyChannel> datas, boolean isUpdate) {
        // Both lists receive the same MyChannel objects, so a dot set by getNewMessage on allList
        // also shows through myChannels. Only myChannels is sorted; allList keeps the received
        // order for AllAppActivity.
        myChannels.clear();
        allList.clear();
        allList.addAll(datas);
        getNewMessage(allList);//检索消息
        myChannels.addAll(datas);
        Collections.sort(myChannels);
        getMyAppList();
        adapter.notifyDataSetChanged();
        if (isUpdate) {
            // Saving happens after getMyAppList so the stored items already carry the categorys
            // JSON that loadApp reads back.
            dataHelepr.saveDataNoChange(myChannels);
        }
    }

    private void loadData() {
        // The ad request and loadApp start together; the banner result does not gate the app grid.
        DataFactory.getAdData(mainActivity, new BaseSubscriber<AdBean>() {

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                // isDetached and the null check skip banner updates after the fragment has left
                // its activity or its view; ButterKnife's unbind in onDestroyView sets bound
                // fields such as adView to null.
                if (!isDetached() && adView != null) {
                    adView.setData(initBannerDater());
                }
            }

            @Override
            public void doOnNext(AdBean result) {
                if (!isDetached() && adView != null) {
                    // Only a "000000" result with items shows real ads, sorted by AdBean's own
                    // ordering; any other outcome, including an empty item list, falls back to the
                    // one-item placeholder.
                    if (result != null && "000000".equals(result.result)) {
                        hasLoad = true;
                        if (result.data != null && result.data.size() > 0) {
                            Collections.sort(result.data);
                            adView.setData(result.data);
                        } else {
                            adView.setData(initBannerDater());
                        }
                    } else {
                        adView.setData(initBannerDater());
                    }
                }
            }
        });
        loadApp();
    }

    @Override
    public void updateData() {
        // ChannelHelepr callback: reloads only myChannels from the cache and rebuilds the grid.
        // allList is left as it was, so AllAppActivity and enterX5Broaser still get the previous
        // list.
        myChannels.clear();
        List<MyChannel> datas = dataHelepr.getCashData();
        myChannels.addAll(datas);
        getMyAppList();
        adapter.notifyDataSetChanged();
    }

    public void onEventMainThread(List<MyChannel> list) {
        // Any List<MyChannel> posted on EventBus triggers a full reload; the posted list itself is
        // not used.
        loadApp();
    }

    private boolean findMyChannel(MyChannel item, List<MyChannel> myChannels) {
        // Linear search by name: on the first match the stored appseq is copied onto item so the
        // caller's item takes the saved order, and true is returned. Each myItem.name must be
        // non-null for equals to work.
        boolean hasfind = false;
        for (MyChannel myItem : myChannels) {
            if (myItem.name.equals(item.name)) {
                item.appseq = myItem.appseq;
                hasfind = true;
                break;
            }
        }
        return hasfind;
    }

    //创建消息弹框的阴影
    public void notifyMainDisplayShadow() {
        // Posted on EventBus so the host screen can show a shadow behind the menu popup; this
        // fragment's own Bundle handler ignores it.
        Bundle bundle = new Bundle();
        bundle.putString("broadcast", "display_shadow");
        EventBus.getDefault().post(bundle);
    }

    //销毁消息弹框的阴影
    public void notifyMainDismissShadow() {
        Bundle bundle = new Bundle();
        bundle.putString("broadcast", "dismiss_shadow");
        EventBus.getDefault().post(bundle);
    }

    private void getUserLevel() {
        // Sends userid and usertype to the level service on the io scheduler and observes on the
        // main thread; the activity check skips the response once the screen is gone or finishing.
        HashMap<String, Object> map = new HashMap<>();
        map.put("userid", jyUser.getPersonid());
        map.put("usertype", jyUser.getUsertype());
        HttpApi.Instanse().getUserLevelService().getUserLevel(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<UserLevel>() {
                    @Override
                    public void doOnNext(UserLevel result) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            if (result != null && "000000".equals(result.result)) {
                            }
                        }

                    }
                });

    }

    private void setNumText(TextView textView, int num) {
        // Values of 10000 or more are shown in units of ten thousand with one decimal and a
        // trailing 万; smaller values are printed as they are. Example: 12345 gives 1.2345,
        // formatted as "1.2万", while 9999 stays "9999". String.format uses the default locale, so
        // the decimal mark can differ by device.
        if (textView != null) {
            String str = num + "";
            if (num >= 10000) {//如果数值不小于1万，显示X.X万
                float a = 1f * num / 10000;
                str = String.format("%.1f", a);
                str += "万";
                Spannable string = new SpannableString(str);//万转成小号字
                // The span covers only the last character, so just the 万 suffix is drawn at 12dp.
                string.setSpan(
                        new AbsoluteSizeSpan(DisplayUtil.dip2px(getActivity(), 12)),
                        str.length() - 1, str.length(),
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                textView.setText(string);
            } else {
                textView.setText(str);
            }
        }
    }

    private void setNumText(TextView textView, String text) {
        // Empty text shows "0". Text with a dot is parsed as a double: 12345.6 shows "1.2万", and
        // 99.6 rounds to "100" through %.0f. Text without a dot is parsed as an int; non-numeric
        // text, or an integer beyond the int range, throws NumberFormatException, which is not
        // caught here.
        if (textView != null) {
            if (TextUtil.isEmpty(text)) {
                textView.setText("0");
            } else if (text.contains(".")) {
                double f = Double.parseDouble(text);
                String s = f + "";
                String str;
                if (f >= 10000) {//如果数值不小于1万，显示X.X万
                    double a = f / 10000;
                    str = String.format("%.1f", a);
                    str += "万";
                    Spannable string = new SpannableString(str);//万转成小号字
                    string.setSpan(
                            new AbsoluteSizeSpan(DisplayUtil.dip2px(getActivity(), 12)),
                            str.length() - 1, str.length(),
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    textView.setText(string);
                } else {
                    str = String.format("%.0f", f);
                    textView.setText(str);
                }

            } else {
                int num = Integer.parseInt(text);
                String str = num + "";
                if (num >= 10000) {//如果数值不小于1万，显示X.X万
                    float a = 1f * num / 10000;
                    str = String.format("%.1f", a);
                    str += "万";
                    Spannable string = new SpannableString(str);//万转成小号字
                    string.setSpan(
                            new AbsoluteSizeSpan(DisplayUtil.dip2px(getActivity(), 12)),
                            str.length() - 1, str.length(),
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    textView.setText(string);
                } else {
                    textView.setText(str);
                }
            }

        }
    }

    private static boolean noJoinClass(JyUser jyUser) {
        // True only for a non-null user of type "0" with no classid and no groups; a null user
        // returns false, so callers never show the dialog for it.
        return jyUser != null && "0".equals(jyUser.getUsertype())
                && TextUtils.isEmpty(jyUser.getClassid())
                && (jyUser.getNewGroupsBeans() == null || jyUser.getNewGroupsBeans().size() == 0);
    }

    /**
     * 用x5浏览器打开链接，原生应用地址则跳转到对应页面
     */
    public final static void enterX5Broaser(BaseActivity context, String url, JyUser mJyUser, String titleName, ArrayList<MyChannel> allList) {
        // Falls back to the user saved under "eyu.user" when none is passed; if that is also null,
        // or url is empty or the placeholder literal "建设中", nothing happens.
        if (mJyUser == null) {
            mJyUser = (JyUser) EyuApplication.I.readObject("eyu.user");
        }
        if (mJyUser != null && !TextUtil.isEmpty(url) && !"建设中".equals(url)) {
            // appName is the text after the last '/', e.g. ".../native_825" gives "native_825". A
            // query string stays attached, so ".../native_825?x=1" matches none of the equals
            // branches and ends in the web fallback.
            String appName = url.substring(url.lastIndexOf("/") + 1);
            Log.d("T9", "shouldOverrideUrlLoading, url = " + url + ", appName = " + appName);
            // The first matching equals or contains check wins and later branches are not tried,
            // so the order of the branches decides the routing.
            if (appName.equals("native_820")) {//档案馆
                BaseActivity.addAction("DISCOVER-JXB005");
                // Archives and homework both require a joined class; users matching noJoinClass
                // get the join dialog instead.
                if (noJoinClass(mJyUser)) {
                    showNoClassDialog(context);
                } else {
                    Intent intent = new Intent(context, ArchivesActivity.class);
                    context.startActivity(intent);
                }
            } else if (appName.equals("native_832")) {
            } else if (url.contains("/article_normal_others.html")) {
                //文章详情页跳转
                Map<String, String> maps = NetUtil.URLRequest(url);
                // Query parameters are looked up by the lowercase keys articleid and platformcode.
                // An article id opens the native detail screen; without one the page opens through
                // ssoLoigin with the title bar unless showTitle=false appears in the URL.
                String articleId = maps.get("articleid");
                String platformCode = maps.get("platformcode");
                // A missing platform code falls back to the user's own.
                if (TextUtil.isEmpty(platformCode)) {
                    platformCode = mJyUser.getPlatformCode();
                }
                if (!TextUtil.isEmpty(articleId)) {
                    ArticleDetailActivity.launchSelf(context, articleId, platformCode);
                } else {
                    boolean isShowTitle = true;
                    if (url.contains("showTitle=false")) {
                        isShowTitle = false;
                    }
                    MainNewFragmentV6.ssoLoigin(url, mJyUser, context, isShowTitle);
                }

            } else if (appName.equals("native_831")) {  //错题本
                Intent intent = new Intent(context, ErrorNoteActivity.class);
                // The tile title is passed on as appTitle for the opened screen.
                intent.putExtra("appTitle", titleName);
                context.startActivity(intent);
            } else if (url.contains("/article_normal_others.html")) {
                //文章详情页跳转
                Map<String, String> maps = NetUtil.URLRequest(url);
                String articleId = maps.get("articleid");
                String platformCode = maps.get("platformcode");
                if (TextUtil.isEmpty(platformCode)) {
                    platformCode = mJyUser.getPlatformCode();
                }
                if (!TextUtil.isEmpty(articleId)) {
                    ArticleDetailActivity.launchSelf(context, articleId, platformCode);
                } else {
                    boolean isShowTitle = true;
                    if (url.contains("showTitle=false")) {
                        isShowTitle = false;
                    }
                    MainNewFragmentV6.ssoLoigin(url, mJyUser, context, isShowTitle);
                }

            } else if (appName.equals("native_821")) {
                if (mJyUser != null) {
                    Intent intent = new Intent(context, EduCloudActivity.class);
                    intent.putExtra("userId", mJyUser.getPersonid());
                    intent.putExtra("userName", mJyUser.getName());
                    intent.putExtra("userType", mJyUser.getUsertype());
                    intent.putExtra("classId", mJyUser.getClassid());
                    intent.putExtra("className", mJyUser.getClassname());
                    context.startActivity(intent);
                }
            } else if (appName.equals("native_822")) {
                Intent intent = new Intent(context, NoticeResultActivity.class);
                context.startActivity(intent);
            } else if (appName.equals("native_900")) {
                // native_900 and native_901 launch other installed apps by package and activity
                // name through MainNewFragmentV6.doStartThridpartApp.
                MainNewFragmentV6.doStartThridpartApp(context, "whty.app.netread", "whty.app.netread.ui.MainActivity");
            } else if (appName.equals("native_901")) {
                MainNewFragmentV6.doStartThridpartApp(context, "com.cylalix.hxx", "com.cylalix.hxx.practicenew.PracticeMainActivity");
            } else if (appName.equals("cn.com.homedoor.phonecal")) {
                MainNewFragmentV6.doStartMinxingApp(context, mJyUser);
            } else if (appName.equals("native_825")) {//我的作业
                BaseActivity.addAction("DISCOVER-JXB002");
                if (noJoinClass(mJyUser)) {
                    showNoClassDialog(context);
                } else {
                    // A separate local is needed because mJyUser is reassigned above, so it is not
                    // effectively final and cannot be captured by the anonymous callback.
                    JyUser mUser = mJyUser;
                    // checkAssociate runs first. In next the user type picks the screen: teacher
                    // gets the teacher list plus an analytics event, parent or student gets the
                    // student list, and any other type opens nothing. A failure shows the returned
                    // message as a toast.
                    CheckAssociateUtils.checkAssociate(context, new CheckAssociateUtils.CallBack() {
                        @Override
                        public void next() {
                            if (mUser.getUsertype().equals(UserType.TEACHER.toString())) {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("type", "work_teacher_home");
                                UmengEvent.addEvent(context, "action_job", map);
                                Intent intent = new Intent(context, WorkListTeacherActivity.class);
                                context.startActivity(intent);
                            } else if (mUser.getUsertype().equals(UserType.PARENT.toString()) || mUser.getUsertype().equals(UserType.STUDENT.toString())) {
                                Intent intent = new Intent(context, WorkListStudentActivity.class);
                                context.startActivity(intent);
                            }
                        }

                        @Override
                        public void requestFail(String msg) {
                            ToastUtil.showToast(context, msg);
                        }
                    });

                }
            } else if (appName.equals("native_826")) {//我的消息
                BaseActivity.addAction("DISCOVER-JXB006");
                Intent intent = new Intent(context, NotifyCenterActivity.class);
                context.startActivity(intent);
            } else if (appName.equals("native_823")) {
                if (mJyUser != null) {
                    Intent intent = new Intent(context, DiscoveryNotifyCenterActivity.class);
                    // With no title given, the title is the segment before the last one,
                    // URL-decoded as UTF-8; e.g. ".../Notices/native_823" gives "Notices". Any
                    // exception, such as from a URL with no '/', leaves the title as "".
                    if (TextUtil.isEmpty(titleName)) {
                        try {
                            String param = url.substring(0, url.lastIndexOf("/"));
                            titleName = param.substring(param.lastIndexOf("/") + 1);
                            titleName = URLDecoder.decode(titleName, "UTF-8");
                        } catch (Exception e) {
                            titleName = "";
                        }
                    }
                    intent.putExtra("appTitle", titleName);
                    context.startActivity(intent);
                }
            } else if (appName.equals("native_827")) {
                BaseActivity.addAction("DISCOVER-JXB003");
                MobClass.login(context);
            } else if (appName.equals("native_828")) {
                BaseActivity.addAction("DISCOVER-JXB004");
                Intent intent = new Intent(context, ClassRecordsActivity.class);

                context.startActivity(intent);
            } else if (appName.equals("native_829")) {//资源
                BaseActivity.addAction("DISCOVER-JXB007");
                Intent intent = new Intent(context, net.cylalix.app.eyu.ui.resources.ResourcesMainActivity.class);
                context.startActivity(intent);
            } else if (appName.equals("native_830")) {
                Intent intent = new Intent(context, NetdiskMainActivity.class);
                context.startActivity(intent);
            } else if (appName.equals("com.kedacom.platform2mc")) {
                MainNewFragmentV6.doStartThridpartApp(context, "com.kedacom.platform2mc", "com.kedacom.platform2mc.ui.MainActivity");
            } else if (appName.equals("com.polycom.cmad.mobile.android.phone")) {
                MainNewFragmentV6.doStartThridpartApp(context, "com.polycom.cmad.mobile.android.phone", "com.polycom.cmad.mobile.android.phone.PhoneStartActivity");
            } else if (appName.equals("com.edusoa.nmjspx")) {
                MainNewFragmentV6.startThridAppWithParma("com.edusoa.nmjspx", "com.uzmap.pkg.EntranceActivity", mJyUser, context);
            } else if (appName.equals("native_824")) {
                // native_824 asks the hosting activity, not this fragment, for the camera
                // permission.
                context.checkPermissions(PERMISSION_REQUESTCODE_CAMERA_SAN, permissions_camera);
            } else {
                // Everything not matched above is treated as a web app; the title bar shows unless
                // showTitle=false is in the URL.
                boolean isShowTitle = true;
                if (url.contains("showTitle=false")) {
                    isShowTitle = false;
                }
                // Admin pages get the viewer's scope appended: levels 1 and 2 add the area name
                // and code, level 3 adds the organisation name and id, and other levels add
                // nothing. These values are appended as they are, without URL encoding.
                if (url.contains("isadmin=true")) {
                    if (mJyUser.getLevel() == 1) {
                        url += "&idName=" + mJyUser.getAreaName();
                        url += "&id=" + mJyUser.getAreaCode();
                    } else if (mJyUser.getLevel() == 2) {
                        url += "&idName=" + mJyUser.getAreaName();
                        url += "&id=" + mJyUser.getAreaCode();
                    } else if (mJyUser.getLevel() == 3) {
                        url += "&idName=" + mJyUser.getOrganame();
                        url += "&id=" + mJyUser.getOrgid();
                    }
                }

                // buildUrl then adds the common user parameters before the hand-off to ssoLoigin.
                MainNewFragmentV6.ssoLoigin(buildUrl(url, mJyUser), mJyUser, context, isShowTitle);
            }
        }

    }


    private static void showNoClassDialog(BaseActivity context) {
        // Uses the shared NiftyDialogBuilder for this context with a custom view; title, message
        // and divider are cleared so only the custom layout shows. OK closes the dialog and opens
        // the QR join-class screen, while cancel only closes it.
        final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(context);
        View view = LayoutInflater.from(context).inflate(R.layout.no_class_dialog_view, null);
        Button cancel = (Button) view.findViewById(R.id.update_id_cancel);
        Button ok = (Button) view.findViewById(R.id.update_id_ok);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogBuilder.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogBuilder.dismiss();
                Intent intent = new Intent(context, JoinClassWithQrActivity.class);
                context.startActivity(intent);
            }
        });
        dialogBuilder.setCustomView(view);
        dialogBuilder.withTitle(null).withMessage(null)
                .withDividerColor(null).show();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }


    private void getPointExp() {
        // Requests the user's score totals with a GET. On "000000" it stores experUrl into
        // integralUrl and integralUrl into jifenUrl; request errors and non-JSON bodies are
        // dropped without feedback.
        BaseWebLoadManager manager = new BaseWebLoadManager();
        manager.setOnWebLoadListener(new AbstractWebLoadManager.OnWebLoadListener<String>() {
            @Override
            public void OnStart() {

            }

            @Override
            public void OnError(String error) {

            }

            @Override
            public void OnEnd(String result) {
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.optString("result").equals("000000")) {
                            String total = jsonObject.optString("exTotal");
                            String year_total = jsonObject.optString("exYearTotal");
                            integralUrl = jsonObject.optString("experUrl");
                            jifenUrl = jsonObject.optString("integralUrl");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        String mLoginPlatformCode = jyUser.getLoginPlatformCode();
        String mPlatformCode = jyUser.getPlatformCode();
        // Parameters are appended to the query as they are, without URL encoding.
        StringBuilder totalAppInteface = new StringBuilder(HttpActions.EDUOPEN + "/score/totalApp");
        totalAppInteface.append("?loginPlatformCode=" + mLoginPlatformCode);
        totalAppInteface.append("&platformCode=" + mPlatformCode);
        totalAppInteface.append("&personId=" + jyUser.getPersonid());
        totalAppInteface.append("&susertype=" + jyUser.getSusertype());
        manager.startLoadGet(totalAppInteface.toString(), null);


    }


    private void getTeacherExpDetail() {
        // On "000000" only the returned url is kept in teacherExpUrl; a missing total or avg reads
        // as 0, and request errors are dropped without feedback.
        BaseWebLoadManager manager = new BaseWebLoadManager();


        manager.setOnWebLoadListener(new AbstractWebLoadManager.OnWebLoadListener<String>() {
            @Override
            public void OnStart() {

            }

            @Override
            public void OnError(String error) {

            }

            @Override
            public void OnEnd(String result) {
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.optString("result").equals("000000")) {
                            double total = jsonObject.optDouble("total", 0);
                            double avg = jsonObject.optDouble("avg", 0);
                            teacherExpUrl = jsonObject.optString("url");

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        String param = "?personId=" + jyUser.getPersonid();
        manager.startLoadGet("https://mobile.example/expDetail/teacherExpDetail" + param, null);

    }


    public void getUserCoin(AdmireRequest request) {
    }


    public static final int MAX_COUNT = 11;
    AppAdapter adapter;
    MyChannel allChannel;
    ChannelHelepr dataHelepr;
    /**
     * Channels shown on the home grid, in sorted order; refilled by rebuildAppData, updateData and
     * the updateApp event.
     */
    ArrayList<MyChannel> myChannels = new ArrayList<>();
    /**
     * Rows of the outer RecyclerView, held by the adapter itself; getMyAppList clears and refills
     * it with one AppBean.
     */
    List<AppBean> appList = new ArrayList<>();
    /**
     * Full channel list in received order, passed to AllAppActivity and enterX5Broaser; after
     * rebuildAppData it shares its MyChannel objects with myChannels.
     */
    ArrayList<MyChannel> allList = new ArrayList<>();
    /**
     * Categories handed to AllAppActivity; replaced from the cache or the server, and filled with
     * a single "other" category when empty.
     */
    ArrayList<AppCategoryBean> categorys = new ArrayList<>();
    boolean hasRefresh = false;
    boolean hasLoad = false;
    /**
     * Set when a tile's dot is cleared so that onPause redraws the grid.
     */
    boolean shoudUpdate = false;
    PopupWindow mFilterPopupWindow;

    /**
     * Marks channels that have an unread message by storing the raw message JSON in content, which
     * AppItemAdapter shows as a dot. When the native_820 preference is set, only the 班级圈 channel
     * gets "native_820" and every other channel is skipped unchanged. Otherwise channels for which
     * DataFactory.showDot is true are left alone, and the rest are matched by id against each
     * message's JSON; if several messages match, the last one wins. A null message list changes
     * nothing, and unparseable content is skipped.
     */
    public void getNewMessage(List<MyChannel> channels) {
        List<Message> messages = DataFactory.getNewApp();
        if (messages != null) {
            for (MyChannel item : channels) {
                //档案消息已标记时只给班级圈打点
                if (EyuPreference.I().getBoolean("native_820", false)) {
                    if ("班级圈".equals(item.name)) {
                        item.content = "native_820";
                    }
                    continue;
                }
                boolean hasNew = DataFactory.showDot(jyUser, item);
                if (hasNew) {
                    continue;
                }
                for (Message msg : messages) {
                    String content = msg.getContent();
                    if (!TextUtil.isEmpty(content)) {
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            String id = jsonObject.optString("id");
                            if (item.id != null && item.id.equals(id)) {
                                item.content = content;
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
        return;
    }


    public void setAppOnclick(MyChannel channel) {
        // content tells which store to update: "native_820" marks the archive message read,
        // "create" plus the id (e.g. "create42" for id 42) goes to DataFactory.saveNewUpdate, and
        // anything else is treated as message JSON and marked read. The dot is then cleared on
        // this channel and, by name, in allList, and the grid redraws later in onPause through
        // shoudUpdate.
        if ("native_820".equals(channel.content)) {
            DataFactory.setArchiveMessageHasRead();
        } else if (("create" + channel.id).equals(channel.content)) {
            DataFactory.saveNewUpdate(jyUser, channel);
        } else {
            DataFactory.setAppMessageHasRead(channel.content);
        }
        channel.content = "";
        shoudUpdate = true;
        refreshAllList(channel);
    }

    private void refreshAllList(MyChannel channel) {
        // Needed when allList holds different objects from the tapped one, e.g. after updateData
        // reloaded myChannels from the cache; only the first name match is cleared.
        for (MyChannel item : allList) {
            if (channel.name.equals(item.name)) {
                item.content = "";
                break;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The redraw for dots cleared in setAppOnclick is deferred to here; the flag is reset
        // whether or not a redraw happened.
        if (shoudUpdate) {
            adapter.notifyDataSetChanged();
        }
        shoudUpdate = false;
    }

    public void onEventMainThread(MyChannel bundle) {
        // A posted channel clears the dot of every channel with the same id in both lists; if its
        // content is "native_820", every dot in both lists is cleared. Channels with a null id are
        // affected only by the native_820 case.
        for (MyChannel item : myChannels) {
            if (item.id != null && item.id.equals(bundle.id)) {
                item.content = "";
                continue;
            }
            if ("native_820".equals(bundle.content)) {
                item.content = "";
            }
        }
        for (MyChannel item : allList) {
            if (item.id != null && item.id.equals(bundle.id)) {
                item.content = "";
                continue;
            }
            if ("native_820".equals(bundle.content)) {
                item.content = "";
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void initFilterMenu() {
        // Asks the host for the shadow first, then builds and configures mFilterPopupWindow; the
        // popup is not shown by this method.
        notifyMainDisplayShadow();
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View menuView = inflater.inflate(R.layout.popup_window_message, null);
        final ListView expandListView = (ListView) menuView
                .findViewById(R.id.listView1);
        expandListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                if (mFilterPopupWindow != null) {
                    mFilterPopupWindow.dismiss();
                    notifyMainDismissShadow();
                }
                // Actions are chosen by the label text PopAdapter displays, so a label must match
                // one of these cases exactly; an unknown label does nothing beyond closing the
                // popup.
                String str = (String) expandListView.getAdapter().getItem(
                        position);
                switch (str) {
                    case "发起讨论": {
                        ClassCreateOftenGroupActivity.enterIn(getActivity(), jyUser.getOrgid(), ClassCreateOftenGroupActivity.CREATE_GROUP_TYPE_FOR_MESSAGE,
                                jyUser.getOrganame(), null, 0);
                    }
                    break;
                    case "发通知":
                        Intent intent = new Intent(getActivity(), ClassNotifyCreateActivity.class);
                        startActivity(intent);
                        BaseActivity.addAction("MESSAGE-JXB0015-1");
                        break;
                    case "扫一扫":
                        // Scanning goes through this fragment's own permission check, and the
                        // scanner opens in onRequestPermissionsSuccess.
                        checkPermissions(PERMISSION_REQUESTCODE_CAMERA_SAN, permissions_camera);
                        break;
                    case "添加好友":
                        Intent addContactActivityIntent = new Intent(getActivity(), AddContactActivity.class);
                        startActivity(addContactActivityIntent);
                        break;
                    case "布置练习":
                        BaseActivity.addAction("DISCOVER-JXB002-1");
                        HashMap<String, String> map = new HashMap<>();
                        map.put("type", "work_teacher_publish_home");
                        UmengEvent.addEvent(getActivity(), "action_job", map);
                        Intent workIntent = new Intent(getActivity(), WorkArrangeActivity.class);
                        startActivity(workIntent);
                        break;
                    case "发文章":
                        Intent logintent = new Intent(getActivity(), ImagesSelectorActivity.class);
                        startActivity(logintent);
                        break;
                    case "练习":
                        Intent intent9 = new Intent(getActivity(), WorkListStudentActivity.class);
                        startActivity(intent9);
                        break;
                    case "发起聊天":
                        SelectManager.clear();
                        Intent intent4;
                        // User types "0" and "2" open ContactActivity, all others
                        // AddressBookActivity; editType 1 is passed either way.
                        if (jyUser.getUsertype().equals("0") || jyUser.getUsertype().equals("2")) {
                            intent4 = new Intent(getActivity(), ContactActivity.class);
                        } else {
                            intent4 = new Intent(getActivity(), AddressBookActivity.class);
                        }
                        intent4.putExtra("editType", 1);
                        startActivity(intent4);
                        MainActivity activity = (MainActivity) getActivity();
                        MainActivity.addAction("ME-JXB006");
                        break;
                }
            }
        });
        expandListView.setAdapter(new PopAdapter(getActivity()));
        mFilterPopupWindow = new PopupWindow(menuView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        expandListView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Menu or back, ignoring key repeats, closes the popup; returning false lets the
                // key reach other handlers as well.
                if ((keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK)
                        && event.getRepeatCount() == 0) {
                    if (mFilterPopupWindow != null
                            && mFilterPopupWindow.isShowing()) {
                        mFilterPopupWindow.dismiss();
                        notifyMainDismissShadow();
                    }
                }
                return false;
            }
        });
        mFilterPopupWindow.setTouchable(true);
        mFilterPopupWindow.setFocusable(true);
        menuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // A touch that ends outside the list's hit rect closes the popup; every touch on
                // the menu view is consumed.
                View v = menuView.findViewById(R.id.listView1);
                int y = (int) event.getY();
                int x = (int) event.getX();
                Rect viewRect = new Rect();
                v.getHitRect(viewRect);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (!viewRect.contains(x, y)) {
                        if (mFilterPopupWindow != null && mFilterPopupWindow.isShowing()) {
                            mFilterPopupWindow.dismiss();
                            notifyMainDismissShadow();
                        }
                    }
                }
                return true;
            }
        });
        mFilterPopupWindow.setOutsideTouchable(true);
        mFilterPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); //防止虚拟软键盘被弹出菜单遮住
        mFilterPopupWindow.update();
        // Any dismissal, including one from an outside touch handled by the popup itself, tells
        // the host to remove the shadow.
        mFilterPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                notifyMainDismissShadow();
            }

        });
    }

    protected void checkPermissions(int requestCode, @NonNull String[] permissions) {
        // Below API 23 permissions are granted at install, so success is reported directly. On
        // newer systems success is reported only if every permission is already granted; otherwise
        // the system dialog is requested and the answer arrives in onRequestPermissionsResult. The
        // false argument means no dialog was shown.
        if (shouldCheckPermission()) { //6.0以下不需要动态申请权限
            //判断是否拥有权限
            boolean hasPermission = true;
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(getActivity(), permission)
                        != PackageManager.PERMISSION_GRANTED) {
                    hasPermission = false;
                }
            }
            if (hasPermission) { //拥有权限
                onRequestPermissionsSuccess(false, requestCode);
            } else {
                //没有权限申请权限
                net.cylalix.app.eyu.log.Log.d("Fragment onRequestPermissionsResult request：" + requestCode);
                requestPermissions(permissions, requestCode);
            }
        } else {
            onRequestPermissionsSuccess(false, requestCode);
        }
    }

    /**
     * 是否需要检测后6.0的权限
     *
     * @return 需要检测权限返回true, 否则返回false
     */
    private boolean shouldCheckPermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    @Override
    public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults) {
        net.cylalix.app.eyu.log.Log.d("Fragment onRequestPermissionsResult：" + permsRequestCode);
        super.onRequestPermissionsResult(permsRequestCode, permissions, grantResults);

        // Only the camera request code is handled, and one denied entry fails the whole request.
        // An empty grantResults array leaves granted true.
        if (permsRequestCode == PERMISSION_REQUESTCODE_CAMERA_SAN) {
            boolean granted = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
            if (granted) {
                onRequestPermissionsSuccess(true, permsRequestCode);
            } else {
                onRequestPermissionsFailed(permsRequestCode, grantResults);
            }
        }
    }

    protected void onRequestPermissionsSuccess(boolean request, int requestCode) {
        // request is true when the grant came from the dialog; the scanner opens either way.
        switch (requestCode) {
            case PERMISSION_REQUESTCODE_CAMERA_SAN://扫一扫
                Intent intent2 = new Intent(getActivity(), CaptureZbarActivity.class);
                startActivity(intent2);
                break;
        }
    }

    protected void onRequestPermissionsFailed(int requestCode, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUESTCODE_CAMERA_SAN:
                ToastUtil.showLongToast(getActivity(), R.string.camera_no_permission);
                break;
        }
    }

    public void getSSoundJumpUrl(MyChannel item) {
        // Used for tiles with strategyid "1": the server returns the real app URL, which is then
        // routed through enterX5Broaser like any other tile. The user is read fresh from the
        // application rather than from the field. Responses other than "000000" do nothing, and
        // request errors are toasted with their message.
        JyUser jyUser = EyuApplication.I.getJyUser();
        HashMap<String, Object> request = new HashMap<>();
        request.put("loginPlatformCode", jyUser.getLoginPlatformCode());
        request.put("personid", jyUser.getPersonid());
        request.put("strategyid", item.strategyid);
        request.put("usertype", jyUser.getUsertype());
        HttpApi.Instanse().getsSoundService().getAppUrl(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<SSoundResp>(mainActivity) {
                    @Override
                    public void doOnNext(SSoundResp result) {
                        if ("000000".equals(result.result)) {
                            enterX5Broaser(mainActivity, result.appUrl, jyUser, item.name, null);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        ToastUtils.showLong(String.valueOf(t.getMessage()));
                    }
                });
    }


    public void getLoginToken(BaseActivity context, String url, JyUser mJyUser, String titleName, ArrayList<MyChannel> allList) {
        // Used for tiles with strategyid "0": the login token must be stored under "sound_token"
        // before the tile's own URL is opened, which is why enterX5Broaser runs inside doOnNext.
        // Responses other than "000000" open nothing, and request errors are toasted.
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
                            PreferencesUtil.setStringData(EyuApplication.I, "sound_token", result.loginToken);
                            enterX5Broaser(mainActivity, url, jyUser, titleName, allList);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        ToastUtils.showLong(String.valueOf(t.getMessage()));
                    }
                });
    }


    /**
     * Outer list adapter with two row types chosen by AppBean.isItemHead: header rows show a
     * category name, other rows hold a nested four-column grid of tiles.
     */
    private class AppAdapter extends BaseQuickAdapter<AppBean, BaseViewHolder> {
        private final int ITEM_TYPE_ONE = 1;
        private final int ITEM_TYPE_TWO = 2;

        public AppAdapter(@Nullable List<AppBean> data) {
            super(data);
            setMultiTypeDelegate(new MultiTypeDelegate<AppBean>() {
                @Override
                protected int getItemType(AppBean bean) {
                    return bean.isItemHead() ? ITEM_TYPE_ONE : ITEM_TYPE_TWO;
                }
            });
            getMultiTypeDelegate()
                    .registerItemType(ITEM_TYPE_ONE, R.layout.work_item_app_head_v6)
                    .registerItemType(ITEM_TYPE_TWO, R.layout.work_item_app_v6);
        }

        @Override
        protected void convert(BaseViewHolder helper, AppBean item) {
            switch (helper.getItemViewType()) {
                case ITEM_TYPE_ONE:
                    helper.setText(R.id.tv_head_name, item.getName());
                    break;
                case ITEM_TYPE_TWO:
                    List<MyChannel> appList = item.getAppList();
                    RecyclerView rvApp = helper.getView(R.id.rv_app);
                    rvApp.setHasFixedSize(true);
                    rvApp.setNestedScrollingEnabled(false);
                    // A new layout manager and AppItemAdapter are created on every bind, so each
                    // rebind rebuilds the whole inner grid from item.getAppList().
                    rvApp.setLayoutManager(new GridLayoutManager(getActivity(), 4));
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
        protected void convert(BaseViewHolder helper, MyChannel item) {
            helper.setText(R.id.name, item.name);
            // A remote logo wins; the local resId is used only when there is no logo URL, which is
            // how the synthetic "更多" tile from getMyAppList gets its icon.
            if (!TextUtil.isEmpty(item.logourl)) {
                Glide.with(getActivity()).load(item.logourl).diskCacheStrategy(DiskCacheStrategy.ALL).into(
                        (ImageView) helper.getView(R.id.icon));
            } else if (item.resId > 0) {
                helper.setImageResource(R.id.icon, item.resId);
            }
            // Routing by strategyid: empty opens AllAppActivity for the "更多" tile or the tile URL
            // otherwise, "1" fetches a jump URL, and "0" fetches a login token first; other values
            // open nothing. The analytics event and the dot clearing run on every tap, after
            // navigation is started.
            helper.getView(R.id.root).setOnClickListener(v -> {
                BaseActivity.addAction("MICROAPP-" + item.id);
                if (TextUtils.isEmpty(item.strategyid)) {
                    if ("更多".equals(item.name)) {
                        AllAppActivity.enterIn(getActivity(), allList, categorys);
                    } else {
                        enterX5Broaser(mainActivity, item.appportalurl, jyUser, item.name, allList);
                    }
                } else {
                    if ("1".equals(item.strategyid)) {
                        getSSoundJumpUrl(item);
                    } else if ("0".equals(item.strategyid)) {
                        getLoginToken(mainActivity, item.appportalurl, jyUser, item.name, allList);
                    }
                }
                addThirdAppEvent(getActivity(), item.name);
                if (!TextUtil.isEmpty(item.content)) {
                    setAppOnclick(item);
                }
            });
            if (!TextUtil.isEmpty(item.content)) {
                helper.getView(R.id.tv_count).setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the badge's space, so tiles without a dot keep
                // the same layout.
                helper.getView(R.id.tv_count).setVisibility(View.INVISIBLE);
            }
        }
    }

    private void setNoticeNum() {
    }

    private void getMyAppList() {
        // Rebuilds appList as a single AppBean row: channels whose getPersonClassify is "0",
        // sorted, followed by a synthetic "更多" tile. Each channel also gets the current categories
        // as JSON so that loadApp can restore them from the cache. With no categories, a single
        // "other" category is used.
        appList.clear();
        if (categorys == null || categorys.size() == 0) {
            categorys = new ArrayList<>();
            categorys.add(new AppCategoryBean("other", "其他"));
        }
        List<MyChannel> listShow = new ArrayList<>();
        if (myChannels != null && myChannels.size() > 0) {
            for (MyChannel item : myChannels) {
                // A new Gson serialises the same list once per channel, so the string is identical
                // for all channels.
                item.categorys = new Gson().toJson(categorys);
                if ("0".equals(item.getPersonClassify())) {
                    listShow.add(item);
                }
            }
        }
        Collections.sort(listShow);

        MyChannel more = new MyChannel();
        more.name = "更多";
        more.resId = R.drawable.allnew;
        listShow.add(more);
        appList.add(new AppBean(listShow));
    }


    private void showPopupSwitchChild(View view) {
        List<JyUser> jyUsers = JyUserPaserManager.parser(jyUser.getChilds());
        // Opens only when at least two children parse from getChilds; the current child, matched
        // by childId against personid, is flagged selected.
        if (jyUsers != null && jyUsers.size() >= 2) {
            for (int i = 0; i < jyUsers.size(); i++) {
                if (!TextUtil.isEmpty(jyUser.getChildId())) {
                    if (!TextUtil.isEmpty(jyUsers.get(i).getPersonid())) {
                        if (jyUser.getChildId().equals(jyUsers.get(i).getPersonid())) {
                            jyUsers.get(i).setChildIsSelect(true);
                        }
                    }
                }
            }
            SwitchChildAdapter childListAdapter = new SwitchChildAdapter(jyUsers);
            View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.select_child_v6, null);
            LinearLayout ltRoot = (LinearLayout) contentView.findViewById(R.id.lt_root);
            ListView listView = (ListView) contentView.findViewById(R.id.listView);
            listView.setAdapter(childListAdapter);
            int width = DensityUtil.dp2px(getActivity(), 150);

            // 创建一个PopuWidow对象
            final PopupWindow popupWindow = new PopupWindow(contentView, width, LinearLayout.LayoutParams.WRAP_CONTENT, true);

            // The popup is focusable through its last constructor argument, and the touch
            // interceptor returns false, so touches still reach the popup's views.
            popupWindow.setTouchable(true);
            popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // 返回true会拦截touch事件，这里不拦截
                    return false;
                }

            });
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Selecting a child stores its personid, loads its avatar into the title icon,
                    // moves the selection flag and writes the whole list back into childs as JSON
                    // before saving the user under "eyu.user", the key enterX5Broaser reads when
                    // no user is passed.
                    JyUser child = (JyUser) parent.getAdapter().getItem(position);
                    jyUser.setChildId(child.getPersonid());
                    Glide.with(getActivity()).load(HttpActions.QUERYHEADBYID + child.getPersonid()).into(ivIcon);
                    for (int i = 0; i < jyUsers.size(); i++) {
                        jyUsers.get(i).setChildIsSelect(false);
                    }
                    child.setChildIsSelect(true);
                    childListAdapter.notifyDataSetChanged();
                    String json = new Gson().toJson(jyUsers);
                    jyUser.setChilds(json);
                    EyuApplication.I.saveObject(jyUser, "eyu.user");
                    popupWindow.dismiss();
                }
            });
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            // The window is dimmed to half while the popup is open and restored to 1 in onDismiss.
            setBackgroundAlpha(0.5f);//设置屏幕透明度
            popupWindow.showAsDropDown(view, 0, DisplayUtil.dip2px(getActivity(), 11));
            //添加pop窗口关闭事件
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setBackgroundAlpha(1f);
                }
            });
            // Taps on the popup's root layout around the list close it.
            ltRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();

                }
            });
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha 透明度
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window, so everything on screen dims, not just
        // this fragment; getActivity must be non-null here.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * 切换孩子
     */
    class SwitchChildAdapter extends BaseAdapter {

        List<JyUser> list;

        public SwitchChildAdapter(List<JyUser> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public JyUser getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled through ViewHolder tags; the selected child is drawn bold and the
            // divider is hidden on the last row.
            SwitchChildAdapter.ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.student_list_item_1, null);
                holder = new SwitchChildAdapter.ViewHolder();
                holder.main = (RelativeLayout) convertView.findViewById(R.id.main);
                holder.iv_photo = (RoundedImageView) convertView.findViewById(R.id.iv_photo);
                holder.studentName = (TextView) convertView.findViewById(R.id.studentName);
                convertView.setTag(holder);
                holder.studentName.setSelected(list.get(position).isChildIsSelect());
                holder.line = convertView.findViewById(R.id.line);
            } else {
                holder = (SwitchChildAdapter.ViewHolder) convertView.getTag();
            }
            Glide.with(getActivity()).load(HttpActions.QUERYHEADBYID + getItem(position).getPersonid()).into(holder.iv_photo);
            holder.studentName.setText(getItem(position).getName());
            holder.studentName.setTypeface(list.get(position).isChildIsSelect() ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
            holder.line.setVisibility(position == list.size() - 1 ? View.GONE : View.VISIBLE);
            return convertView;
        }

        class ViewHolder {

            RelativeLayout main;
            TextView studentName;
            RoundedImageView iv_photo;
            View line;
        }
    }

}

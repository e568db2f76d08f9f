/*
 * Drives a home tab that shows a sized banner, a title bar and a grid of micro-app entries, and
 * sends each tap to a native screen, an installed app or a web page opened after a single sign-on
 * ticket is fetched. Each onResume calls loadData, which fetches banner ads and runs loadApp:
 * loadApp first shows the cached channel list from ChannelHelepr, then replaces it with the server
 * list and saves that. rebuildAppData and getMyAppList keep the shared lists allList, myChannels,
 * appList and categorys in step, and getNewMessage writes unread markers into each channel's
 * content field. EventBus events and the tap handlers clear those markers and refresh the adapter,
 * and enterX5Broaser is the static router that every tap path ends in.
 */
package net.cylalix.app.eyu.ui.tabspec;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import net.cylalix.app.eyu.ui.register_new.moudle.TicketResponse;
import net.cylalix.app.eyu.ui.tabspec.bean.AppBean;
import net.cylalix.app.eyu.ui.tabspec.bean.AppCategoryBean;
import net.cylalix.app.eyu.ui.tabspec.bean.DataFactory;
import net.cylalix.app.eyu.ui.tabspec.bean.MainAppResponse;
import net.cylalix.app.eyu.ui.tabspec.bean.MyChannel;
import net.cylalix.app.eyu.ui.tabspec.bean.UserLevel;
import net.cylalix.app.eyu.ui.tabspec.channellib.ChannelHelepr;
import net.cylalix.app.eyu.ui.tabspec.views.AdView;
import net.cylalix.app.eyu.ui.work.ErrorNoteActivity;
import net.cylalix.app.eyu.ui.work.ExamineApproveActivity;
import net.cylalix.app.eyu.ui.work.WorkArrangeActivity;
import net.cylalix.app.eyu.ui.work.WorkListStudentActivity;
import net.cylalix.app.eyu.ui.work.WorkListTeacherActivity;
import net.cylalix.app.eyu.util.NetUtil;
import net.cylalix.app.eyu.utils.DisplayUtil;
import net.cylalix.app.eyu.utils.EduTools;
import net.cylalix.app.eyu.utils.HttpActions;
import net.cylalix.app.eyu.utils.ToastUtil;
import net.cylalix.app.eyu.utils.UmengEvent;
import net.cylalix.app.eyu.widget.TitleActionBar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the ChannelHelepr listener so the helper created in initUI can call updateData when
 * its cached channel list changes.
 */
public class MainNewFragmentV6 extends Fragment implements ChannelHelepr.ChannelDataRefreshListenter  {

    private String[] operateItem = new String[] { };

    public static final String DAY_WORK = "day_work";
    public static final int MAX_COUNT = 11;
    /**
     * Cast from the host activity in onActivityCreated and used as the context for dialogs,
     * network subscribers and enterX5Broaser, which needs a BaseActivity.
     */
    private MainActivity mainActivity;
    /**
     * Banner view whose size setBanner derives from the screen width and whose pages loadData
     * fills.
     */
    @BindView(R.id.banner)
    AdView adView;
    @BindView(R.id.title_bar)
    TitleActionBar titleBar;
    @BindView(R.id.recycler)
    RecyclerView recyclerView;

    /**
     * Kept across view recreation, so onCreateView inflates the layout only once per fragment
     * instance.
     */
    private View rootView;
    Unbinder unbinder;
    /**
     * Outer list adapter; it wraps appList by reference, so getMyAppList refills that same list
     * and notifyDataSetChanged is enough to show the change.
     */
    AppAdapter adapter;

    /**
     * Current user, read from EyuApplication in initUI and read again when a join-class broadcast
     * arrives.
     */
    private JyUser jyUser;
    /**
     * Filled by getPointExp from the response field integralUrl.
     */
    private String jifenUrl;
    /**
     * Filled by getPointExp from the response field experUrl.
     */
    private String integralUrl;
    /**
     * Filled by getTeacherExpDetail from the response field url.
     */
    private String teacherExpUrl;

    /**
     * Owns the local channel cache: getCashData reads it and saveDataNoChange writes it.
     */
    ChannelHelepr dataHelepr;
    MyChannel allChannel;

    /**
     * Built by initFilterMenu; it stays null until that method runs, so every dismiss path checks
     * for null first.
     */
    PopupWindow mFilterPopupWindow;
    /**
     * Request code shared by the scan entries: checkPermissions, onRequestPermissionsResult and
     * onRequestPermissionsSuccess all switch on it to open the scanner.
     */
    public static final int PERMISSION_REQUESTCODE_CAMERA_SAN = 100;
    public static final String[] permissions_camera = {Manifest.permission.CAMERA};

    /**
     * Every channel from the latest load, sorted; getMyAppList picks the personal grid entries
     * from it.
     */
    ArrayList<MyChannel> myChannels=new ArrayList<>();
    /**
     * Backing list of the outer adapter; getMyAppList rebuilds it as a single AppBean row.
     */
    List<AppBean> appList=new ArrayList<>();
    /**
     * Full, unsorted channel list; it is handed to AllAppActivity and kept in step when unread
     * markers are cleared.
     */
    ArrayList<MyChannel> allList=new ArrayList<>();
    /**
     * Category list that loadApp replaces with a new object, so AllAppActivity receives whichever
     * object is current when the user taps.
     */
    ArrayList<AppCategoryBean> categorys=new ArrayList<>();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mainActivity = (MainActivity) getActivity();
        // Paired with the unregister in onDestroy; from here on, the onEventMainThread overloads
        // receive posted Bundles, MyChannel objects and channel lists.
        EventBus.getDefault().register(this);
        // getView returns the cached rootView, so the bound fields point into the same layout the
        // fragment keeps reusing.
        unbinder = ButterKnife.bind(this, getView());

        UmengEvent.addEvent(getActivity(),
                "action_work", "action_work_main");

        // Must run after binding, because it touches adView, titleBar and recyclerView.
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
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_mainnew_v6, null);

        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * One empty AdBean, so the banner still has a single page when the ad request fails or returns
     * no items.
     */
    private ArrayList<AdBean> initBannerDater() {
        ArrayList<AdBean> list = new ArrayList<>();
        list.add(new AdBean());
        return list;
    }

    /**
     * Sets up the banner size, badge, outer list and title bar actions, and creates the channel
     * cache helper that loadApp needs later in onResume.
     */
    private void initUI() {
        setBanner();
        setNoticeNum();

        jyUser = EyuApplication.I.getJyUser();
        // The outer list runs vertically; each row is either a heading or a nested four-column
        // grid built in AppAdapter.convert.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new AppAdapter(appList);
        recyclerView.setAdapter(adapter);
        recyclerView.setLongClickable(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        // The value stored in allChannel isn't read anywhere else in this class.
        allChannel = DataFactory.getAllItem();
        dataHelepr = new ChannelHelepr(getActivity(), this,jyUser);

        // Shows the join-class dialog only for a user that noJoinClass reports as having no class
        // and no groups.
        if (noJoinClass(jyUser)) {
            showNoClassDialog(mainActivity);
        }

        titleBar.setTitle(jyUser.getOrganame());
        // The first right-hand button opens the full app list, passing allList and the categorys
        // value that is current at tap time.
        titleBar.onRight1BtnClick(new TitleActionBar.OnBtnClickListener() {
            @Override
            public void doNext(View v) {
                AllAppActivity.enterIn(getActivity(),allList,categorys);
            }
        });
        // The second right-hand button opens the to-do screen for a result; onActivityResult reads
        // the updated pending count back and refreshes the badge.
        titleBar.onRight2BtnClick(new TitleActionBar.OnBtnClickListener() {
            @Override
            public void doNext(View v) {
                Intent intent = new Intent(getActivity(),
                        ExamineApproveActivity.class);
                intent.putExtra("waitDealNum", mainActivity.getWaitDealNum());
                startActivityForResult(intent, ExamineApproveActivity.request_code_wait_deal);
                UmengEvent.addEvent(getActivity(),
                        "action_work", "action_work_todo");
            }
        });
    }

    /**
     * Gives the banner a fixed 2.3:1 ratio at screen width minus 30dp. For example, a 1080 px
     * screen at density 3 gives 1080 − 90 = 990 px wide and 990 / 2.3 = 430.4, truncated to 430 px
     * high.
     */
    private void setBanner() {
        ViewGroup.LayoutParams params = adView.getLayoutParams();
        params.width = DisplayUtil.getScreenWidth(mainActivity) - DisplayUtil.dip2px(mainActivity, 30);
        params.height = (int) (params.width / 2.3);
        adView.setLayoutParams(params);
    }

    /**
     * Handles Bundles posted on the EventBus by checking the keys operate, table, broadcast and
     * homeMsg. Only three cases change state: updateApp reloads from the server, native_820 or
     * homeMsg recompute the unread markers, and update_join_class_success reloads the user. The
     * shadow Bundles this fragment posts itself match none of the branches.
     */
    public void onEventMainThread(Bundle bundle) {
        String operate = bundle.getString("operate");
        String table = bundle.getString("table");
        String broadcast = bundle.getString("broadcast");
        boolean homeMsg = bundle.getBoolean("homeMsg", false);

        if("updateApp".equals(operate)){
            // Refreshes the list without reading the cache. Unlike rebuildAppData it doesn't sort
            // myChannels or replace categorys, but getMyAppList still sorts the entries it shows.
            DataFactory.getMainData(mainActivity,new BaseSubscriber<MainAppResponse>() {
                @Override
                public void doOnNext(MainAppResponse result) {
                    if(result!=null && result.microappList!=null && result.microappList.size()>0){
                        myChannels.clear();
                        allList.clear();
                        allList.addAll(result.microappList);
                        // Runs before myChannels.addAll, so the markers it writes into the shared
                        // MyChannel objects show in both lists.
                        getNewMessage(allList);
                        myChannels.addAll(allList);
                        getMyAppList();
                        dataHelepr.saveDataNoChange(myChannels);
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        } else if ("native_820".equals(operate)||homeMsg) {
            // Both lists are marked because they can hold different objects after updateData
            // reloads myChannels from the cache.
            getNewMessage(myChannels);
            getNewMessage(allList);
            adapter.notifyDataSetChanged();
        } else if ((!TextUtils.isEmpty(operate) && !TextUtils.isEmpty(table)
                && "history".equals(table)) || !TextUtils.isEmpty(operate)
                && "insertOrReplace".equals(operate)) {

        } else if (!TextUtils.isEmpty(broadcast)
                && broadcast.equals("net.cylalix.app.eyu.broadcast.Group")) {
            int action = bundle.getInt("action", -1);

        } else if (!TextUtils.isEmpty(broadcast)
                && "exist_group".equals(broadcast)) {
        } else if (!TextUtils.isEmpty(broadcast)
                && broadcast.equals("net.cylalix.app.eyu.broadcast.MsgPush")) {
            if (!TextUtils.isEmpty(table) && "history".equals(table)) {

            }
            if (!TextUtils.isEmpty(table) && "homework".equals(table)) {

            }

        } else if (!TextUtils.isEmpty(broadcast)
                && broadcast.equals("update_join_class_success")) {
            // Later reads of jyUser, such as building URLs or getNewMessage, use the user data
            // saved after joining a class.
            jyUser = EyuApplication.I.getJyUser();
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        loadData();
    }

    private void getFlowerCount() {

    }

    private void getWorkCount() {

    }

    /**
     * Copies the platform, login platform, city and area codes of the current user onto the child
     * user and sets its user type to the STUDENT value.
     */
    private void setChildData(JyUser childUser) {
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
        unbinder.unbind();
    }

    public void setDayWorkRedPoint() {
    }

    public void showDayWorkRedPoint() {
    }

    /**
     * Maps an app title to an analytics event key, and any title not listed goes to the other key.
     * A null title throws NullPointerException, because a switch on a String calls hashCode on it.
     */
    public static final void addThirdAppEvent(Context context, String titleName) {
        switch (titleName) {
            case "教学助手":
                UmengEvent.addHomeEvent(context, "action_work_app_jxzs_main");
                break;
            case "公文流转":
                UmengEvent.addHomeEvent(context, "action_work_app_gwlz_main");
                break;
            case "通知公告":
                UmengEvent.addHomeEvent(context, "action_work_app_tzgg_main");
                break;
            case "练习":
                UmengEvent.addHomeEvent(context, "action_work_app_dxjc_main");
                break;
            case "习惯养成":
                UmengEvent.addHomeEvent(context, "action_work_app_xgyc_main");
                break;
            case "班级圈":
                UmengEvent.addHomeEvent(context, "action_work_app_bjq_main");
                break;
            case "考勤打卡":
                UmengEvent.addHomeEvent(context, "action_work_app_kqdk_main");
                break;
            case "教学分析":
                UmengEvent.addHomeEvent(context, "action_work_app_sxfx_main");
                break;
            case "主题讨论":
                UmengEvent.addHomeEvent(context, "action_work_app_zttl_main");
                break;
            case "学情跟踪":
                UmengEvent.addHomeEvent(context, "action_work_app_xqgz_main");
                break;
            case "移动讲台":
                UmengEvent.addHomeEvent(context, "action_work_app_ydjt_main");
                break;
            case "问卷调查":
                UmengEvent.addHomeEvent(context, "action_work_app_wjdc_main");
                break;
            case "学生点评":
                UmengEvent.addHomeEvent(context, "action_work_app_xsdp_main");
                break;
            case "教材资源":
                UmengEvent.addHomeEvent(context, "action_work_app_jczy_main");
                break;
            case "基地校":
                UmengEvent.addHomeEvent(context, "action_work_app_jdx_main");
                break;
            case "课程社区":
                UmengEvent.addHomeEvent(context, "action_work_app_kcsq_main");
                break;
            case "班牌管理":
                UmengEvent.addHomeEvent(context, "action_work_app_bpgl_main");
                break;
            case "错题本":
                UmengEvent.addHomeEvent(context, "action_work_app_ctb_main");
                break;
            case "渔渔课堂":
                UmengEvent.addHomeEvent(context, "action_work_app_yykt_main");
                break;
            default:
                UmengEvent.addHomeEvent(context, "action_work_app_other_main");
                break;
        }
    }

    /**
     * Does nothing unless the role value is at least 100. Otherwise it fetches the role and, on
     * retCode 000000, replaces it with the int in result; any other code shows a toast with that
     * code, and parse errors are only printed.
     */
    private void getSchoolJobs() {
        if (jyUser.getRoleSchoolJobs() < 100) {
            return;
        }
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
                        JSONObject jsonObject = new JSONObject(result);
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

    /**
     * Picks the page path from the role value: 2 adds the level, 1 adds the user type, and any
     * other value adds user type, head-teacher flag (1 or 0), person id and class id. Every branch
     * has already opened the query with ?, so the shared parameters after it start with &.
     */
    private void gotoLiveness() {
        StringBuilder loacalUrl = new StringBuilder("http://edu-portal.example:21031/liveness/");
        if (jyUser.getRoleSchoolJobs() == 2) {
            loacalUrl.append("director")
            .append("?level=")
            .append(jyUser.getLevel());
        }
        else if (jyUser.getRoleSchoolJobs() == 1) {
            loacalUrl.append("rector")
                    .append("?usertype=").append(jyUser.getUsertype());
        } else {
            loacalUrl.append("teacher")
                    .append("?usertype=").append(jyUser.getUsertype())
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
     * Adds the user's identity parameters to a web app URL. Empty or null input gives an empty
     * string. Without a ?, all eight parameters, usertype included, are added after a new ?. With
     * a ?, each name whose &name= form is missing is added, and usertype is not one of them. For
     * example, page.html?x=1 gets platformCode, personId, orgaid, organame, loginPlatformCode,
     * level and versionCode after the existing x=1. The organisation name is URL-encoded and the
     * other values are not.
     */
    public static String buildUrl(String org, JyUser jyUser) {
        String url = org;
        if (TextUtils.isEmpty(url)) return "";
        StringBuilder sb = new StringBuilder(url);
        if (url.contains("?")) {
            if (!url.contains("&platformCode=")) {
                sb.append("&platformCode=" + jyUser.getPlatformCode());
            }
            if (!url.contains("&personId=")) {
                sb.append("&personId=" + jyUser.getPersonid());
            }
            if (!url.contains("&orgaid=")) {
                sb.append("&orgaid=" + jyUser.getOrgid());
            }
            if (!url.contains("&organame=")) {
                sb.append("&organame=" + URLEncoder.encode(jyUser.getOrganame()));
            }
            if (!url.contains("&loginPlatformCode=")) {
                sb.append("&loginPlatformCode=" + jyUser.getLoginPlatformCode());
            }
            if (!url.contains("&level=")) {
                sb.append("&level=" + jyUser.getLevel());
            }
            if (!url.contains("&versionCode=")) {
                sb.append("&versionCode=" + EduTools.getVersionCode(EyuApplication.I));
            }
            url = sb.toString();
        } else {
            url = url + "?"
                    + "platformCode=" + jyUser.getPlatformCode()
                    + "&personId=" + jyUser.getPersonid()
                    + "&orgaid=" + jyUser.getOrgid()
                    + "&usertype=" + jyUser.getSusertype()
                    + "&organame=" + URLEncoder.encode(jyUser.getOrganame())
                    + "&loginPlatformCode=" + jyUser.getLoginPlatformCode()
                    + "&level=" + jyUser.getLevel()
                    + "&versionCode=" + EduTools.getVersionCode(EyuApplication.I);
        }
        return url;
    }

    /**
     * Adds the user parameters first, then goes through ticket login, so the opened page gets both
     * the identity parameters and the u and ticket parameters.
     */
    public static void enterH5Browser(final String url, final JyUser jyUser, final Context context, final boolean isShowTitle) {

        ssoLoigin(buildUrl(url, jyUser), jyUser, context, isShowTitle);
    }

    /**
     * Exchanges the stored session id for a one-time ticket from the user's register service. On
     * 000000 it adds u, then ticket, and opens the page in X5BrowserActivity, with the title extra
     * set only when a title is given. Code 301999 posts a session-refresh request on the EventBus,
     * and any other code or a network error only shows a toast.
     */
    public static void ssoLoigin(final String url, final JyUser jyUser, final Context context,
                                         final boolean isShowTitle, final String tilte) {
        final String usessionid = EyuPreference.I().getString("usessionid", "");
        HttpApi.Instanse()
                .getRegisterService(jyUser.getAamifUrl())
                .getTicketByUsession(usessionid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<TicketResponse>(context) {
                    @Override
                    public void doOnNext(final TicketResponse result) {
                        if ("000000".equals(result.result)) {
                            String usessionid1 = "";
                            if (TextUtils.isEmpty(usessionid1)) {
                                usessionid1 = EyuPreference.I().getString("usessionid", "");
                            }
                            String url1 = url;
                            // The separator depends on whether the URL already has a query. Once u
                            // is added a ? is present, which is why the ticket is always added
                            // with &.
                            if (url1.contains("?")) {
                                url1 = url1 + "&u=" + usessionid1;
                            } else {
                                url1 = url1 + "?u=" + usessionid1;
                            }
                            if (TextUtils.isEmpty(jyUser.getLoginPlatformCode())) {
                                url1 = url1 + "?u=" + usessionid1;
                            }
                            if (TextUtils.isEmpty(result.ticket)) {
                                showToast("ticket为空，请重试!");
                            } else {
                                String mTicket = result.ticket;
                                Intent intent = new Intent(context, X5BrowserActivity.class);
                                // NEW_TASK lets a caller pass a non-Activity context, for which a
                                // plain startActivity call is rejected.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("url", url1 + "&ticket=" + mTicket);
                                intent.putExtra("showTitle", isShowTitle);
                                if (!TextUtils.isEmpty(tilte)) {
                                    intent.putExtra("title", tilte);
                                }
                                context.startActivity(intent);
                            }

                        } else if ("301999".equals(result.result)) {
                            showToast("获取ticket失败,请稍后重试！");
                            // This string event is the only signal that the session id needs
                            // refreshing; code that listens for it on the EventBus handles the
                            // refresh.
                            EventBus.getDefault().post("HANDLER_MESSAGE_REFRESH_USESESSIONID");
                        } else {
                            showToast("获取ticket失败：" + result.desc);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        showToast("获取ticket失败：" + t.getMessage());
                    }
                });
    }

    /**
     * Shows a toast from any thread by starting a new thread with its own Looper. Looper.loop
     * keeps that thread running to process the toast's messages.
     */
    private static void showToast(final String toast) {
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                ToastUtils.showLong(toast);
                Looper.loop();
            }
        }.start();
    }

    /**
     * Same ticket login without a title, so the browser gets no title extra.
     */
    public static void ssoLoigin(final String url, final JyUser jyUser, final Context context,
                                 final boolean isShowTitle) {
        ssoLoigin(url, jyUser, context, isShowTitle, null);
    }

    /**
     * Two row types picked by AppBean.isItemHead: heading rows show a name and content rows hold a
     * nested app grid.
     */
    private class AppAdapter extends BaseQuickAdapter<AppBean, BaseViewHolder> {
        private final int ITEM_TYPE_ONE = 1;
        private final int ITEM_TYPE_TWO = 2;
        public AppAdapter(@Nullable List<AppBean> data) {
            super(data);
            setMultiTypeDelegate(new MultiTypeDelegate<AppBean>() {
                @Override
                protected int getItemType(AppBean entity) {
                    return entity.isItemHead() ? ITEM_TYPE_ONE : ITEM_TYPE_TWO;
                }
            });
            // Each type is tied to its own layout; a type not registered here would have no layout
            // to inflate.
            getMultiTypeDelegate()
                    .registerItemType(ITEM_TYPE_ONE, R.layout.work_item_app_head_v6)
                    .registerItemType(ITEM_TYPE_TWO, R.layout.work_item_app_v6);
        }

        @Override
        protected void convert(BaseViewHolder helper, AppBean item) {
            switch (helper.getItemViewType()) {
                case ITEM_TYPE_ONE:
                    helper.setText(R.id.tv_head_name,item.getName());
                    break;
                case ITEM_TYPE_TWO:
                    // Each bind creates a new four-column grid manager and item adapter, so the
                    // nested grid always shows the list this AppBean holds at bind time.
                    final List<MyChannel> appList = item.getAppList();
                    RecyclerView rvApp = helper.getView(R.id.rv_app);
                    rvApp.setHasFixedSize(true);
                    rvApp.setNestedScrollingEnabled(false);
                    rvApp.setLayoutManager(new GridLayoutManager(getActivity(),4));

                    AppItemAdapter appItemAdapter = new AppItemAdapter(R.layout.item_maingride, appList);
                    rvApp.setAdapter(appItemAdapter);
                    break;
            }
        }
    }

    /**
     * Binds one MyChannel to a grid cell with its name, icon, unread badge and tap handler.
     */
    private class AppItemAdapter extends BaseQuickAdapter<MyChannel, BaseViewHolder> {
        public AppItemAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final MyChannel item) {
            helper.setText(R.id.name,item.name);
            // A remote logo wins and is cached on disk; a positive resId, as the synthetic 更多
            // entry has, is used only when there is no logo URL; otherwise the icon isn't set.
            if (!TextUtil.isEmpty(item.logourl))
                Glide.with(getActivity()).load(item.logourl)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into((ImageView) helper.getView(R.id.icon));
            else if(item.resId>0){
                helper.setImageResource(R.id.icon,item.resId);
            }
            // Taps are routed by strategyid. An empty value opens the full list for the 更多 entry
            // and calls enterX5Broaser for the others; 1 first fetches a jump URL; 0 first fetches
            // a login token. Any other value starts no screen but still logs analytics and clears
            // the badge.
            helper.getView(R.id.root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseActivity.addAction("MICROAPP-"+item.id);
                    if (TextUtils.isEmpty(item.strategyid)) {
                        if("更多".equals(item.name)){
                            AllAppActivity.enterIn(getActivity(),allList,categorys);
                        }else {
                            enterX5Broaser(mainActivity, item.appportalurl, jyUser, item.name, allList);
                        }
                    } else if ("1".equals(item.strategyid)) {
                        getSSoundJumpUrl(item);
                    } else if ("0".equals(item.strategyid)) {
                        getLoginToken(mainActivity, item.appportalurl, jyUser,item.name,allList);
                    }
                    //友盟事件
                    addThirdAppEvent(getActivity(), item.name);
                    // Clears the badge only when the item had an unread marker; setAppOnclick
                    // marks it read and sets up the deferred refresh.
                    if(!TextUtil.isEmpty(item.content)){
                        setAppOnclick(item);
                    }
                }
            });

            // The badge shows whenever getNewMessage or a cache load left a non-empty content
            // marker. INVISIBLE keeps the badge's space, so cell layouts stay the same size.
            if(!TextUtil.isEmpty(item.content)){
                helper.getView(R.id.tv_count).setVisibility(View.VISIBLE);
            }else {
                helper.getView(R.id.tv_count).setVisibility(View.INVISIBLE);
            }

        }
    }

    /**
     * Central static router used by every tap path. It takes the last path segment of the URL as
     * appName and compares it in order against native codes, package names and an article page
     * path. The first match opens a native screen, an installed app or a ticket flow, and an
     * unmatched URL goes through buildUrl and ticket login.
     */
    public static final void enterX5Broaser(final BaseActivity context, String url, JyUser mJyUser, String titleName, ArrayList<MyChannel> allList) {
        // A null user falls back to the object stored under eyu.user; if that is also missing, the
        // method returns without doing anything.
        if (mJyUser == null) {
            mJyUser = (JyUser)EyuApplication.I.readObject("eyu.user");
        }
        if (mJyUser == null)
            return;
        if (TextUtil.isEmpty(url)||"建设中".equals(url)) {
            ToastUtil.showToast(context, "建设中...");
            return;
        }
        // For example, a/b/native_825 gives native_825. A URL with no slash is used whole, because
        // lastIndexOf returns −1 and the substring starts at 0.
        String appName = url.substring(url.lastIndexOf("/") + 1);
        Log.d("T9", "shouldOverrideUrlLoading, url = " + url + ", appName = " + appName);
        // Code native_820 records an action and opens ArchivesActivity, or the join-class dialog
        // when noJoinClass holds.
        if (appName.equals("native_820")) {
            BaseActivity.addAction("DISCOVER-JXB005");
            if (noJoinClass(mJyUser)) {
                showNoClassDialog(context);
            } else {
                Intent intent = new Intent(context, ArchivesActivity.class);
                context.startActivity(intent);
            }
        } else if (appName.equals("native_832")) {
        } else if (url.contains("/article_normal_others.html")) {
            Map<String, String> maps = NetUtil.URLRequest(url);
            String articleId = maps.get("articleid");
            String platformCode = maps.get("platformcode");
            if (TextUtil.isEmpty(platformCode)) {
                platformCode = mJyUser.getPlatformCode();
            }
            if (!TextUtil.isEmpty(articleId)) {
                ArticleDetailActivity.launchSelf(context, articleId, platformCode);
            } else {
                final boolean isShowTitle = !url.contains("showTitle=false");
                ssoLoigin(url, mJyUser, context, isShowTitle);
            }
        } else if (appName.equals("native_831")) {//错题本
            Intent intent = new Intent(context, ErrorNoteActivity.class);
            intent.putExtra("appTitle", titleName);
            context.startActivity(intent);
        } else if (url.contains("/article_normal_others.html")) {
            Map<String, String> maps = NetUtil.URLRequest(url);
            String articleId = maps.get("articleid");
            String platformCode = maps.get("platformcode");
            if (TextUtil.isEmpty(platformCode)) {
                platformCode = mJyUser.getPlatformCode();
            }
            if (!TextUtil.isEmpty(articleId)) {
                ArticleDetailActivity.launchSelf(context, articleId, platformCode);
            } else {
                final boolean isShowTitle = !url.contains("showTitle=false");
                ssoLoigin(url, mJyUser, context, isShowTitle);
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
            doStartThridpartApp(context, "whty.app.netread", "whty.app.netread.ui.MainActivity");
        } else if (appName.equals("native_901")) {
            doStartThridpartApp(context, "com.cylalix.hxx", "com.cylalix.hxx.practicenew.PracticeMainActivity");
        } else if (appName.equals("cn.com.homedoor.phonecal")) {
            doStartMinxingApp(context, mJyUser);
        } else if (appName.equals("native_825")) {
            BaseActivity.addAction("DISCOVER-JXB002");
            if (noJoinClass(mJyUser)) {
                showNoClassDialog(context);
            } else {
                final JyUser mUser = mJyUser;
                CheckAssociateUtils.checkAssociate(context, new CheckAssociateUtils.CallBack() {

                    @Override
                    public void next() {
                        if (mUser.getUsertype().equals(UserType.TEACHER.toString())) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("type", "work_teacher_home");
                            UmengEvent.addEvent(context, "action_job", map);
                            Intent intent = new Intent(context, WorkListTeacherActivity.class);
                            context.startActivity(intent);
                        } else if (mUser.getUsertype().equals(UserType.PARENT.toString())
                                || mUser.getUsertype().equals(UserType.STUDENT.toString())) {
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
        } else if (appName.equals("native_826")) {
            BaseActivity.addAction("DISCOVER-JXB006");
            Intent intent = new Intent(context, NotifyCenterActivity.class);
            context.startActivity(intent);
        } else if (appName.equals("native_823")) {
            if (mJyUser == null) return;
            Intent intent = new Intent(context, DiscoveryNotifyCenterActivity.class);
            if (TextUtil.isEmpty(titleName)) {
                try {
                    String path = url.substring(0, url.lastIndexOf("/"));
                    titleName = URLDecoder.decode(path.substring(path.lastIndexOf("/") + 1), "UTF-8");
                } catch (Exception e) {
                    titleName = "";
                }
            }
            intent.putExtra("appTitle", titleName);
            context.startActivity(intent);
        } else if (appName.equals("native_827")) {
            BaseActivity.addAction("DISCOVER-JXB003");
            MobClass.login(context);
        } else if (appName.equals("native_828")) {
            BaseActivity.addAction("DISCOVER-JXB004");
            Intent intent = new Intent(context, ClassRecordsActivity.class);
            context.startActivity(intent);
        } else if (appName.equals("native_829")) {
            BaseActivity.addAction("DISCOVER-JXB007");
            Intent intent = new Intent(context, net.cylalix.app.eyu.ui.resources.ResourcesMainActivity.class);
            context.startActivity(intent);
        } else if (appName.equals("native_830")) {
            Intent intent = new Intent(context, NetdiskMainActivity.class);
            context.startActivity(intent);
        } else if (appName.equals("com.kedacom.platform2mc")) {
            doStartThridpartApp(context, "com.kedacom.platform2mc", "com.kedacom.platform2mc.ui.MainActivity");
        } else if (appName.equals("com.polycom.cmad.mobile.android.phone")) {
            doStartThridpartApp(context, "com.polycom.cmad.mobile.android.phone", "com.polycom.cmad.mobile.android.phone.PhoneStartActivity");
        } else if(appName.equals("com.edusoa.nmjspx")){
            startThridAppWithParma("com.edusoa.nmjspx", "com.uzmap.pkg.EntranceActivity",mJyUser,context);
        } else if(appName.equals("native_824")){
            context.checkPermissions(PERMISSION_REQUESTCODE_CAMERA_SAN, permissions_camera);
        } else {

            // The title bar shows unless the URL contains showTitle=false.
            final boolean isShowTitle = !url.contains("showTitle=false");
            // Admin URLs get the scope for the user's level: area name and code for levels 1 and
            // 2, organisation name and id for level 3. Other levels add nothing, and none of these
            // values is encoded.
            if (url.contains("isadmin=true")) {
                if (mJyUser.getLevel() == 1) {
                    url = url + "&idName=" + mJyUser.getAreaName();
                    url = url + "&id=" + mJyUser.getAreaCode();
                } else if (mJyUser.getLevel() == 2) {
                    url = url + "&idName=" + mJyUser.getAreaName();
                    url = url + "&id=" + mJyUser.getAreaCode();
                } else if (mJyUser.getLevel() == 3) {
                    url = url + "&idName=" + mJyUser.getOrganame();
                    url = url + "&id=" + mJyUser.getOrgid();
                }
            }
            ssoLoigin(buildUrl(url, mJyUser), mJyUser, context, isShowTitle);
        }
    }

    /**
     * Fetches a ticket the same way as ssoLoigin and passes it as the ticket extra to an explicit
     * component. If startActivity throws, for example because the package isn't installed, it
     * shows a toast and opens a download page instead. Code 301999 leads to no action here.
     */
    public static void startThridAppWithParma(final String packageName, final String activityName, JyUser mJyUser,final Context mContext) {
        String usessionid = "";
        usessionid = EyuPreference.I().getString("usessionid", "");

        HttpApi.Instanse().getRegisterService(mJyUser.getAamifUrl())
                .getTicketByUsession(usessionid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<TicketResponse>(mContext) {
                    @Override
                    public void doOnNext(TicketResponse result) {
                        if ("000000".equals(result.result)) {
                            if (TextUtils.isEmpty(result.ticket)) {
                                ToastUtils.showShort("ticket未空，请重新加载!");
                            } else {
                                String mTicket= result.ticket;
                                try {
                                    Intent i = new Intent(Intent.ACTION_VIEW);
                                    i.setClassName(packageName, activityName);
                                    Bundle b = new Bundle();
                                    b.putString("ticket", mTicket);
                                    i.putExtras(b);
                                    mContext.startActivity(i);
                                } catch (Exception e) {
                                    ToastUtil.showToast(EyuApplication.context, "请先安装该程序");
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    Uri content_url = Uri.parse("http://teacher-training.example/download.html");
                                    intent.setData(content_url);
                                    mContext.startActivity(intent);
                                }
                            }
                        } else if ("301999".equals(result.result)) {

                        } else {
                            ToastUtils.showShort("获取ticket失败：" + result.desc);
                        }
                    }
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        ToastUtils.showShort("获取ticket失败：" + t.getMessage());
                    }
                });
    }

    /**
     * Builds a login service intent with an explicit component, which Android requires for
     * startService since Lollipop, and adds the ticket and login platform code.
     */
    public static void startMinXingService(Context context, String ticket, String loginPlatformCode) {
        Intent intentService = new Intent("mx.action.login");
        intentService.setComponent(new ComponentName("cn.com.mhearts.tianyu", "cn.com.homedoor.TianyuService"));
        intentService.putExtra("ticket", ticket);
        intentService.putExtra("loginPlatformCode", loginPlatformCode);
        context.startService(intentService);
    }

    /**
     * Opens the other app's start screen with the same ticket and login platform code as the
     * service intent.
     */
    public static void startMinXingActivity(Context context, String ticket, String loginPlatformCode) {
        Intent intentActivity = new Intent(Intent.ACTION_VIEW);
        intentActivity.setClassName("cn.com.mhearts.tianyu", "cn.com.homedoor.ui.activity.SplashActivity");
        intentActivity.putExtra("ticket", ticket);
        intentActivity.putExtra("loginPlatformCode", loginPlatformCode);
        context.startActivity(intentActivity);
    }

    /**
     * On a valid ticket it starts the service and then the activity. If either throws, it opens
     * the first download page; if that launch also throws, it falls back to the second page. Code
     * 301999 does nothing and other codes show the server description.
     */
    public static void doStartMinxingApp(final Context context, final JyUser mJyUser) {
        String usessionid = "";
        usessionid = EyuPreference.I().getString("usessionid", "");
        HttpApi.Instanse()
                .getRegisterService(mJyUser.getAamifUrl())
                .getTicketByUsession(usessionid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<TicketResponse>(context) {
                    @Override
                    public void doOnNext(TicketResponse result) {
                        if ("000000".equals(result.result)) {
                            if (TextUtils.isEmpty(result.ticket)) {
                                ToastUtils.showShort("ticket未空，请重新加载!");
                            } else {
                                try {
                                    String mTicket= result.ticket;
                                    // The service is started first, so an exception here skips the
                                    // activity start and goes straight to the fallback pages.
                                    startMinXingService(context, mTicket, mJyUser.getLoginPlatformCode());
                                    startMinXingActivity(context, mTicket, mJyUser.getLoginPlatformCode());
                                } catch (Exception e) {
                                    try {
                                        ToastUtil.showToast(EyuApplication.context, "请先安装该程序");
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        Uri content_url = Uri.parse("http://video-meeting.example:8088/download.php");
                                        intent.setData(content_url);
                                        context.startActivity(intent);
                                    } catch (Exception e1) {
                                        ToastUtil.showToast(EyuApplication.context, "请先安装该程序");
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        Uri content_url = Uri.parse("http://teacher-training.example/download.html");
                                        intent.setData(content_url);
                                        context.startActivity(intent);
                                    }
                                }
                            }

                        } else if ("301999".equals(result.result)) {
                        } else {
                            ToastUtils.showShort("获取ticket失败：" + result.desc);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        ToastUtils.showShort("获取ticket失败：" + t.getMessage());
                    }
                });
    }

    /**
     * Starts an explicit component with ACTION_MAIN in a new task. If the package or activity is
     * missing, startActivity throws and only a toast is shown.
     */
    public static void doStartThridpartApp(Context context, String packageName, String activityName) {
        try {
            Intent runIntent = new Intent(Intent.ACTION_MAIN);
            runIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            runIntent.setClassName(packageName, activityName);
            context.startActivity(runIntent);
        } catch (Exception e) {
            ToastUtil.showToast(EyuApplication.context, "请先安装该程序");
        }
    }

    /**
     * Opens a URL in the in-app browser directly from this fragment, without adding parameters or
     * fetching a ticket.
     */
    private void gotoX5BrowserActivity(final String url, final boolean isShowTitle) {
        final Intent intent = new Intent(mainActivity, X5BrowserActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", url);
        intent.putExtra("showTitle", isShowTitle);
        startActivity(intent);
    }

    /**
     * Static form for callers that have an Activity; it also skips parameters and ticket login.
     */
    public static void enterX5BrowserActivity(Activity context, String url, boolean isShowTitle) {
        final Intent intent = new Intent(context, X5BrowserActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", url);
        intent.putExtra("showTitle", isShowTitle);
        context.startActivity(intent);
    }

    /**
     * True only for a non-null user whose type is 0, whose class id is empty and whose group list
     * is null or empty; a null user gives false, so no dialog is shown.
     */
    private static boolean noJoinClass(JyUser jyUser) {
        return jyUser != null
                && "0".equals(jyUser.getUsertype())
                && TextUtils.isEmpty(jyUser.getClassid())
                && (jyUser.getNewGroupsBeans() == null || jyUser.getNewGroupsBeans().size() == 0);
    }

    /**
     * The OK button dismisses the dialog and opens JoinClassWithQrActivity, and cancel only
     * dismisses it. Both buttons come from the custom layout, which replaces the builder's own
     * title, message and divider.
     */
    private static void showNoClassDialog(final BaseActivity context) {
        final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        View updateIdView = inflater.inflate(R.layout.no_class_dialog_view,
                null);
        Button cancel = (Button) updateIdView
                .findViewById(R.id.update_id_cancel);
        Button ok = (Button) updateIdView
                .findViewById(R.id.update_id_ok);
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
                Intent intent = new Intent(context,
                        JoinClassWithQrActivity.class);
                context.startActivity(intent);
            }
        });
        dialogBuilder.setCustomView(updateIdView);
        dialogBuilder.withTitle(null)
                .withMessage(null)
                .withDividerColor(null).show();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Sends a GET request for the user's score summary, built from the login platform code,
     * platform code, person id and susertype. When result is 000000, the two page URLs from the
     * response are stored in fields; failures and parse errors leave the old values.
     */
    private void getPointExp() {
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
                        String resultCode = jsonObject.optString("result");
                        if (resultCode.equals("000000")) {
                            jsonObject.optString("exTotal");
                            jsonObject.optString("exYearTotal");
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
        StringBuilder totalAppInteface = new StringBuilder(HttpActions.EDUOPEN + "/score/totalApp");
        totalAppInteface.append("?loginPlatformCode=" + mLoginPlatformCode);
        totalAppInteface.append("&platformCode=" + mPlatformCode);
        totalAppInteface.append("&personId=" + jyUser.getPersonid());
        totalAppInteface.append("&susertype=" + jyUser.getSusertype());

        manager.startLoadGet(totalAppInteface.toString(), null);
    }

    /**
     * Requests the teacher experience detail for the current person id; only the url field of a
     * 000000 response is kept.
     */
    private void getTeacherExpDetail() {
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
                        String resultCode = jsonObject.optString("result");
                        if (resultCode.equals("000000")) {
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

        String s = "?personId=" + jyUser.getPersonid();
        manager.startLoadGet("https://edu-portal.example/expDetail/teacherExpDetail" + s, null);
    }

    public void getUserCoin(AdmireRequest request) {
    }

    /**
     * Writes unread markers into each channel's content field. If the stored native_820 flag is
     * set, only the channel named 班级圈 is marked, with native_820. Otherwise, channels for which
     * showDot returns false are matched by id against the id in each message's JSON content, and
     * the full JSON of the last matching message is stored. No content is cleared here, and null
     * messages leave every channel unchanged.
     */
    public void getNewMessage(List<MyChannel> channels){
        List<Message> messages = DataFactory.getNewApp();
        if (messages != null) {
            for (MyChannel item : channels) {
                if (EyuPreference.I().getBoolean("native_820", false)) {
                    if ("班级圈".equals(item.name)) {
                        item.content = "native_820";
                    }
                } else {
                    boolean hasNew = DataFactory.showDot(jyUser,item);
                    if(!hasNew) {
                        for (Message msg : messages) {
                            String content = msg.getContent();
                            if (!TextUtil.isEmpty(content)) {
                                try {
                                    JSONObject jsonObject = new JSONObject(content);
                                    String id = jsonObject.optString("id");
                                    if(item.id!=null && item.id.equals(id)){
                                        item.content=content;
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Marks the tapped channel's message as read based on its marker. native_820 marks the archive
     * message read; create followed by the id, for example create42 for id 42, saves the
     * new-update state; any other marker is the message JSON and is passed on as read. The marker
     * is then cleared here and in allList, and the adapter refresh waits until onPause.
     */
    public void setAppOnclick(MyChannel channel){
        if ("native_820".equals(channel.content)) {
            DataFactory.setArchiveMessageHasRead();
        }else if(("create"+channel.id).equals(channel.content)){
            DataFactory.saveNewUpdate(jyUser,channel);
        } else {
            DataFactory.setAppMessageHasRead(channel.content);
        }
        channel.content = "";
        shoudUpdate=true;
        refreshAllList(channel);
    }

    /**
     * Objects in allList can differ from the tapped one after updateData, so the first entry with
     * the same name is cleared to keep the full list in step.
     */
    private void refreshAllList(MyChannel channel){
        for (MyChannel item:allList){
            if(channel.name.equals(item.name)){
                item.content="";
                break;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(shoudUpdate) adapter.notifyDataSetChanged();
        shoudUpdate=false;
    }

    /**
     * A MyChannel posted on the EventBus clears the marker of every channel with its id in both
     * lists. If the posted channel's content is native_820, every other channel's marker is
     * cleared as well. For example, a post with id 7 and content native_820 clears all channels.
     */
    public void onEventMainThread(MyChannel bundle) {
        for (MyChannel item : myChannels) {
            if(item.id!=null && item.id.equals(bundle.id)){
                item.content="";
            }else if("native_820".equals(bundle.content)){
                item.content="";
            }
        }
        for (MyChannel item:allList){
            if(item.id!=null && item.id.equals(bundle.id)){
                item.content="";
            }else if("native_820".equals(bundle.content)){
                item.content="";
            }
        }
        adapter.notifyDataSetChanged();
    }

    boolean hasRefresh=false;
    boolean hasLoad=false;
    /**
     * Set by setAppOnclick and reset in onPause, so one adapter refresh covers any number of badge
     * clears made before leaving the tab.
     */
    boolean shoudUpdate=false;

    /**
     * Builds the quick-action popup. It first posts display_shadow, and every dismiss path (item
     * tap, menu or back key, a touch released outside the list, and the dismiss listener) posts
     * dismiss_shadow. Items are told apart by the text from PopAdapter.
     */
    private void initFilterMenu() {
        notifyMainDisplayShadow();
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
        final View menuView = inflater.inflate(R.layout.popup_window_message,
                null);
        final ListView expandListView = (ListView) menuView
                .findViewById(R.id.listView1);

        expandListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mFilterPopupWindow != null) {
                    mFilterPopupWindow.dismiss();
                    notifyMainDismissShadow();
                }
                // PopAdapter items are Strings, and the switch below compares them with the case
                // labels; text that matches no label does nothing.
                String item = (String) (expandListView.getAdapter().getItem(position));

                switch (item) {
                    case "发起讨论":
                        ClassCreateOftenGroupActivity.enterIn(
                                getActivity(),
                                jyUser.getOrgid(),
                                ClassCreateOftenGroupActivity.CREATE_GROUP_TYPE_FOR_MESSAGE,
                                jyUser.getOrganame(), null, 0);
                        break;
                    case "发文章":
                        Intent articleIntent = new Intent(getActivity(),
                                ImagesSelectorActivity.class);
                        startActivity(articleIntent);
                        break;
                    case "发通知":
                        Intent intent = new Intent(getActivity(),
                                ClassNotifyCreateActivity.class);
                        startActivity(intent);
                        BaseActivity.addAction("MESSAGE-JXB0015-1");
                        break;
                    case "布置练习":
                        BaseActivity.addAction("DISCOVER-JXB002-1");
                        HashMap<String, String> map = new HashMap<>();
                        map.put("type", "work_teacher_publish_home");
                        UmengEvent.addEvent(getActivity(),
                                "action_job", map);
                        Intent intent2 = new Intent(getActivity(), WorkArrangeActivity.class);
                        startActivity(intent2);
                        break;
                    case "练习":
                        Intent intent1 = new Intent(getActivity(),
                                WorkListStudentActivity.class);
                        startActivity(intent1);
                        break;
                    case "扫一扫":
                        // Goes through the fragment's own permission check, so the camera result
                        // comes back to this fragment and not to the activity.
                        checkPermissions(PERMISSION_REQUESTCODE_CAMERA_SAN, permissions_camera);
                        break;
                    case "发起聊天":
                        // Clears any earlier contact selection before starting a new chat. User
                        // types 0 and 2 get ContactActivity and the others get
                        // AddressBookActivity, both opened with editType 1.
                        SelectManager.clear();
                        Intent intent22;
                        if (jyUser.getUsertype().equals("0") || jyUser.getUsertype().equals("2")) {
                            intent22 = new Intent(getActivity(), ContactActivity.class);
                        } else {
                            intent22 = new Intent(getActivity(), AddressBookActivity.class);
                        }
                        intent22.putExtra("editType", 1);
                        startActivity(intent22);
                        ((MainActivity) getActivity()).addAction("ME-JXB006");
                        break;
                    case "添加好友":
                        intent22 = new Intent(getActivity(), AddContactActivity.class);
                        startActivity(intent22);
                        break;
                }
            }
        });
        expandListView.setAdapter(new PopAdapter(getActivity()));
        mFilterPopupWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        expandListView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the first key event counts, so holding the key down doesn't dismiss the
                // popup again. Returning false lets the list still handle the key.
                if ((keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK)
                        && event.getRepeatCount() == 0) {
                    if (mFilterPopupWindow != null && mFilterPopupWindow.isShowing()) {
                        mFilterPopupWindow.dismiss();
                        notifyMainDismissShadow();
                    }
                }
                return false;
            }
        });

        mFilterPopupWindow.setTouchable(true);
        mFilterPopupWindow.setFocusable(true);
        // Compares the release point with the list's hit rectangle in the menu view's coordinates
        // and dismisses on release outside it. Returning true takes every touch on the menu's
        // background.
        menuView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                View mLayout = (View) menuView.findViewById(R.id.listView1);
                int x = (int) event.getX();
                int y = (int) event.getY();
                Rect rect = new Rect();
                mLayout.getHitRect(rect);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (!rect.contains(x, y)) {
                        if (mFilterPopupWindow != null && mFilterPopupWindow.isShowing()) {
                            mFilterPopupWindow.dismiss();
                            notifyMainDismissShadow();
                        }
                    }
                }
                return true;
            }
        });
        // 设置弹出窗外可点击
        mFilterPopupWindow.setOutsideTouchable(true);
        mFilterPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mFilterPopupWindow.update();
        mFilterPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                notifyMainDismissShadow();
            }
        });
    }

    /**
     * Below Android M permissions are granted at install time, so the scanner opens at once. From
     * M on, the first missing permission requests the whole array and waits for
     * onRequestPermissionsResult, and if all are granted the scanner opens at once with request
     * set to false.
     */
    protected void checkPermissions(int requestCode, @NonNull String[] permissions) {
        if (shouldCheckPermission()) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {

                    net.cylalix.app.eyu.log.Log.d("Fragment onRequestPermissionsResult request：" + requestCode);

                    requestPermissions(permissions, requestCode);
                    return;
                }
            }
            onRequestPermissionsSuccess(false, requestCode);
        } else {
            onRequestPermissionsSuccess(false, requestCode);
        }
    }

    private boolean shouldCheckPermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    @Override
    public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults) {
        net.cylalix.app.eyu.log.Log.d("Fragment onRequestPermissionsResult：" + permsRequestCode);
        super.onRequestPermissionsResult(permsRequestCode, permissions, grantResults);
        if (permsRequestCode == PERMISSION_REQUESTCODE_CAMERA_SAN) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    onRequestPermissionsFailed(permsRequestCode, grantResults);
                    return;
                }
            }
            onRequestPermissionsSuccess(true, permsRequestCode);
        }

    }

    /**
     * The request flag shows whether a dialog was involved, and neither branch uses it.
     */
    protected void onRequestPermissionsSuccess(boolean request, int requestCode) {
        switch (requestCode) {
            case PERMISSION_REQUESTCODE_CAMERA_SAN:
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

    /**
     * Sends the user's identity and the channel's strategyid to get the app URL, then routes it
     * with the channel name and no full list. A non-000000 result is ignored, and a network error
     * shows its message, which String.valueOf turns into the text null when absent.
     */
    public void getSSoundJumpUrl(final MyChannel item) {
        final JyUser jyUser = EyuApplication.I.getJyUser();
        HashMap<String,Object> request=new HashMap();
        request.put("loginPlatformCode",jyUser.getLoginPlatformCode());
        request.put("personid",jyUser.getPersonid());
        request.put("strategyid",item.strategyid);
        request.put("usertype",jyUser.getUsertype());

        HttpApi.Instanse().getsSoundService().getAppUrl(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<SSoundResp>(mainActivity) {
                    @Override
                    public void doOnNext(SSoundResp result) {
                        if ("000000".equals(result.result)) {
                            enterX5Broaser(mainActivity, result.appUrl, jyUser,item.name,null);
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
     * Builds the request and routes the result from the jyUser field, not from the mJyUser
     * parameter. A 000000 result stores the login token under sound_token before the original URL
     * is routed, so the opened app can read it.
     */
    public void getLoginToken(final BaseActivity context,final String url,final JyUser mJyUser, final String titleName,final ArrayList<MyChannel> allList) {
        HashMap<String,Object> request=new HashMap();
        request.put("loginPlatformCode",jyUser.getLoginPlatformCode());
        request.put("personid",jyUser.getPersonid());
        request.put("usertype",jyUser.getUsertype());
        HttpApi.Instanse().getsSoundService().getLoginToken(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<SSoundResp>() {
                    @Override
                    public void doOnNext(SSoundResp result) {
                        if ("000000".equals(result.result)) {
                            PreferencesUtil.setStringData(EyuApplication.I, "sound_token", result.loginToken);
                            enterX5Broaser(mainActivity, url, jyUser,titleName,allList);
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
     * titleBar is null once the view is unbound, and this method can run from onActivityResult, so
     * the call is skipped then.
     */
    private void setNoticeNum(){
        if(titleBar!=null) titleBar.setNoticeNum(mainActivity.getWaitDealNum());
    }

    private void loadData(){
        // Sorts the ad list before showing it, and falls back to the one-page placeholder on
        // errors, bad result codes or an empty list. isDetached and the null check on adView skip
        // callbacks that arrive after the view is gone.
        DataFactory.getAdData(mainActivity,new BaseSubscriber<AdBean>() {
            @Override
            public void onError(Throwable t) {
                super.onError(t);
                if(!isDetached() && adView!=null) adView.setData(initBannerDater());
            }

            @Override
            public void doOnNext(AdBean result) {
                if (!isDetached()&& adView!=null) {
                    if (result != null && "000000".equals(result.result)) {
                        hasLoad = true;
                        if (result.data != null && result.data.size() > 0) {
                            Collections.sort(result.data);
                            adView.setData(result.data);
                        }else {
                            adView.setData(initBannerDater());
                        }
                    } else {
                        adView.setData(initBannerDater());
                    }
                }
            }
        });

        // Started right after the ad request without waiting for its result, so ads and apps load
        // side by side.
        loadApp();
    }

    /**
     * Shows the cache first for a fast start, then the server list. Categories come from the JSON
     * that getMyAppList stored in the first cached channel. A server response with an empty list
     * keeps the cached view on screen.
     */
    private void loadApp(){
        new AsyncTask<Void,Void,Void>() {
            List<MyChannel> datas;
            @Override
            protected Void doInBackground(Void... voids) {
                datas = dataHelepr.getCashData();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if(datas!=null && datas.size()>0){
                    categorys=new Gson().fromJson(datas.get(0).categorys,new TypeToken<List<AppCategoryBean>>(){}.getType());
                }
                rebuildAppData(datas,false);
                DataFactory.getMainData(mainActivity,new BaseSubscriber<MainAppResponse>() {
                    @Override
                    public void doOnNext(MainAppResponse result) {
                        if(result!=null && result.microappList!=null && result.microappList.size()>0){
                            hasRefresh=true;
                            categorys=result.categorys;
                            rebuildAppData(result.microappList,true);
                        }
                    }
                });
            }
        }.execute();
    }

    /**
     * Order matters. allList gets the markers first, myChannels then shares the same marked
     * objects, and getMyAppList needs the sorted myChannels. The list is saved only when isUpdate
     * is true, so cached data isn't written back to its own cache.
     */
    private void rebuildAppData(List<MyChannel> datas,boolean isUpdate){
        myChannels.clear();
        allList.clear();
        allList.addAll(datas);
        getNewMessage(allList);
        myChannels.addAll(datas);
        Collections.sort(myChannels);
        getMyAppList();
        adapter.notifyDataSetChanged();
        if(isUpdate) dataHelepr.saveDataNoChange(myChannels);
    }

    @Override
    public void updateData() {
        myChannels.clear();
        List<MyChannel> datas = dataHelepr.getCashData();
        myChannels.addAll(datas);
        getMyAppList();
        adapter.notifyDataSetChanged();
    }

    /**
     * Finds a channel by name and copies its appseq onto the given item; it returns false when no
     * name matches.
     */
    private boolean findMyChannel(MyChannel item, List<MyChannel> myChannels) {
        for (MyChannel myItem:myChannels){
            if(myItem.name.equals(item.name)) {
                item.appseq = myItem.appseq;
                return true;
            }
        }
        return false;
    }

    /**
     * Any posted channel list triggers a full cache-then-server reload; the posted list itself
     * isn't used.
     */
    public void onEventMainThread(List<MyChannel> list) {
        loadApp();
    }

    /**
     * Posts a broadcast Bundle for Bundle subscribers; this fragment's own Bundle handler ignores
     * it.
     */
    public void notifyMainDisplayShadow() {
        Bundle bundle = new Bundle();
        bundle.putString("broadcast", "display_shadow");
        EventBus.getDefault().post(bundle);
    }

    public void notifyMainDismissShadow() {
        Bundle bundle = new Bundle();
        bundle.putString("broadcast", "dismiss_shadow");
        EventBus.getDefault().post(bundle);
    }



    private void getUserLevel() {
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
                            if (result != null && "000000".equals(result.result)){
                            }
                        }
                    }
                });
    }

    /**
     * Values below 10000 are shown as they are. Larger values are shown in units of ten thousand
     * with one decimal and the suffix 万 at 12dp. For example, 12345 gives 1.2345, shown as 1.2万.
     * The decimal separator follows the default locale.
     */
    private void setNumText(TextView textView, int num) {
        if (textView != null) {
            String str = num + "";
            if(num >= 10000) {
                float a = num / 10000f;
                str = String.format("%.1f", a);
                str += "万";
                Spannable spannable = new SpannableString(str);
                AbsoluteSizeSpan spanSize = new AbsoluteSizeSpan(DisplayUtil.dip2px(getActivity(), 12));//单位dp
                spannable.setSpan(spanSize, str.length() - 1, str.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                textView.setText(spannable);
            } else {
                textView.setText(str);
            }
        }
    }

    /**
     * Empty text shows 0. Text with a dot is parsed as a double and shown rounded, for example
     * 12.5 gives 13, or scaled as in the int version, for example 15250.5 gives 1.5万. Other text
     * is parsed as an int, so non-numeric or out-of-range text throws NumberFormatException.
     */
    private void setNumText(TextView textView, String text) {
        if (textView != null) {
            if (TextUtil.isEmpty(text)) {
                textView.setText("0");
            } else if (text.contains(".")) {
                double a = Double.parseDouble(text);
                String str = a + "";
                if (a >= 10000) {
                    a = a / 10000f;
                    str = String.format("%.1f", a);
                    str += "万";
                    Spannable spannable = new SpannableString(str);
                    AbsoluteSizeSpan spanSize = new AbsoluteSizeSpan(DisplayUtil.dip2px(getActivity(), 12));//单位dp
                    spannable.setSpan(spanSize, str.length() - 1, str.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    textView.setText(spannable);
                } else {
                    str = String.format("%.0f", a);
                    textView.setText(str);
                }
            } else {
                int num = Integer.parseInt(text);
                String str = num + "";
                if(num >= 10000) {
                    float a = num / 10000f;
                    str = String.format("%.1f", a);
                    str += "万";
                    Spannable spannable = new SpannableString(str);
                    AbsoluteSizeSpan spanSize = new AbsoluteSizeSpan(DisplayUtil.dip2px(getActivity(), 12));//单位dp
                    spannable.setSpan(spanSize, str.length() - 1, str.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    textView.setText(spannable);
                } else {
                    textView.setText(str);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode==Activity.RESULT_OK && data != null) {
            int waitDealNum = data.getIntExtra("waitDealNum", 0);
            mainActivity.setWaitDealNum(waitDealNum);
            mainActivity.setWaitDealNumTip();
            setNoticeNum();
        }
    }

    /**
     * Rebuilds appList as a single row. If categorys is empty, a default other category is added.
     * Every channel gets the categories as JSON, which is what loadApp reads back from the cache.
     * Only channels with personClassify 0 are shown, sorted, with a synthetic 更多 entry at the end.
     * For example, five channels of which three are 0 give a grid of four cells.
     */
    private void getMyAppList(){
        appList.clear();
        if(categorys==null || categorys.size()==0){
            categorys=new ArrayList<>();
            categorys.add(new AppCategoryBean("other","其他"));
        }
        List<MyChannel> listShow=new ArrayList<>();
        if(myChannels!=null && myChannels.size()>0){
            for (MyChannel item:myChannels){
                item.categorys=new Gson().toJson(categorys);
                if("0".equals(item.getPersonClassify())){
                    listShow.add(item);
                }
            }
        }
        Collections.sort(listShow);
        // The synthetic entry has a local drawable and an empty strategyid, so the cell tap
        // handler opens the full app list when it sees the name 更多.
        MyChannel more=new MyChannel(); more.name="更多"; more.resId=R.drawable.allnew;
        listShow.add(more);
        appList.add(new AppBean(listShow));
    }
}

package net.cylalix.app.eyu.ui.tabspec;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.EmptyUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.cylalix.eschoolbag.mobclass.fileselector.utils.TextUtil;
import com.cylalix.eschoolbag.mobclass.util.PreferencesUtil;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.event.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.EyuPreference;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.db.DaoSession;
import net.cylalix.app.eyu.db.Message;
import net.cylalix.app.eyu.db.MessageDao;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.entity.WorkTimerBean;
import net.cylalix.app.eyu.http.async.AsyncTask;
import net.cylalix.app.eyu.manager.AbstractWebLoadManager;
import net.cylalix.app.eyu.manager.BaseWebLoadManager;
import net.cylalix.app.eyu.manager.JyUserPaserManager;
import net.cylalix.app.eyu.manager.WorkTimeManager;
import net.cylalix.app.eyu.recast.http.subscriber.BaseSubscriber;
import net.cylalix.app.eyu.recast.module.api.HttpApi;
import net.cylalix.app.eyu.recast.utils.ToastUtils;
import net.cylalix.app.eyu.tim.timApp.utils.PageShowUtils;
import net.cylalix.app.eyu.ui.MainActivity;
import net.cylalix.app.eyu.ui.SSoundActivity;
import net.cylalix.app.eyu.ui.UserType;
import net.cylalix.app.eyu.ui.addressbook.AttensListActivity;
import net.cylalix.app.eyu.ui.addressbook.FansListActivity;
import net.cylalix.app.eyu.ui.addressbook.MyQrCodeInfoActivity;
import net.cylalix.app.eyu.ui.article.HarvestActivity;
import net.cylalix.app.eyu.ui.article.MyCollectionActivity;
import net.cylalix.app.eyu.ui.article.MyContributeActivity;
import net.cylalix.app.eyu.ui.article.moudle.AdmireRequest;
import net.cylalix.app.eyu.ui.classinfo.ClassWorkTimeCompleteSettingActivity;
import net.cylalix.app.eyu.ui.classinfo.ClassWorkTimeUnSettingActivity;
import net.cylalix.app.eyu.ui.classmanagement.ClassManagementListActivity;
import net.cylalix.app.eyu.ui.contact.ContactActivity;
import net.cylalix.app.eyu.ui.gateway.X5BrowserActivity;
import net.cylalix.app.eyu.ui.register.AssociateCheckActivity;
import net.cylalix.app.eyu.ui.settings.SettingPreviewH5Activity;
import net.cylalix.app.eyu.ui.settings.SettingsActivity;
import net.cylalix.app.eyu.ui.settings.UserInfoActivity;
import net.cylalix.app.eyu.ui.spatial.api.AamAttenManager;
import net.cylalix.app.eyu.ui.spatial.view.SpatialFriendsActivity;
import net.cylalix.app.eyu.ui.tabspec.bean.DataFactory;
import net.cylalix.app.eyu.ui.tabspec.bean.RedFlower;
import net.cylalix.app.eyu.ui.tabspec.bean.UserLevel;
import net.cylalix.app.eyu.utils.DensityUtil;
import net.cylalix.app.eyu.utils.DisplayUtil;
import net.cylalix.app.eyu.utils.HeadCode;
import net.cylalix.app.eyu.utils.HttpActions;
import net.cylalix.app.eyu.utils.ToastUtil;
import net.cylalix.app.eyu.utils.UmengEvent;
import net.cylalix.app.eyu.widget.TitleActionBar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserFragmentV6 extends Fragment {

    public static final String new_task = "new_task";
    public static final String work_key = "work_key";
    public static final String ASSOCIATE_KEY = "associate_key";

    View rootView;
    RecyclerView recyclerView;
    TitleActionBar title_bar;
    UserFragmentAdapter adapter;
    private JyUser jyUser;
    private String jifenUrl;
    private String integralUrl;
    RelativeLayout rt_user_head_bg;
    LinearLayout lt_teacher_info;
    ImageView iv_photo;
    TextView name;
    TextView tv_level;
    TextView tip_new_fans;
    TextView tv_fensi;
    TextView tv_dongtai;
    TextView tv_guanzhu;
    ImageView renzengImg;
    View v_status;
    private MainActivity mainActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mainActivity = (MainActivity) getActivity();
        EventBus.getDefault().register(this);
        initUI();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        Glide.with(this).load(HttpActions.QUERYHEADBYID+jyUser.getPersonid())
                .asBitmap()
                .error(R.drawable.ico_user_default_small)
                .placeholder(R.drawable.ico_user_default_small)
                .skipMemoryCache(true)
                .dontAnimate()
                .into(iv_photo);

        getSpatil_num();
        getAttens_num();
        AdmireRequest request = new AdmireRequest();
        request.userId = jyUser.getPersonid();
        getUserCoin(request);
        getPointExp();
        if(PageShowUtils.shouldShowStudentPage()){
            getFlowerCount();
        }
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
            overallXScroll = 0;
        }
    }

    public int overallXScroll;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.user_fragment_v6, null);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        UmengEvent.addEvent(getActivity(), "action_me", "action_me_main");
        return rootView;
    }


    class UserFragmentModel implements MultiItemEntity {
        public int resId;
        public String item;
        public boolean notice;
        public boolean isDivider;
        public boolean isShowDivider;
        public int count;//数量

        @Override
        public int getItemType() {
            return isDivider ? 0 : 1;
        }
    }

    private List<UserFragmentModel> initDataV6() {

        List<UserFragmentModel> datas;

        if (PageShowUtils.shouldShowTeacherPage()) {
            datas = initTeacherData();
        } else {
            datas = initStudentData();
        }

        return datas;
    }

    class UserFragmentAdapter extends BaseMultiItemQuickAdapter<UserFragmentModel, BaseViewHolder>
            implements BaseQuickAdapter.OnItemClickListener {

        public UserFragmentAdapter(List<UserFragmentModel> data) {
            super(data);
            addItemType(0, R.layout.adapter_user_fragment_item);
            addItemType(1, R.layout.adapter_user_fragment_item_two);
            setOnItemClickListener(this);
        }

        @Override
        protected void convert(BaseViewHolder helper, UserFragmentModel item) {
            switch (helper.getItemViewType()) {
                case 1:
                    helper.setText(R.id.name, item.item)
                            .setText(R.id.num, item.count > 0 ? String.valueOf(item.count) : "")
                            .setImageResource(R.id.icon, item.resId);

                    if (getString(R.string.user_yun_bi).equals(item.item)) {
                        helper.setText(R.id.num, "" + item.count);
                    }

                    if (getString(R.string.user_notice).equals(item.item)) {
                        helper.setText(R.id.num, "" + item.count);
                    }

                    if (getString(R.string.user_score).equals(item.item)) {
                        helper.setText(R.id.num, "" + item.count);
                    }

                    if (getString(R.string.user_exp_value).equals(item.item)) {
                        helper.setText(R.id.num, item.count + "");
                    }

                    helper.setVisible(R.id.divider, item.isShowDivider);

                    break;
            }
        }

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            UserFragmentModel data = mData.get(position);
            final String item = data.item;
            if (getString(R.string.user_harvest).equals(item)) {
                Intent intent = new Intent(getActivity(), HarvestActivity.class);
                startActivity(intent);
                UmengEvent.addEvent(getActivity(), "action_me", "action_me_article");
            } else if (getString(R.string.user_resource).equals(item)) {
                Intent intent = new Intent(getActivity(), ResourcesMainActivity.class);
                startActivity(intent);
                UmengEvent.addEvent(getActivity(), "action_me", "action_me_resource");
            } else if (getString(R.string.user_picture).equals(item)) {
                Intent intent = new Intent(getActivity(), SettingPreviewH5Activity.class);
                String photo_gallery_url = jyUser.getSpaceUrl() + "/index.php?r=wap/album/Index";
                intent.putExtra("h5_url", photo_gallery_url);
                intent.putExtra("isShowTitleBar", false);
                startActivity(intent);
                UmengEvent.addDiscoverEvent(getActivity(), "action_alumb_list");
                UmengEvent.addEvent(getActivity(), "action_me", "action_me_album");
            } else if (getString(R.string.user_connector).equals(item)) {
                Intent intent = null;
                if (jyUser.getUsertype().equals("0")
                        || jyUser.getUsertype().equals("2")) {
                    intent = new Intent(getActivity(), ContactActivity.class);
                }
                intent.putExtra("editType", 0);
                startActivity(intent);
                MainActivity activity = (MainActivity) getActivity();
                activity.addAction("ME-JXB006");
            } else if (getString(R.string.user_notice).equals(item)){
                Intent intent = new Intent(getActivity(), ResourcesMainActivity.class);
                startActivity(intent);
            } else if (getString(R.string.user_collection).equals(item)) {
                Intent intent = new Intent(getActivity(), MyCollectionActivity.class);
                startActivity(intent);
                UmengEvent.addEvent(getActivity(), "action_me", "action_me_collection");
            } else if (getString(R.string.user_contribute).equals(item)) {
                Intent intent = new Intent(getActivity(), MyContributeActivity.class);
                startActivity(intent);
            } else if (getString(R.string.user_register).equals(item)) {
                //签到
                Intent intent = new Intent(getActivity(), MyContributeActivity.class);
                startActivity(intent);
            } else if (getString(R.string.user_associate_parent).equals(item) || getString(R.string.user_associate_child).equals(item)) {
                if (data.notice) {
                    data.notice = false;
                    notifyItemChanged(position + 1);
                    PreferencesUtil.setBooleanData(getActivity(), ASSOCIATE_KEY, false);
                    new FilterTask().execute();
                }
                final Intent intentA = new Intent(getActivity(), AssociateCheckActivity.class);
                getActivity().startActivity(intentA);
                UmengEvent.addEvent(getActivity(), "action_me", "action_me_relation");
            } else if (getString(R.string.user_worktimen).equals(item)) {
                mainActivity.showDialog();
                queryWorkerTime();
                if (data.notice) {
                    data.notice = false;
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            notifyDataSetChanged();
                            PreferencesUtil.setBooleanData(getActivity(), work_key, false);
                        }
                    }, 1000);
                }
            } else if (getString(R.string.user_newmantask).equals(item)) {
                UmengEvent.addEvent(getActivity(), "action_me", "action_me_task");
                final Intent intent = new Intent(getActivity(), X5BrowserActivity.class);
                String usessionid = "";
                if (TextUtils.isEmpty(usessionid)) {
                    usessionid = EyuPreference.I().getString("usessionid", "");
                }
                StringBuilder newmantask = new StringBuilder();
                newmantask.append("http://tasks.example/task/level/getTaskInfo?");
                newmantask.append("u=").append(usessionid)
                        .append("&loginPlatformCode=").append(jyUser.getLoginPlatformCode())
                        .append("&platformCode=").append(jyUser.getPlatformCode())
                        .append("&personId=").append(jyUser.getPersonid())
                        .append("&orgaid=").append(jyUser.getOrgid());
                intent.putExtra("url", newmantask.toString());
                intent.putExtra("showTitle", true);
                startActivity(intent);

                if (data.notice) {
                    data.notice = false;
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            notifyDataSetChanged();
                            PreferencesUtil.setBooleanData(getActivity(), new_task, false);
                        }
                    }, 1000);
                }
            } else if (getString(R.string.user_setting).equals(item)) {
                Intent intent = new Intent(getActivity(), SettingsActivity.class);
                startActivity(intent);
                UmengEvent.addEvent(getActivity(), "action_me", "action_me_setting");
            } else if (getString(R.string.user_class).equals(item)) {
                Intent intent = new Intent(getActivity(), ClassManagementListActivity.class);
                startActivity(intent);
                HashMap<String, String> map = new HashMap<>();
                String type = "action_myclass_list";
                map.put("type", type);
                UmengEvent.addEvent(getActivity(), "action_my_class", map);
                MainActivity activity = mainActivity;
                activity.addAction("ME-JXB007");
            } else if ("先声教育测试,正式环境自动隐藏".equals(item)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setItems(new String[]{"配音模块", "练习模块", "练习模块", "模考模考"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SSoundActivity.enterIn(getActivity(), which);
                    }
                });
                builder.create().show();
            } else if (getString(R.string.user_yun_bi).equals(item)) {
                String usessionid = EyuPreference.I().getString("usessionid", "");
                StringBuilder newmantask = new StringBuilder(HttpActions.YUNBI_URL+"/index.php?r=wap/ams/cloud/index/info");
                newmantask.append("&u=").append(usessionid)
                        .append("&loginPlatformCode=").append(jyUser.getLoginPlatformCode())
                        .append("&platformCode=").append(jyUser.getPlatformCode())
                        .append("&personId=").append(jyUser.getPersonid());

                gotoX5BrowserActivity(newmantask.toString(), true);
                UmengEvent.addEvent(getActivity(), "action_me", "action_me_yunbi");
            } else if (getString(R.string.user_score).equals(item)) {
                if (!TextUtils.isEmpty(jifenUrl) && jifenUrl.startsWith("http")) {
                    gotoX5BrowserActivity(jifenUrl, true);
                    UmengEvent.addEvent(getActivity(), "action_me", "action_me_jifen");
                } else {
                    ToastUtils.showLong("数据异常，请稍后重试！");
                }

            } else if (getString(R.string.user_exp_value).equals(item)) {
                if (!TextUtils.isEmpty(integralUrl) && integralUrl.startsWith("http")) {
                    gotoX5BrowserActivity(integralUrl, true);
                    UmengEvent.addEvent(getActivity(), "action_me", "action_me_experience");
                } else {
                    ToastUtils.showLong("数据异常，请稍后重试！");
                }
            } else if (getString(R.string.user_switch_to_parent).equals(item) || getString(R.string.user_switch_to_teacher).equals(item)) {
                showSwitchDialog();
            } else if (getString(R.string.user_associate_child_parent).equals(item)) {
                if (data.notice) {
                    data.notice = false;
                    notifyItemChanged(position + 1);
                    PreferencesUtil.setBooleanData(getActivity(), ASSOCIATE_KEY, false);
                    new FilterTask().execute();
                }
                final Intent intentA = new Intent(getActivity(), AssociateCheckActivity.class);
                getActivity().startActivity(intentA);
            } else if (getString(R.string.user_question_per_day).equals(item)) {
                String usessionid = EyuPreference.I().getString("usessionid", "");
                StringBuilder newmantask = new StringBuilder(HttpActions.YUNBI_URL+"/index.php?r=wap/ams/answer/problem/index&activityId=1");
                newmantask.append("&u=").append(usessionid)
                        .append("&loginPlatformCode=").append(jyUser.getLoginPlatformCode())
                        .append("&platformCode=").append(jyUser.getPlatformCode())
                        .append("&personId=").append(jyUser.getPersonid());

                gotoX5BrowserActivity(newmantask.toString(), true);
                UmengEvent.addEvent(getActivity(), "action_me", "action_me_question");

            } else if (getString(R.string.user_switch_role).equals(item)) {
                showSwitchDialog();
                UmengEvent.addEvent(getActivity(), "action_me", "action_me_swich_identifiy");

            } else if (getString(R.string.user_yypj).equals(item)) {
                // 应用评价
                UmengEvent.addEvent(getActivity(), "action_me", "action_me_evaluate");
                Intent intent = new Intent(getActivity(), X5BrowserActivity.class);
                StringBuilder stringBuilder = new StringBuilder("http://apps.example/bmp-web/getSpAppDetail_index");
                stringBuilder.append("?appId=").append(getString(R.string.eduyun_appid));
                stringBuilder.append("&userId=").append(jyUser.getPersonid());
                intent.putExtra("url", stringBuilder.toString());
                intent.putExtra("showTitle", true);
                startActivity(intent);
            } else if (getString(R.string.user_yyjb).equals(item)) {
                // 应用举报
                UmengEvent.addEvent(getActivity(), "action_me", "action_me_report");
                Intent intent = new Intent(getActivity(), X5BrowserActivity.class);
                StringBuilder stringBuilder = new StringBuilder("http://apps.example/bmp-web/sysAppReport/appReport");
                stringBuilder.append("?appId=").append(getString(R.string.eduyun_appid));
                stringBuilder.append("&userId=").append(jyUser.getPersonid());
                intent.putExtra("url", stringBuilder.toString());
                intent.putExtra("showTitle", true);
                startActivity(intent);
            } else if (getString(R.string.user_red_flower).equals(item)) {
                enterRedFlower();
                UmengEvent.addEvent(getActivity(), "action_me", "action_me_flower");
            }
        }
    }

    private void initUI() {

        jyUser = (JyUser) EyuApplication.I.readObject("eyu.user");
        recyclerView = (RecyclerView) getView().findViewById(R.id.recyclerView);
        title_bar = (TitleActionBar) getView().findViewById(R.id.title_bar);
        setTitleView();
        setStatusBar();

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new UserFragmentAdapter(initDataV6());
        adapter.bindToRecyclerView(recyclerView);

        setHeader();

        if (jyUser != null && !TextUtil.isEmpty(jyUser.getName()))
            name.setText(jyUser.getName());

        getUserLevel();

        new FilterTask().execute();
    }

    private void setTitleView() {
        TextView tvTitle = title_bar.getTitleView();
        if (tvTitle != null) {
            tvTitle.setGravity(PageShowUtils.shouldShowTeacherPage() ? Gravity.LEFT : Gravity.CENTER);
        }
    }

    private void setHeader() {
        final View headerView = getActivity().getLayoutInflater().inflate(R.layout.user_fagment_header_v6_1, null);
        rt_user_head_bg = (RelativeLayout) headerView.findViewById(R.id.rt_user_head_bg);
        lt_teacher_info = (LinearLayout) headerView.findViewById(R.id.lt_teacher_info);
        renzengImg = (ImageView)headerView.findViewById(R.id.renzeng_img);

        String platformCode = jyUser.getPlatformCode();
        if(!TextUtils.isEmpty(platformCode)){
            // 仅这些平台显示认证图标
            if(platformCode.equals("220000") || platformCode.equals("220200")
                    || platformCode.equals("210000") || platformCode.equals("210100")){
                renzengImg.setVisibility(View.VISIBLE);
            }else {
                renzengImg.setVisibility(View.GONE);
            }
        }

        if (PageShowUtils.shouldShowTeacherPage()) {
            lt_teacher_info.setVisibility(View.VISIBLE);
        } else {
            lt_teacher_info.setVisibility(View.GONE);
        }

        iv_photo = (ImageView) headerView.findViewById(R.id.iv_photo);
        name = (TextView) headerView.findViewById(R.id.name);
        tv_level = (TextView) headerView.findViewById(R.id.tv_level);
        tip_new_fans = (TextView) headerView.findViewById(R.id.tip_fans_new);
        tv_fensi = (TextView) headerView.findViewById(R.id.tv_fensi);
        tv_dongtai = (TextView) headerView.findViewById(R.id.tv_dongtai);
        tv_guanzhu = (TextView) headerView.findViewById(R.id.tv_guanzhu);

        adapter.addHeaderView(headerView);
        headerView.findViewById(R.id.iv_erweima).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MyQrCodeInfoActivity.class));
            }
        });
        headerView.findViewById(R.id.ll_dongtai).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (jyUser.isParent() || jyUser.isRetailUser()) {
                    ToastUtil.showToast(getActivity(), "散户不允许使用此功能！");
                } else {
                    SpatialFriendsActivity.launch(getActivity(),
                            jyUser.getPersonid(), jyUser.getName());
                }
            }
        });
        headerView.findViewById(R.id.ll_guanzhu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AttensListActivity.class);
                startActivity(intent);
            }
        });
        headerView.findViewById(R.id.fl_fans).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFansNum();
                Intent intent = new Intent(getActivity(), FansListActivity.class);
                startActivity(intent);
            }
        });
        headerView.findViewById(R.id.ll_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                startActivity(intent);
            }
        });
        headerView.findViewById(R.id.name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                startActivity(intent);
                UmengEvent.addEvent(getActivity(), "action_me", "action_me_information");
            }
        });

        headerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                totalScrollHeight = headerView.getHeight() / 2;
            }
        });
    }

    public int totalScrollHeight;

    private List<UserFragmentModel> initTeacherData() {
        List<String> items = new ArrayList<>();
        List<Integer> resIds = new ArrayList<>();
        List<Boolean> isShowDividers = new ArrayList<>();

        // 云贝
        if (isShowConfig(13)) {
            items.add(getString(R.string.user_yun_bi));
            resIds.add(R.mipmap.v6_me_yun_bi);
            isShowDividers.add(true);
        }

        // 分值，经验值
        if (!(jyUser.getSusertype().equals("3") || jyUser.getSusertype().equals("4"))) {
            items.add(getString(R.string.user_score));
            items.add(getString(R.string.user_exp_value));
            resIds.add(R.mipmap.v6_me_score);
            resIds.add(R.mipmap.v6_me_exp_value);
            isShowDividers.add(true);
            isShowDividers.add(false);
        }

        items.add("");
        resIds.add(0);
        isShowDividers.add(false);

        items.add(getString(R.string.user_worktimen));
        resIds.add(R.mipmap.v6_me_time);
        isShowDividers.add(false);

        // 我的任务
        if (isShowConfig(14)) {
            items.add(getString(R.string.user_newmantask));
            resIds.add(R.mipmap.v6_me_my_task);
            isShowDividers.remove(isShowDividers.size() - 1);
            isShowDividers.add(true);
            isShowDividers.add(false);
        }
        items.add("");
        resIds.add(0);
        isShowDividers.add(false);

        // 收获
        items.add(getString(R.string.user_harvest));
        items.add(getString(R.string.user_resource));
        items.add(getString(R.string.user_picture));
        items.add(getString(R.string.user_collection));

        resIds.add(R.mipmap.v6_me_article);
        resIds.add(R.mipmap.v6_me_resource);
        resIds.add(R.mipmap.v6_me_pic);
        resIds.add(R.mipmap.v6_me_collect);

        isShowDividers.add(true);
        isShowDividers.add(true);
        isShowDividers.add(true);
        isShowDividers.add(false);

        items.add("");
        resIds.add(0);
        isShowDividers.add(false);

        // 设置
        items.add(getString(R.string.user_setting));
        resIds.add(R.mipmap.v6_me_setting);
        isShowDividers.add(true);
        isShowDividers.add(true);
        isShowDividers.add(false);

        items.add("");
        resIds.add(0);
        isShowDividers.add(false);

        String[] itemArr = new String[items.size()];
        Integer[] resIdArr = new Integer[resIds.size()];
        Boolean[] isShowDividerArr = new Boolean[isShowDividers.size()];
        return rebuild(items.toArray(itemArr), resIds.toArray(resIdArr), isShowDividers.toArray(isShowDividerArr));
    }

    private List<UserFragmentModel> initStudentData() {
        List<String> items = new ArrayList<>();
        List<Integer> resIds = new ArrayList<>();
        List<Boolean> isShowDividers = new ArrayList<>();
        if(UserType.STUDENT.toString().equals(jyUser.getUsertype()) ||
                UserType.PARENT.toString().equals(jyUser.getUsertype())){
            items.add(getString(R.string.user_question_per_day));
            resIds.add(R.mipmap.v6_me_question_per_day);
            isShowDividers.add(false);

            items.add("");
            resIds.add(0);
            isShowDividers.add(false);
        }

        // 云贝
        if (isShowConfig(13)) {
            items.add(getString(R.string.user_yun_bi));
            resIds.add(R.mipmap.v6_me_yun_bi);
            isShowDividers.add(true);
        }

        items.add(getString(R.string.user_red_flower));
        resIds.add(R.mipmap.v6_me_red_flower);
        isShowDividers.add(true);

        if(UserType.PARENT.toString().equals(jyUser.getUsertype())){
            items.add(getString(R.string.user_associate_child));
            resIds.add(R.mipmap.v6_me_associate_child_parent);
            isShowDividers.add(true);
        }else if(UserType.STUDENT.toString().equals(jyUser.getUsertype())){
            items.add(getString(R.string.user_associate_parent));
            resIds.add(R.mipmap.v6_me_associate_child_parent);
            isShowDividers.add(false);

            items.add("");
            resIds.add(0);
            isShowDividers.add(false);
            // 收获
            items.add(getString(R.string.user_harvest));
            items.add(getString(R.string.user_resource));
            items.add(getString(R.string.user_picture));

            resIds.add(R.mipmap.v6_me_article);
            resIds.add(R.mipmap.v6_me_resource);
            resIds.add(R.mipmap.v6_me_pic);

            isShowDividers.add(true);
            isShowDividers.add(true);
            isShowDividers.add(true);

        }

        items.add(getString(R.string.user_collection));
        resIds.add(R.mipmap.v6_me_collect);
        isShowDividers.add(false);

        items.add("");
        resIds.add(0);
        isShowDividers.add(false);

        // 设置
        items.add(getString(R.string.user_setting));
        resIds.add(R.mipmap.v6_me_setting);
        isShowDividers.add(false);

        items.add("");
        resIds.add(0);
        isShowDividers.add(false);


        String[] itemArr = new String[items.size()];
        Integer[] resIdArr = new Integer[resIds.size()];
        Boolean[] isShowDividerArr = new Boolean[isShowDividers.size()];
        return rebuild(items.toArray(itemArr), resIds.toArray(resIdArr), isShowDividers.toArray(isShowDividerArr));
    }

    private boolean isShowConfig(int index) {
        if (jyUser != null) {
            String msconfig = jyUser.getMsconfig();
            if (!TextUtil.isEmpty(msconfig) && msconfig.length() > index - 1) {
                return "1".equals(msconfig.substring(index - 1, index));
            }
        }
        return false;
    }

    private List<UserFragmentModel> rebuild(String[] items, Integer[] resIds, Boolean[] isShowDividers) {
        List<UserFragmentModel> resultList = new ArrayList<>();
        for (int index = 0; index < items.length; index++) {
            UserFragmentModel model = new UserFragmentModel();
            model.isShowDivider = isShowDividers[index];
            if (EmptyUtils.isEmpty(items[index])){
                model.isDivider = true;
            }
            else{
                if (items[index].equals(getString(R.string.user_worktimen))) {
                    if (PreferencesUtil.getBooleanData(getActivity(), work_key, true)) {
                        model.notice = true;
                    }
                } else if (getString(R.string.user_newmantask).equals(items[index])) {
                    if (PreferencesUtil.getBooleanData(getActivity(), new_task, true)) {
                        model.notice = true;
                    }
                }
                else if (getString(R.string.user_associate_parent).equals(items[index]) || getString(R.string.user_associate_child).equals(items[index])) {
                    model.count = mainActivity != null ? mainActivity.size : 0;
                    if (PreferencesUtil.getBooleanData(getActivity(), ASSOCIATE_KEY, true)) {
                        model.notice = true;
                    }
                }
                else if(getString(R.string.user_notice).equals(items[index])) {
                    long[] s = DataFactory.getCount();
                    model.count = (int) s[1];
                }
                model.resId = resIds[index];
                model.item = items[index];
            }
            resultList.add(model);
        }
        return resultList;
    }


    private void getAttens_num() {
        AamAttenManager aamFamsManager = new AamAttenManager();
        aamFamsManager.setOnWebLoadListener(new AbstractWebLoadManager.OnWebLoadListener<String>() {
            @Override
            public void OnStart() {
            }

            @Override
            public void OnError(String result) {
                tv_guanzhu.setText("0");
            }

            @Override
            public void OnEnd(String result) {
                if (mainActivity != null) {
                    try {
                        String fans_num = "0";
                        if (!TextUtils.isEmpty(result)) {
                            JSONObject jsonObject = new JSONObject(result);
                            String resultCode = jsonObject.optString("result");
                            if (resultCode != null && resultCode.equals("000000")) {
                                fans_num = jsonObject.optString("count");
                            }
                        }
                        setNumText(tv_guanzhu, fans_num);
                    } catch (Exception e) {
                        tv_guanzhu.setText("0");
                    }
                }
            }
        });
        aamFamsManager.queryAttensList(jyUser.getPersonid(), "1", "1");
    }

    private void getSpatil_num() {
        AamAttenManager aamFamsManager = new AamAttenManager();
        aamFamsManager.setOnWebLoadListener(new AbstractWebLoadManager.OnWebLoadListener<String>() {
            @Override
            public void OnStart() {
            }

            @Override
            public void OnError(String result) {
                tv_dongtai.setText("0");
            }

            @Override
            public void OnEnd(String result) {
                if (mainActivity != null) {
                    try {
                        String fans_num = "0";
                        if (!TextUtils.isEmpty(result)) {
                            JSONObject jsonObject = new JSONObject(result);
                            String resultCode = jsonObject.optString("code");
                            if (resultCode != null && resultCode.equals("000000")) {
                                String resultStr = jsonObject.optString("result");
                                fans_num = new JSONObject(resultStr).optString("num");
                            }
                        }
                        setNumText(tv_dongtai, fans_num);
                    } catch (Exception e) {
                        tv_dongtai.setText("0");
                    }
                }
            }
        });
        aamFamsManager.querySpatialNum();
    }

    private void getFans_num() {
        AamAttenManager aamFamsManager = new AamAttenManager();
        aamFamsManager.setOnWebLoadListener(new AbstractWebLoadManager.OnWebLoadListener<String>() {
            @Override
            public void OnStart() {
            }

            @Override
            public void OnError(String result) {
                tv_fensi.setText("0");
            }

            @Override
            public void OnEnd(String result) {
                try {
                    String fans_num = "0";
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject jsonObject = new JSONObject(result);
                        String resultCode = jsonObject.optString("result");
                        if (resultCode != null && resultCode.equals("000000")) {
                            JSONArray jsonArray = jsonObject.optJSONArray("list");
                            if (jsonArray.length() > 0) {
                                fans_num = new JSONObject(jsonArray.get(0).toString()).optString("count");
                            }
                        }
                    }
                    setNumText(tv_fensi, fans_num);
                } catch (Exception e) {
                    tv_fensi.setText("0");
                }
            }
        });
        aamFamsManager.queryFansNum(jyUser.getPersonid());
    }

    public void onEventMainThread(Object object) {
        if (object != null) {
            if (object instanceof Bundle) {
                Bundle bundle = (Bundle) object;
                if (bundle != null) {
                    String operate = bundle.getString("operate");
                    String table = bundle.getString("table");
                    bundle.getString("broadcast");
                    if (!TextUtils.isEmpty(operate) && !TextUtils.isEmpty(table) && table.equals("history")) {
                        new FilterTask().execute();
                    }
                    if (!TextUtils.isEmpty(operate) && operate.equals("insertOrReplace")) {
                        new FilterTask().execute();
                    }
                }
            } else if (object instanceof String) {
                if ("load_apply_num".equals(object.toString())) {
                    setNoticeNum(UserType.PARENT.toString().equals(jyUser.getUsertype())
                            ? getString(R.string.user_associate_child)
                            : getString(R.string.user_associate_parent));
                    new FilterTask().execute();
                }
            }
        }
    }

    private class FilterTask extends AsyncTask<String, Integer, List<Message>> {

        long totalUnReadCount = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            getFans_num();
        }

        @Override
        protected List<Message> doInBackground(String... params) {
            DaoSession daoSession = EyuApplication.I.getDaoSession();
            MessageDao messageDao = daoSession.getMessageDao();
            QueryBuilder<Message> actQb = messageDao.queryBuilder();
            actQb.where(MessageDao.Properties.Type.eq(101));
            actQb.where(actQb.or(MessageDao.Properties.ReadTime.eq(0L), MessageDao.Properties.ReadTime.isNull()));
            totalUnReadCount = actQb.buildCount().count();
            List<Message> temp = new ArrayList<Message>();
            if (totalUnReadCount <= 0) {
                temp = null;
            }
            return temp;
        }

        @Override
        protected void onPostExecute(List<Message> result) {
            MainActivity mainActivity = (MainActivity) getActivity();
            if (mainActivity != null && mainActivity.meTipView != null) {
                if (totalUnReadCount > 0) {
                    tip_new_fans.setVisibility(View.VISIBLE);
                    if (totalUnReadCount > 0 && totalUnReadCount <= 9) {
                        tip_new_fans.setBackgroundResource(R.drawable.reddot);
                    }
                    if (totalUnReadCount > 9)
                        tip_new_fans.setBackgroundResource(R.drawable.reddot2);
                    String s = (totalUnReadCount <= 99 ? String.valueOf(totalUnReadCount) : "99+");
                    if (s.equals("99+"))
                        tip_new_fans.setBackgroundResource(R.drawable.reddot99);

                    tip_new_fans.setText(s);
                } else {
                    tip_new_fans.setVisibility(View.GONE);
                }
                totalUnReadCount += mainActivity.size;
                if (totalUnReadCount > 0) {
                    mainActivity.meTipView.setVisibility(View.VISIBLE);

                    if (totalUnReadCount > 0 && totalUnReadCount <= 9)
                        mainActivity.meTipView.setBackgroundResource(R.drawable.reddot);
                    if (totalUnReadCount > 9)
                        mainActivity.meTipView.setBackgroundResource(R.drawable.reddot2);
                    String s = (totalUnReadCount <= 99 ? String.valueOf(totalUnReadCount) : "99+");
                    if (s.equals("99+"))
                        mainActivity.meTipView.setBackgroundResource(R.drawable.reddot99);

                    mainActivity.meTipView.setText(s);
                } else {
                    mainActivity.meTipView.setVisibility(View.GONE);
                    mainActivity.tipDot2.setVisibility(View.GONE);
                }
            }
        }
    }

    private void setFansNum() {
        DaoSession daoSession = EyuApplication.I.getDaoSession();
        MessageDao messageDao = daoSession.getMessageDao();
        QueryBuilder<Message> mQb = messageDao.queryBuilder();
        mQb.where(MessageDao.Properties.Type.eq(101));//101为粉丝消息
        mQb.where(mQb.or(MessageDao.Properties.ReadTime.eq(0L), MessageDao.Properties.ReadTime.isNull()));
        List<Message> mList = mQb.list();
        if (mList != null && mList.size() > 0) {
            for (Message m : mList) {
                m.setReadTime(System.currentTimeMillis());
                messageDao.insertOrReplace(m);
            }
        }
        Bundle bundle = new Bundle();
        bundle.putString("broadcast", "net.cylalix.app.eyu.broadcast.MsgPush");
        bundle.putString("operate", "update");
        bundle.putString("table", "history");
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
                        if (mainActivity != null && isAdded()) {
                            if (result != null && "000000".equals(result.result)) {
                                tv_level.setText("Lv." + result.data.level);
                            }
                        }
                    }
                });
    }


    private void setNumText(TextView textView, String num) {
        if (TextUtil.isEmpty(num)) {
            textView.setText("0");
            return;
        }
        int n = Integer.parseInt(num);
        String showNum = n + "";
        if (n >= 10000) {
            float value = ((float) n) / 10000;
            showNum = String.format("%.1f", value) + "万";
            Spannable span = new SpannableString(showNum);
            span.setSpan(new AbsoluteSizeSpan(DisplayUtil.dip2px(getActivity(), 12)), showNum.length() - 1, showNum.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            textView.setText(span);
        } else {
            textView.setText(showNum);
        }
    }

    private void enterRedFlower() {
        if (!EmptyUtils.isEmpty(jyUser.getAmsUrl())) {
            String usessionid = "";
            StringBuilder baseUrl;
            if ("liuzhou".equals(HeadCode.HEADCODE_NINGXIA)) {
                baseUrl = new StringBuilder("http://flowers.example/index.php?r=wap/ams/reading/flower/detail");
            } else {
                baseUrl = new StringBuilder(HttpActions.YUNBI_URL + "/index.php?r=wap/ams/reading/flower/detail&id=3");
            }
            if (TextUtils.isEmpty(usessionid)) {
                usessionid = EyuPreference.I().getString("usessionid", "");
            }
            baseUrl.append("&u=").append(usessionid)
                    .append("&loginPlatformCode=").append(jyUser.getLoginPlatformCode())
                    .append("&platformCode=").append(jyUser.getPlatformCode());
            if (UserType.PARENT.toString().equals(jyUser.getUsertype())) {
                List<JyUser> jyUsers = JyUserPaserManager.parser(jyUser.getChilds());
                if (jyUsers == null || jyUsers.size() == 0) {
                    ToastUtil.showToast(getActivity(), "请您添加学生");
                } else {
                    int cnt = jyUsers.size();
                    JyUser childUser = jyUsers.get(0);
                    for (int i = 0; i < cnt; i++) {
                        if (jyUsers.get(i).isChildIsSelect()) {
                            childUser = jyUsers.get(i);
                            break;
                        }
                    }

                    setChildData(childUser);
                    baseUrl.append("&personId=").append(childUser.getPersonid())
                            .append("&username=").append(childUser.getName())
                            .append("&usertype=").append(jyUser.getUsertype());
                    gotoX5BrowserActivity(baseUrl.toString(), true);
                }
            } else {
                baseUrl.append("&personId=").append(jyUser.getPersonid());
                gotoX5BrowserActivity(baseUrl.toString(), true);
            }
            addThirdAppEvent(getActivity(), "红花");
        }
    }

    public static final void addThirdAppEvent(Context ctx, String name) {
        if ("一起悦读".equals(name)) {
            UmengEvent.addEvent(ctx, "action_yiqiyuedu", "action_yiqiyuedu_main");
        } else if ("玩出名堂".equals(name)) {
            UmengEvent.addEvent(ctx, "ation_wangchumingtang", "action_wangchumingtang_main");
        } else if ("名师工作室".equals(name)) {
            UmengEvent.addEvent(ctx, "action_mingshistudio", "action_mingshistudio_main");
        } else if ("专题社区".equals(name)) {
            UmengEvent.addEvent(ctx, "action_zhuantishequ", "action_zhuantishequ_main");
        } else if ("影响力".equals(name)) {
            UmengEvent.addEvent(ctx, "action_influence", "action_influence_main");
        } else if ("经验值".equals(name)) {
            UmengEvent.addEvent(ctx, "action_expr", "action_expr_main");
        } else if ("云豆".equals(name)) {
            UmengEvent.addEvent(ctx, "action_yunbi", "action_yunbi_main");
        } else if ("红花".equals(name)) {
            UmengEvent.addEvent(ctx, "action_flower", "action_flower_main");
        } else if ("每日一题".equals(name)) {
            UmengEvent.addEvent(ctx, "action_day_question", "action_day_question_main");
        }
    }

    private void queryWorkerTime() {
        WorkTimeManager workTimeManager = new WorkTimeManager();
        workTimeManager.setOnWebLoadListener(new AbstractWebLoadManager.OnWebLoadListener<String>() {
            @Override
            public void OnStart() {

            }

            @Override
            public void OnError(String result) {
                mainActivity.dismissdialog();
                ClassWorkTimeUnSettingActivity.enterIN(getActivity());
            }

            @Override
            public void OnEnd(String result) {
                mainActivity.dismissdialog();
                Log.d("T9", " query time result = " + result.toString());
                try {
                    if (!TextUtils.isEmpty(result)) {
                        WorkTimerBean bean = new Gson().fromJson(result, WorkTimerBean.class);
                        if (bean.getResult().equals("000000")) {
                            ClassWorkTimeCompleteSettingActivity.enterIN(getActivity(), bean);
                        } else {
                            ClassWorkTimeUnSettingActivity.enterIN(getActivity());
                        }
                        UmengEvent.addEvent(getActivity(), "action_me", "action_me_worktime");
                    }
                } catch (Exception e) {
                    ToastUtils.showLong("数据异常，请稍后重试！");
                }
            }
        });
        workTimeManager.queryWorkTime();
    }

    private void setNoticeNum(String text) {
        if (mainActivity != null && adapter != null) {
            int num = mainActivity.size;
            List<UserFragmentModel> list = adapter.getData();
            if (list != null && !list.isEmpty()) {
                int index = 0;
                for (int i = 0; i < list.size(); i++) {
                    if (text.equals(list.get(i).item)) {
                        index = i;
                        break;
                    }
                }
                UserFragmentModel b = list.get(index);
                b.count = num;

                adapter.notifyItemChanged(index + 1);
            }
        }
    }

    public void getUserCoin(AdmireRequest mReuest) {
        HttpApi.Instanse().getArticleService(HttpActions.CLOUD_COIN)
                .getUserAccount("cloudcoin/gateway/v3/queryCloudCoinBalance?loginplatformcode=" + jyUser.getLoginPlatformCode(), mReuest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<HashMap<String, Object>>() {
                    @Override
                    public void doOnNext(HashMap<String, Object> result) {
                        if (mainActivity != null && isAdded()) {
                            if (result != null) {
                                if (result.get("result") != null && "000000".equals(result.get("result").toString())) {
                                    Object obj = result.get("data");
                                    try {
                                        JSONObject info = new JSONObject(obj.toString());
                                        int counts = (int) Math.floor(info.optDouble("coin"));
                                        List<UserFragmentModel> list = adapter.getData();
                                        if (list != null && list.size() > 0) {
                                            for (UserFragmentModel model : list) {
                                                if (getString(R.string.user_yun_bi).equals(model.item)) {
                                                    model.count = counts;
                                                }
                                                adapter.notifyDataSetChanged();
                                            }
                                        }
                                    } catch (JSONException e) {
                                    }
                                }
                            }
                        }
                    }
                });
    }

    private void getPointExp() {

        BaseWebLoadManager manager = new BaseWebLoadManager();
        manager.setOnWebLoadListener(new AbstractWebLoadManager.OnWebLoadListener<String>() {
            @Override
            public void OnStart() {

            }

            @Override
            public void OnError(String info) {

            }

            @Override
            public void OnEnd(String info) {
                if (mainActivity != null && isAdded()) {
                    if (info != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(info);
                            if (jsonObject.optString("result").equals("000000")) {
                                integralUrl = jsonObject.optString("experUrl");
                                jifenUrl = jsonObject.optString("integralUrl");
                                int exTotal = jsonObject.optInt("exTotal",0);
                                int inTotal = jsonObject.optInt("inTotal",0);
                                List<UserFragmentModel> list = adapter.getData();
                                if (list != null && list.size() > 0) {
                                    for (UserFragmentModel model : list) {
                                        if (getString(R.string.user_score).equals(model.item)) {
                                            model.count = inTotal;
                                        }
                                        if (getString(R.string.user_exp_value).equals(model.item)) {
                                            model.count = exTotal;
                                        }
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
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
        totalAppInteface.append("&versionCode=" + "600");

        manager.startLoadGet(totalAppInteface.toString(), null);
    }

    private void gotoX5BrowserActivity(String url, boolean isShowTitle) {
        final Intent intent = new Intent(mainActivity, X5BrowserActivity.class);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", url);
        intent.putExtra("showTitle", isShowTitle);
        startActivity(intent);
    }

    private void showSwitchDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.dialogStyle);
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_switch_role, null);
        dialog.setCancelable(true);
        dialog.setContentView(v);
        dialog.show();
    }

    private void getFlowerCount() {
        if (!EmptyUtils.isEmpty(jyUser)) {
            HashMap<String, Object> requests = new HashMap<>();
            if (UserType.PARENT.toString().equals(jyUser.getUsertype())) {
                List<JyUser> jyUsers = JyUserPaserManager.parser(jyUser.getChilds());
                if (jyUsers != null && jyUsers.size() != 0) {
                    int cnt = jyUsers.size();
                    JyUser childUser = jyUsers.get(0);
                    for (int i = 0; i < cnt; i++) {
                        if (jyUsers.get(i).isChildIsSelect()) {
                            childUser = jyUsers.get(i);
                            break;
                        }
                    }

                    setChildData(childUser);
                    requests.put("userid", childUser.getPersonid());
                }
            } else {
                requests.put("userid", jyUser.getPersonid());
            }
            String usessionid = EyuPreference.I().getString("usessionid", "");
            requests.put("u", usessionid);
            requests.put("platformCode", jyUser.getPlatformCode());
            requests.put("loginPlatformCode", jyUser.getLoginPlatformCode());
            HttpApi.Instanse().getFlowerService().getFlowerCount(requests)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<RedFlower>() {

                        @Override
                        public void doOnNext(RedFlower result) {
                            if (mainActivity != null && isAdded()) {
                                int i = 0;
                                if (result != null && "000000".equals(result.code)) {
                                    i = TextUtil.isEmpty(result.data.sumFlower) ? 0 : Integer.parseInt(result.data.sumFlower);
                                    List<UserFragmentModel> list = adapter.getData();
                                    if (list != null && list.size() > 0) {
                                        for (UserFragmentModel model : list) {
                                            if (getString(R.string.user_red_flower).equals(model.item)) {
                                                model.count = i;
                                            }
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                }
                            }
                        }
                    });
        }
    }

    private void setChildData(JyUser childUser) {
        childUser.setPlatformCode(jyUser.getPlatformCode());
        childUser.setLoginPlatformCode(jyUser.getLoginPlatformCode());
        childUser.setUsertype(UserType.STUDENT.toString());
        childUser.setAreaCode(jyUser.getAreaCode());
        childUser.setCityCode(jyUser.getCityCode());
    }

    private void setStatusBar() {
        v_status = getView().findViewById(R.id.v_status);
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        } else {
            result = DensityUtil.dp2px(getActivity(), 25);
        }
        ViewGroup.LayoutParams params = v_status.getLayoutParams();
        params.height = result;
        v_status.setLayoutParams(params);
        v_status.setVisibility(View.INVISIBLE);
    }

    int mDistance = 0;
    int maxDistance = 255;

    RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // dy 垂直滑动的距离 向上滑动为正 向下为负
            mDistance += dy;
            float percent = mDistance * 1.0f / maxDistance;
            int alpha = (int) (percent * 255);
            setSystemBarAlpha(alpha);
        }
    };

    private void setSystemBarAlpha(int alpha) {
        if (alpha < 50) {
            v_status.setVisibility(View.INVISIBLE);
        } else {
            if (alpha > 255) {
                alpha = 255;
            }
            v_status.setVisibility(View.VISIBLE);
            v_status.getBackground().setAlpha(alpha);
        }

    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);

    }

    public void addScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                overallXScroll = overallXScroll + dy;
                if (overallXScroll >= totalScrollHeight && totalScrollHeight > 0) {

                }
            }
        });
    }
}

/*
 * Runs the splash screen: after a startup permission request it may show a splash ad, waits for
 * instant-messaging login to settle, then opens the login or main screen by sending message 101 to
 * a handler that holds the activity weakly. Startup also starts push messaging and registers a
 * receiver that uploads the push token. It copies server URLs from the cached channel user into
 * HttpActions and stores a shared file's URI and a deep link's notice id in preferences. The
 * static flag EyuApplication.init_im_finish is the gate they share: resetIMsLogin sets it on each
 * of its exits, directly or through its login callbacks or a 5-second timeout. The waiting thread,
 * the ad dismissal and the browser result each check that flag before sending 101. The static
 * ticket and sysCode carry deep-link values from getNoticeId to the handler, which forwards them
 * to the login screen.
 */
package net.cylalix.app.eyu.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.blankj.utilcode.util.EmptyUtils;
import com.blankj.utilcode.util.SPUtils;
import com.gyf.barlibrary.ImmersionBar;
import com.tencent.tac.messaging.TACMessagingService;
import com.cylalix.app.log.Log;
import com.cylalix.eschoolbag.mobclass.util.PreferencesUtil;
import com.cylalix.eschoolbag.mobclass.util.SystemUtils;

import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.EyuPreference;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.recast.db.DbManager;
import net.cylalix.app.eyu.recast.db.greendao.TencentAuthorityBeanDao;
import net.cylalix.app.eyu.recast.http.subscriber.BaseSubscriber;
import net.cylalix.app.eyu.recast.module.api.HttpApi;
import net.cylalix.app.eyu.tim.timApp.model.TencentAuthorityBean;
import net.cylalix.app.eyu.tim.timApp.utils.ChatUtils;
import net.cylalix.app.eyu.tim.timApp.utils.IMLoginUtils;
import net.cylalix.app.eyu.ui.gateway.X5BrowserActivity;
import net.cylalix.app.eyu.ui.tabspec.views.SplashAdView;
import net.cylalix.app.eyu.utils.HttpActions;
import net.cylalix.app.eyu.utils.LocalFileControl;
import net.cylalix.app.eyu.utils.ToastUtil;
import net.cylalix.app.eyu.utils.productFlavorsStringAction;

public class LaunchActivity extends BaseActivity {
    private final long MAX_ANIMA_DURATION = 0;
    private long startTime = 0L;
    /**
     * Nulled in onDestroy, so the ad callbacks, the browser result and the posted runnable all
     * check it for null before sending 101.
     */
    LaunchHandler handler;
    ImmersionBar immersionBar;
    //是否显示引导页
    boolean showGuid = false;
    // 点击广告后不再直接跳转
    boolean canGoNext = true;
    /**
     * True while a splash ad is showing, and set only by goToAdvertingPage. While it is set,
     * doNext's own paths hold back message 101 so that the ad's dismissal or the browser result
     * sends it instead. It is cleared when the ad ends before IM setup does, so that the waiting
     * thread sends 101 itself.
     */
    boolean hasAd = false;
    /**
     * Static so the static LaunchHandler can read it. getNoticeId resets both values on every
     * doNext call before reading the launch URI.
     */
    private static String sysCode;
    private static String ticket;
    /**
     * Passed when the ad link opens in the browser; onActivityResult does not compare it.
     */
    private static final int AD_REQUEST_CODE = 1011;
    /**
     * Holds the activity only through a WeakReference, so a queued message does not keep a
     * finished activity alive. Code 101 is the only message it acts on.
     */
    private static class LaunchHandler extends Handler {
        private WeakReference<Activity> weakReference;

        public LaunchHandler(Activity activity){
            weakReference=new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Activity activity = weakReference.get();
            switch (msg.what) {
                case 101:
                    //根据登录状态进入不同页面
                    if (!EyuPreference.I().getBoolean("ifhaslogin", false)) {
                        Intent intent = new Intent(activity, LoginNewActivity.class);
                        // The deep-link credentials are forwarded only when both were present in
                        // the launching URI.
                        if(!TextUtils.isEmpty(ticket)&&!TextUtils.isEmpty(sysCode)){
                            intent.putExtra("sysCode",sysCode);
                            intent.putExtra("ticket",ticket);
                        }
                        activity.startActivity(intent);
                    } else {
                        Intent intent = new Intent(activity, MainActivity.class);
                        activity.startActivity(intent);
                    }

                    // The splash is finished after either start, so it is not returned to from the
                    // next screen.
                    activity.finish();
                    break;
            }
        }
    }
    private JyUser jyUser;//保存渠道用户基本信息

    public static final int PERMISSION_REQUESTCODE_START = 150;
    /**
     * Requested together at startup; the outcome decides whether doNext may show the ad.
     */
    final String permissions[] = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new LaunchHandler(this);
        immersionBar = ImmersionBar.with(this);
        immersionBar.init();
        if (!isTaskRoot()) {
            //如果这个activity不是整个app的任务栈的根,不作处理
            this.finish();
            return;
        }
        setContentView(R.layout.launch_view);

        // Read here and written back to the application in initHttpActions, together with the URLs
        // it carries.
        jyUser = EyuApplication.I.getJyUser();
        // Push starts only when the PushSetUp preference is on (default true) and the service is
        // not already active. The receiver is registered on the application context, so it
        // outlives this activity.
        if (EyuPreference.I().getBoolean("PushSetUp", true) && !TACMessagingService.getInstance().isActive()) {
            TACMessagingService.getInstance().start(this);
            // the push token's broadcast (RegisterReceiver) binds the token to the logged-in user
            android.content.BroadcastReceiver tokenReceiver = new android.content.BroadcastReceiver() {
                @Override
                public void onReceive(android.content.Context context, Intent intent) {
                    collectToken();
                }
            };
            android.content.IntentFilter tokenFilter = new android.content.IntentFilter("net.cylalix.app.push.register");
            // From API 33 the flagged overload is used; RECEIVER_NOT_EXPORTED keeps other apps
            // from delivering this broadcast.
            if (android.os.Build.VERSION.SDK_INT >= 33) {
                getApplicationContext().registerReceiver(tokenReceiver, tokenFilter, RECEIVER_NOT_EXPORTED);
            } else {
                getApplicationContext().registerReceiver(tokenReceiver, tokenFilter);
            }
        }


        // With showGuid false, onRequestPermissionsSuccess takes the doNext(true) branch rather
        // than opening the guide.
        showGuid = false;
        LocalFileControl.getInstance(LaunchActivity.this).clearInstance();
        initHttpActions();
        intentShare();

        // The answer comes back in onRequestPermissionsSuccess or onRequestPermissionsFailed, and
        // navigation starts only from there.
        checkPermissions(PERMISSION_REQUESTCODE_START, permissions);

    }

    /**
     * Shows the ad when asked, parses the launch URI, then routes by login state. A logged-in user
     * waits on a background thread for IM login to settle. A logged-out user marks IM as done and
     * goes on at once. Only the permission-success path passes true, so a denied permission skips
     * the ad.
     */
    private void doNext(boolean showAd) {
        if(showAd){
            goToAdvertingPage();
        }
        startTime = System.currentTimeMillis();
        Intent intent = getIntent();
        getNoticeId(intent);
        boolean hasLogin = EyuPreference.I().getBoolean("ifhaslogin", false);
        if (hasLogin) {
            // The local copy keeps a target for posting even after onDestroy nulls the field. The
            // posted runnable then checks the field, so nothing is sent once the activity is
            // destroyed.
            final LaunchHandler launchHandler = handler;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Spins until init_im_finish is set by resetIMsLogin, by its login callbacks
                    // or by its 5-second timeout.
                    while (!EyuApplication.init_im_finish) {
                    }
                    // hasAd is checked on the main thread, in turn with the ad's dismissal
                    launchHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!hasAd && handler != null) {
                                handler.sendEmptyMessage(101);
                            }
                        }
                    });
                }
            }).start();
            // The waiting thread is started first; resetIMsLogin then opens the gate, either at
            // once or when the IM login answers.
            IMLoginUtils.initUserConfig();
            resetIMsLogin();
        } else {
            // Logged-out users need no IM login, so the gate is opened here for the later checks
            // in the ad dismissal and the browser result.
            EyuApplication.init_im_finish = true;
            // When an ad is showing, its dismissal or the browser result sends 101 instead.
            if (!hasAd) {
                handler.sendEmptyMessage(101);
            }
        }
    }


    /**
     * 初始化渠道用户信息
     */

    private void initHttpActions() {
        // Each URL group replaces its HttpActions default only when its URL is non-empty. SPATIAL
        // and the icon interface change only together with the gateway URL.
        if (jyUser != null) {
            EyuApplication.I.setJyUser(jyUser);
            if (jyUser.getCmsFtUrl() != null && !"".equals(jyUser.getCmsFtUrl())) {
                HttpActions.NETDISK_CMS_FT = jyUser.getCmsFtUrl();
                HttpActions.init_NETDISK_CMS_FT();
            }
            if (jyUser.getCmsGatewayUrl() != null && !"".equals(jyUser.getCmsGatewayUrl())) {
                HttpActions.NETDISK_CMS_GATEWAY = jyUser.getCmsGatewayUrl();
                HttpActions.SPATIAL = jyUser.getSpaceUrl();
                HttpActions.init_ICON_INTERFACE(jyUser.getPlatformCode(), jyUser.getLoginPlatformCode());
                HttpActions.init_NETDISK_CMS_GATEWAY();
            }
            if (jyUser.getAmsUrl() != null && !"".equals(jyUser.getAmsUrl())) {
                HttpActions.HOST_AMS_WORKS = jyUser.getAmsUrl();
                HttpActions.init_HOST_AMS_WORKS();
            }
        }

        // Runs whether or not a channel user was cached.
        productFlavorsStringAction.init();

    }


    /**
     * Handles SEND, with the URI in EXTRA_STREAM, and VIEW, with the URI in the data, for image,
     * video and application MIME types, and stores the URI string under shared_image_path. For
     * example, a SEND of type text/plain stores nothing.
     */
    private void intentShare() {
        //处理分享过来的
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        if ((Intent.ACTION_SEND.equals(action) || Intent.ACTION_VIEW.equals(action)) && type != null) {
            if (type.startsWith("image/") || type.startsWith("video/") || type.startsWith("application/")) {
                Uri uri;
                if (Intent.ACTION_SEND.equals(action)) {
                    uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                } else {
                    uri = intent.getData();
                }
                if (uri != null) {
                    EyuPreference.I().putString("shared_image_path", uri.toString());
                }
            }
        }
    }

    /**
     * For a launch URI such as ...?id=5&ticket=t&sysCode=s, this stores 5 as msg_notice_id and
     * keeps t and s in the static fields for message 101. Any exception, such as getQueryParameter
     * on an opaque URI, is swallowed, and values read before it stay set.
     */
    private void getNoticeId(Intent intent) {
        Uri uri = intent.getData();
        ticket = sysCode = null; // a start uses a ticket only when it carries one
        if (uri != null) {
            try {
                String noticeId = uri.getQueryParameter("id");
                ticket = uri.getQueryParameter("ticket");
                sysCode = uri.getQueryParameter("sysCode");
                Log.e("LaunchActivity",sysCode+"----"+ticket);
                if (!TextUtils.isEmpty(noticeId)) {
                    EyuPreference.I().putString("msg_notice_id", noticeId);
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (immersionBar != null) {
            immersionBar.destroy();
            immersionBar = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }


    /**
     * 去广告页
     */
    private void goToAdvertingPage() {
        // A missing or empty splash_img_url means no ad: hasAd stays false and doNext sends 101
        // itself.
        String IMG_URL = SPUtils.getInstance().getString("splash_img_url");
        SPUtils.getInstance().put("splash_img_url", IMG_URL);
        if (!TextUtils.isEmpty(IMG_URL)) {
            hasAd = true;
            EyuPreference.I().putBoolean("isBackExit", false);
            EyuPreference.I().putBoolean("main_first", true);
            EyuPreference.I().putLong("backExitTime", System.currentTimeMillis());
            SplashAdView.showSplashAdView(LaunchActivity.this, 3, R.drawable.ico_launch_jiaxiaobang, new SplashAdView.OnSplashAdViewActionListener() {
                @Override
                public void onSplashImageClick(String actionUrl) {
                    // A click stops the ad's dismissal from navigating; onActivityResult sends 101
                    // when the browser returns.
                    canGoNext = false;
                    Intent intent = new Intent(getActivity(), X5BrowserActivity.class);
                    intent.putExtra("url", actionUrl);
                    intent.putExtra("showTitle", true);
                    intent.putExtra("isVerifySession", false);
                    startActivityForResult(intent, AD_REQUEST_CODE);
                }

                @Override
                public void onSplashAdViewDismiss(boolean initiativeDismiss) {
                    Log.d("SplashView", "dismissed, initiativeDismiss: " + initiativeDismiss);
                    // If IM setup has already finished and the ad was not clicked, the dismissal
                    // sends 101 itself.
                    if (EyuApplication.init_im_finish && handler != null && canGoNext) {
                        handler.sendEmptyMessage(101);
                    } else if (canGoNext) {
                        hasAd = false; // IM setup still runs: the waiting thread goes on when it ends
                    }
                }
            });
        }

    }

    /**
     * Static so the token receiver can call it. It uploads EyuApplication.token as the cid,
     * together with the user's person id and platform codes, but only for a logged-in channel user
     * with a non-empty token. The request runs on the io scheduler; a success body is ignored and
     * errors go to BaseSubscriber.
     */
    public static void collectToken() {
        final JyUser jyUser = EyuApplication.I.getJyUser();

        boolean isLogin = EyuPreference.I().getBoolean("ifhaslogin", false);


        String token = EyuApplication.token;

        if (jyUser != null && isLogin) {
            if (EmptyUtils.isNotEmpty(token)) {
                Map<String, Object> params = new HashMap<>();
                params.put("personid", jyUser.getPersonid());
                params.put("cid", token);
                params.put("platformCode", jyUser.getPlatformCode());
                params.put("loginPlatformCode", jyUser.getLoginPlatformCode());
                params.put("alias", "");
                params.put("appId", "YOUR_XG_APP_ID");
                params.put("type", "xg");
                HttpApi.Instanse().getRegisterService2(HttpActions.EDUOPEN)
                        .addCid(params)
                        .subscribeOn(Schedulers.io())
                        .subscribe(new BaseSubscriber<okhttp3.ResponseBody>() {

                            @Override
                            public void doOnNext(okhttp3.ResponseBody result) {

                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                            }
                        });
            }
        }

    }

    /**
     * Asks the server to delete the cid bound to this person and platform, and does nothing if
     * either value is empty. The request is sent on the io scheduler, and its reply is not used.
     */
    public static void unbindToken(String personId, String platformCode) {
        if (EmptyUtils.isNotEmpty(personId) && EmptyUtils.isNotEmpty(platformCode)) {
            Map<String, Object> params = new HashMap<>();
            params.put("personid", personId);
            params.put("platformCode", platformCode
            );

            HttpApi.Instanse().getRegisterService2(HttpActions.EDUOPEN)
                    .deleteCid(params)
                    .subscribeOn(Schedulers.io())
                    .subscribe(new BaseSubscriber<okhttp3.ResponseBody>() {

                        @Override
                        public void doOnNext(okhttp3.ResponseBody result) {

                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }
                    });
        }

    }

    @Override
    protected void onRequestPermissionsSuccess(boolean checkLocation, int mRequestCode) {
        // Any other request code, or the start code with showGuid false, goes to doNext(true).
        if (mRequestCode == PERMISSION_REQUESTCODE_START && showGuid) {

            Intent localIntent = new Intent(LaunchActivity.this, GuideActivity.class);
            localIntent.putExtra("gone", false);
            startActivity(localIntent);

        } else {
            doNext(true);
        }

    }

    @Override
    protected void onRequestPermissionsFailed(int mRequestCode, int[] grantResults) {
        if (mRequestCode == PERMISSION_REQUESTCODE_START) {
            // The toast differs by whether READ_PHONE_STATE in particular was refused.
            if (shouldCheckPermission() && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                ToastUtil.showLongToast(this, "授权失败，手机可能无法正常接收消息");
            } else {
                ToastUtil.showLongToast(this, getString(R.string.app_name) + "需要相关权限才能正常运行");
            }
        }

        // Runs for every request code, so startup always goes on, without the ad.
        doNext(false);

    }

    /**
     * 是否需要显示引导页
     */
    private boolean showHomeGuid() {
        // The current version name is used as a preference key. A null entry means nothing has
        // been stored for this version, so the guide would show.
        String nowVersion = SystemUtils.getVersionName(EyuApplication.I);
        String oldVersion = PreferencesUtil.getStringData(EyuApplication.I, nowVersion);
        if (oldVersion == null) {
            return true;
        }
        return false;
    }


    /**
     * Restores the IM login from a cached signature. It looks up the stored authority row whose
     * identifier is the formatted login platform code followed by the formatted person id. It logs
     * in only if that signature is still within its validity window. Each exit opens
     * init_im_finish, so the thread waiting in doNext can go on.
     */
    public void resetIMsLogin() {
        try {
            JyUser jyUser = getJyUser();
            if (jyUser == null || EmptyUtils.isEmpty(jyUser.getLoginPlatformCode())
                    || EmptyUtils.isEmpty(jyUser.getPersonid()) || !EyuPreference.I().getBoolean("ifhaslogin", false)) {
                EyuApplication.init_im_finish = true;

                return;
            }
            TencentAuthorityBeanDao tencentAuthorityBeanDao = DbManager.getDaoSession(LaunchActivity.this).getTencentAuthorityBeanDao();
            String identifier = ChatUtils.formatStr(jyUser.getLoginPlatformCode()) + ChatUtils.formatStr(jyUser.getPersonid());
            List<TencentAuthorityBean> tencentAuthorityBeans = tencentAuthorityBeanDao.queryBuilder().
                    where(TencentAuthorityBeanDao.Properties.Identifier.eq(identifier), TencentAuthorityBeanDao.Properties.PersonId.eq(ChatUtils.formatStr(jyUser.getPersonid())))
                    .list();
            if (tencentAuthorityBeans == null || tencentAuthorityBeans.isEmpty()) {
                EyuApplication.init_im_finish = true;
                return;
            }
            TencentAuthorityBean tencentAuthority = tencentAuthorityBeans.get(0);
            if (tencentAuthority == null) {
                EyuApplication.init_im_finish = true;
                return;
            }
            long currentTime = System.currentTimeMillis();
            // initTime and expireTime are in seconds. For example, initTime 1000 and expireTime
            // 86400 make the signature valid for current times from 1,000,000 ms to 87,400,000 ms,
            // exclusive; a current time before initTime counts as invalid.
            long initTime = tencentAuthority.getInitTime() * 1000l;
            int expireTime = tencentAuthority.getExpireTime();
            if (currentTime - initTime > 0 && currentTime - initTime < expireTime * 1000l) {
                //还在有效期内
                final int[] flag = {0};//标识是否已处理 0-未处理，1-已处理
                IMLoginUtils.loginIM(tencentAuthority.getIdentifier(), tencentAuthority.getSig(), new IMLoginUtils.CallBack() {
                    @Override
                    public void getTokenFail() {
                    }

                    @Override
                    public void success() {
                        if (flag[0] == 0) {
                            flag[0] = 1;
                            EyuApplication.init_im_finish = true;
                            EyuApplication.im_login_success = true;
                        }
                    }

                    @Override
                    public void fail(int code, String msg) {
                        if (flag[0] == 0) {
                            flag[0] = 1;
                            EyuApplication.init_im_finish = true;
                            // Code 6208 also clears the saved login flag, so the handler's 101
                            // routes to the login screen.
                            if (code == 6208) {
                                EyuPreference.I().setIfHasLogin(false);
                            }
                        }

                    }

                });

                // 超时未返回结果时视为登录失败
                Handler handler = new Handler();
                // Runs on the calling thread's looper after 5 s. If neither callback has answered
                // by then, it opens the gate and clears the login flag, so the user lands on the
                // login screen.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        if (flag[0] == 0) {
                            flag[0] = 1;
                            EyuApplication.init_im_finish = true;
                            EyuPreference.I().setIfHasLogin(false);
                        }
                    }
                }, 5 * 1000);
                return;
            } else {
                EyuApplication.init_im_finish = true;
                return;
            }


        } catch (Exception e) {
            EyuApplication.init_im_finish = true;
            return;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (EyuApplication.init_im_finish && handler != null) {
            handler.sendEmptyMessage(101);
        } else {
            hasAd = false; // IM setup still runs: the waiting thread goes on when it ends
        }
    }
}

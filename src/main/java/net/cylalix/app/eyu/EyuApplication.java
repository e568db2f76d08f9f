package net.cylalix.app.eyu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.multidex.MultiDex;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.LruCache;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.MobClass;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.EmptyUtils;
import com.blankj.utilcode.util.Utils;
import com.danikula.videocache.HttpProxyCacheServer;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.services.DownloadMgrInitialParams;
import com.mob.MobSDK;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.FormatStrategy;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.singsong.corelib.core.download.XSFileDownloadUrlConnection;
import com.singsound.mrouter.core.BuildConfigs;
import com.taobao.sophix.SophixManager;
import com.taobao.sophix.listener.PatchLoadStatusListener;
import com.tencent.bugly.imsdk.crashreport.CrashReport;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMOfflinePushListener;
import com.tencent.imsdk.TIMOfflinePushNotification;
import com.tencent.imsdk.TIMSdkConfig;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.qalsdk.sdk.MsfSdkUtils;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.tac.messaging.TACMessagingService;
import com.tencent.tauth.Tencent;
import com.wanjian.cockroach.Cockroach;
import com.xiaomi.mipush.sdk.MiPushClient;

import de.greenrobot.dao.query.QueryBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.UUID;

import net.cylalix.app.eyu.db.Contact;
import net.cylalix.app.eyu.db.DaoMaster;
import net.cylalix.app.eyu.db.DaoSession;
import net.cylalix.app.eyu.db.User;
import net.cylalix.app.eyu.db.UserDao;
import net.cylalix.app.eyu.entity.ContactClass;
import net.cylalix.app.eyu.entity.ContactEducator;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.log.Log;
import net.cylalix.app.eyu.recast.db.DbManager;
import net.cylalix.app.eyu.recast.db.greendao.TencentAuthorityBeanDao;
import net.cylalix.app.eyu.recast.module.api.HttpApi;
import net.cylalix.app.eyu.recast.utils.SPUtils;
import net.cylalix.app.eyu.tim.timApp.model.TencentAuthorityBean;
import net.cylalix.app.eyu.tim.timApp.utils.BaseAppLifeCycle;
import net.cylalix.app.eyu.tim.timApp.utils.ChatUtils;
import net.cylalix.app.eyu.tim.timApp.utils.IMLoginUtils;
import net.cylalix.app.eyu.ui.UserType;
import net.cylalix.app.eyu.ui.netdisk.bean.ResourcesUploadBean;
import net.cylalix.app.eyu.ui.register_new.widget.model.Address;
import net.cylalix.app.eyu.util.CrashHandler;
import net.cylalix.app.eyu.utils.EduTools;
import net.cylalix.app.eyu.utils.FileUtil;
import net.cylalix.app.eyu.utils.HttpActions;
import net.cylalix.app.eyu.utils.ThemeManager;

/**
 * 全局state类 单例
 */
public class EyuApplication extends Application {

    /**
     * Set in onCreate only on the main process, so in any other process it stays null and static
     * helpers that use it, such as getDM, cannot work there.
     */
    public static EyuApplication I;
    public static Context context;
    /**
     * Shared, app-wide mutable list; ArrayList holds no lock of its own, so callers on different
     * threads must coordinate access themselves.
     */
    public static List<ResourcesUploadBean> ResourcesUploadList = new ArrayList<ResourcesUploadBean>();

    public static final int LENGTH = 6;

    /**
     * Plain per-instance value read and written through getChatingId and setChatingId; it is not
     * persisted and is lost when the process ends.
     */
    private String chatingId;

    private String MIPUSH_APPID = "YOUR_MIPUSH_APP_ID";
    private String MIPUSH_APPKEY = "YOUR_MIPUSH_APP_KEY";

    /**
     * Static, so the current master and session are shared by every caller; getDaoMaster
     * overwrites daoMaster on each call, so it points at whichever account was asked for last.
     */
    private static DaoMaster daoMaster;
    private static DaoSession daoSession;
    /**
     * One DaoMaster per person id, so each account opens its own database; nothing in this class
     * removes entries, so a master opened once stays reachable for the life of the process.
     */
    private static HashMap<String, DaoMaster> daoMap = new HashMap<String, DaoMaster>();

    /**
     * 收藏功能，存储资源的fid数组
     */
    public static List<String> collectFidList = new ArrayList<String>();

    //省市区
    public static List<Address> addressList = new ArrayList<>();

    /**
     * Android LruCache with the default sizeOf counting each entry as 1, so it holds at most 30
     * users and adding a 31st evicts the least recently used.
     */
    public static LruCache<String, JyUser> userMap = new LruCache<String, JyUser>(30);

    /**
     * Set true only by the success callback in resetIMsLogin; failure and timeout leave it
     * unchanged.
     */
    public static boolean im_login_success = false;
    /**
     * Volatile so a write from a login callback or the delayed handler is visible to other
     * threads. It becomes true on every exit of resetIMsLogin, including failure, timeout and
     * exceptions, so it marks that the attempt finished, not that it succeeded.
     */
    public static volatile boolean init_im_finish = false;

    public static String token = "";

    /**
     * 安装MultiDex并初始化热修复
     */
    @Override
    protected void attachBaseContext(Context base) {
        // super must run first so the base context is attached before MultiDex and Sophix use this
        // Application.
        super.attachBaseContext(base);
        long t0 = System.currentTimeMillis();
        // From Lollipop on the runtime loads secondary dex files itself, so MultiDex.install is
        // only needed below API 21.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            MultiDex.install(this);
        }
        // Sophix is configured here, in attachBaseContext, before onCreate runs, so a patch can be
        // loaded before the rest of the app's setup.
        SophixManager.getInstance().setContext(this)
                .setAppVersion("6.0")
                .setAesKey(null)
                .setEnableDebug(false)
                .setPatchLoadStatusStub(new PatchLoadStatusListener() {
                    @Override
                    public void onLoad(final int mode, final int code, final String info, final int handlePatchVersion) {
                        // 12: 新补丁生效需要重启
                        if (code == 12) {
                            // Any other status code is ignored, so a patch that failed or needs no
                            // restart leaves the process running.
                            SophixManager.getInstance().killProcessSafely();
                        }
                    }
                }).initialize();
        // The elapsed time is printed in seconds with a fraction: a 350 ms gap prints 0.35,
        // because the division uses 1000d instead of the integer 1000.
        Log.e("attachBaseContext,耗时：" + (System.currentTimeMillis() - t0) / 1000d);
    }

    //保证了只有主进程加载一次
    @Override
    public void onCreate() {
        if (MsfSdkUtils.isMainProcess(this)) {
            super.onCreate();
            long t0 = System.currentTimeMillis();
            EyuApplication.context = this;
            I = this;
            new BaseAppLifeCycle().init(this);
            // Runs synchronously, before the background thread, and depends on the context field
            // assigned just above.
            initIMSdk();
            // Called before the background thread is started, so whatever it sets is visible to
            // that thread when it later reads HttpActions.ENVIRONMENT.
            HttpActions.initEnvironment();
            Utils.init(this);//初始化 utilscode,后面会用到
            // The rest of setup moves onto its own thread, so none of it counts toward the
            // onCreate time logged below.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Without a prepared Looper, any SDK that creates a Handler with no arguments
                    // on this thread would throw.
                    Looper.prepare();

                    initMobSdk();
                    ThemeManager.init(EyuApplication.context);
                    initImageLoader(EyuApplication.context);
                    initCrashReportConfig();
                    CrashHandler crashHandler = CrashHandler.getInstance();
                    //注册crashHandler
                    crashHandler.init(getApplicationContext());
                    MobClass.init(EyuApplication.I, 0);
                    // Analytics are enabled for every environment value except 1.
                    MobClass.setAnalytics(EyuApplication.I, HttpActions.ENVIRONMENT != 1);
                    MobClass.releaseData();
                    Log.setEnabled(false);
                    initX5WebCore();
                    initLogger();
                    Fresco.initialize(I);
                    BuildConfigs.init(I);
                    // Downloads use a custom connection creator with 15 s connect and read
                    // timeouts; Proxy.NO_PROXY asks for a direct connection.
                    FileDownloader.init(getApplicationContext(),
                            new DownloadMgrInitialParams.InitCustomMaker().
                                    connectionCreator(new XSFileDownloadUrlConnection.Creator(new XSFileDownloadUrlConnection.
                                            Configuration()
                                            .connectTimeout(15_000) // set connection timeout.
                                            .readTimeout(15_000) // set read timeout.
                                            .proxy(Proxy.NO_PROXY) // set proxy
                                    ))
                    );
                    //路由框架。ARouter-支持组件化开发时的页面跳转控制
                    ARouter.openLog();     // 打印日志
                    // Logging and debug mode are turned on in every build; no build check guards
                    // them.
                    ARouter.openDebug();   // 开启调试模式

                    ARouter.init(EyuApplication.I);
                    // Installed near the end, so exceptions thrown by the setup steps above are
                    // not routed through its handler.
                    installCockroach();
                    // Calls ImageLoader.getInstance() to clear caches, so it must stay after
                    // initImageLoader above, which initialises that singleton.
                    clearUploadCache();
                    GlideCacheRefreshTime.init(context);
                    // Blocks for the rest of the process, so this thread keeps serving messages
                    // posted to its Looper; any line after it would never run.
                    Looper.loop();
                }
            }).start();
            // Measures only the work done on the main thread; the background thread's setup is not
            // included.
            Log.e("onCreate，耗时：" + (System.currentTimeMillis() - t0) / 1000d);
            // Only on API 28 and later, the release that introduced the hidden-API warning handled
            // below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) closeAndroidPDialog();
        }
    }

    /**
     * 关闭android P的debug弹窗
     */
    private void closeAndroidPDialog() {
        try {
            Class<?> cls = Class.forName("android.content.pm.PackageParser$Package");
            Constructor<?> declaredConstructor = cls.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Gets this process's ActivityThread through its static currentActivityThread method,
            // which is why invoke receives null. Then it sets that object's mHiddenApiWarningShown
            // field to true, so the framework treats the warning as already shown. Any reflection
            // failure is caught and printed.
            Class<?> cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Bugly 异常上报配置
     */
    private void initCrashReportConfig() {
        // Channel, version and package name are given as fixed strings here, not read from the
        // installed package.
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(getApplicationContext());
        strategy.setAppChannel("liuzhou");
        strategy.setAppVersion("6.0");
        strategy.setAppPackageName("net.cylalix.app.eyu.liuzhou");
        // 设置bugly日志上传策略
        strategy.setAppReportDelay(20000);
        // 设置bugly获取日志回调
        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
            @Override
            public Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
                // The callback returns the same fixed key/value pair whatever crash type, message
                // or stack it receives; LinkedHashMap keeps insertion order.
                LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
                map.put("Key", "Value");
                return map;
            }

            @Override
            public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack) {
                try {
                    // UTF-8 is a charset every Java platform must support, so the null-returning
                    // catch path is not expected to run.
                    return "Extra data.".getBytes("UTF-8");
                } catch (Exception e) {
                    return null;
                }
            }
        });
        // 初始化 Bugly  , appID设置
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false, strategy);
        BuildConfigs.init(this);
    }

    /**
     * 分享平台配置
     */
    private void initMobSdk() {
        // The app key and secret come from string resources. The maps below then register
        // credentials for each share platform under the platform's NAME constant.
        MobSDK.init(this, getString(R.string.mob_appKey), getString(R.string.mob_appSecret));
        // 微博
        HashMap<String, Object> wbHashMap = new HashMap<>();
        wbHashMap.put("AppKey", "YOUR_WEIBO_APP_KEY");
        wbHashMap.put("AppSecret", "YOUR_WEIBO_APP_SECRET");
        wbHashMap.put("ShareByAppClient", "true");
        wbHashMap.put("Enable", "true");
        // Every value goes in as a String, including the boolean-like flags such as Enable.
        ShareSDK.setPlatformDevInfo(SinaWeibo.NAME, wbHashMap);

        // 微信
        HashMap<String, Object> wxHashMap = new HashMap<>();
        wxHashMap.put("AppId", getString(R.string.weixin_appId));
        wxHashMap.put("AppSecret", getString(R.string.weixin_appSecret));
        wxHashMap.put("WithShareTicket", "true");
        wxHashMap.put("MiniprogramType", "2");
        wxHashMap.put("BypassApproval", "false");
        wxHashMap.put("Enable", "true");
        // The same map object is registered for three Wechat targets, so chat, moments and
        // favorites share one app id and secret.
        ShareSDK.setPlatformDevInfo(Wechat.NAME, wxHashMap);
        ShareSDK.setPlatformDevInfo(WechatMoments.NAME, wxHashMap);
        ShareSDK.setPlatformDevInfo(WechatFavorite.NAME, wxHashMap);

        // QQ和QQ空间
        HashMap<String, Object> qqHashMap = new HashMap<>();
        // QQ and QZone likewise share one map, including the same Id and SortId.
        qqHashMap.put("Id", "1");
        qqHashMap.put("SortId", "1");
        qqHashMap.put("AppId", getString(R.string.qq_appId));
        qqHashMap.put("AppKey", getString(R.string.qq_appKey));
        qqHashMap.put("ShareByAppClient", "true");
        qqHashMap.put("BypassApproval", "false");
        qqHashMap.put("Enable", "true");
        ShareSDK.setPlatformDevInfo(QQ.NAME, qqHashMap);
        ShareSDK.setPlatformDevInfo(QZone.NAME, qqHashMap);
    }

    /**
     * 初始化IM sdk
     */
    private void initIMSdk() {
        // sdkAppId 与 accountType 为占位值
        TIMSdkConfig config = new TIMSdkConfig(0)
                .setAccoutType("YOUR_IM_ACCOUNT_TYPE");
        // registerPush follows init directly, so the offline-push listener is attached to the
        // TIMManager that was just initialised.
        TIMManager.getInstance().init(context, config);
        registerPush();
    }

    /**
     * 初始化腾讯推送SDK
     */
    private void initXGConfig() {
        // The push service starts only if PushSetUp is true (true when unset) and the service is
        // not already active, so repeated calls do not start it twice.
        boolean enable = EyuPreference.I().getBoolean("PushSetUp", true);
        if (enable && !TACMessagingService.getInstance().isActive()) {
            TACMessagingService.getInstance().start(this);
        }
    }

    /**
     * Tries to log back into IM with a cached signature. The cached entry is looked up by
     * identifier, which is the formatted login platform code followed by the formatted person id,
     * and by person id. Every path ends in resetLoginEnd or resetLoginEndHandler, which set
     * init_im_finish; only a success callback also sets im_login_success.
     */
    public void resetIMsLogin() {

        long t0 = resetLoginStart();
        try {
            JyUser jyUser = getJyUser();
            if (jyUser != null
                    && !EmptyUtils.isEmpty(jyUser.getLoginPlatformCode())
                    && !EmptyUtils.isEmpty(jyUser.getPersonid())) {
                // Skips the IM login entirely unless the stored ifhaslogin flag is true.
                boolean ifhasLogin = EyuPreference.I().getBoolean("ifhaslogin", false);
                if (ifhasLogin) {
                    TencentAuthorityBeanDao dao = DbManager.getDaoSession(EyuApplication.this).getTencentAuthorityBeanDao();
                    List<TencentAuthorityBean> list = dao.queryBuilder()
                            .where(TencentAuthorityBeanDao.Properties.Identifier.eq(ChatUtils.formatStr(jyUser.getLoginPlatformCode()) + ChatUtils.formatStr(jyUser.getPersonid())),
                                    TencentAuthorityBeanDao.Properties.PersonId.eq(ChatUtils.formatStr(jyUser.getPersonid()))
                            ).list();
                    if (list != null && !list.isEmpty()) {
                        // Only the first matching row is used; any further rows for the same
                        // identifier are ignored.
                        TencentAuthorityBean tencentAuthorityBean = list.get(0);
                        if (tencentAuthorityBean != null) {

                            long currentTimeMillis = System.currentTimeMillis();
                            // Both initTime and expireTime are in seconds, so each is scaled by
                            // 1000L to milliseconds; the long factor keeps expireTime * 1000 from
                            // overflowing int.
                            long initTime = tencentAuthorityBean.getInitTime() * 1000L;
                            int expireTime = tencentAuthorityBean.getExpireTime();
                            // The signature is reused only if its start is in the past and its
                            // lifetime has not run out. Example: initTime 1,700,000 s and
                            // expireTime 3,600 need now to fall after 1,700,000,000 ms and before
                            // 1,703,600,000 ms. A start time in the future, or an age of exactly
                            // the lifetime or more, takes the else branch.
                            if (currentTimeMillis - initTime > 0 && (currentTimeMillis - initTime) < expireTime * 1000L) {
                                // A one-element array lets the anonymous callbacks and the timeout
                                // runnable share a mutable flag. Whichever of success, fail or
                                // timeout sees 0 first claims the attempt and runs the end logic;
                                // the others then do nothing.
                                final int[] flag = {0};
                                IMLoginUtils.loginIM(tencentAuthorityBean.getIdentifier(), tencentAuthorityBean.getSig(), new IMLoginUtils.CallBack() {
                                    // Does nothing, so if this is the only callback to arrive, the
                                    // 5-second timeout below ends the attempt.
                                    @Override
                                    public void getTokenFail() {
                                    }

                                    @Override
                                    public void success() {
                                        // Ignored if fail or the timeout already ended the
                                        // attempt, so init_im_finish and the end log are written
                                        // once.
                                        if (flag[0] == 0) {
                                            flag[0] = 1;
                                            resetLoginEnd(t0);
                                            im_login_success = true;
                                        }
                                    }

                                    @Override
                                    public void fail(int code, String msg) {
                                        if (flag[0] == 0) {
                                            flag[0] = 1;
                                            resetLoginEnd(t0);
                                            // Only code 6208 clears the stored login flag; other
                                            // failure codes leave it set, so the next start tries
                                            // the cached signature again.
                                            if (code == 6208) {
                                                EyuPreference.I().setIfHasLogin(false);
                                            }
                                        }
                                    }
                                });
                                // 5秒内未返回结果则视为登录超时
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (flag[0] == 0) {
                                            flag[0] = 1;
                                            resetLoginEndHandler(t0);
                                            EyuPreference.I().setIfHasLogin(false);
                                        }
                                    }
                                }, 5000);
                            } else {

                                // Expired or not-yet-valid signature: the attempt ends without
                                // contacting IM.
                                resetLoginEnd(t0);
                            }
                        } else {
                            resetLoginEnd(t0);
                        }
                    } else {
                        resetLoginEnd(t0);
                    }
                } else {

                    resetLoginEnd(t0);
                }
            } else {

                resetLoginEnd(t0);
            }

        } catch (Exception e) {

            // Any exception, for example from the database lookup or loginIM, still marks the
            // attempt finished.
            resetLoginEnd(t0);
        }
    }

    private long resetLoginStart() {
        Log.e("resetIMsLogin---start");
        return System.currentTimeMillis();
    }

    /**
     * This and resetLoginEndHandler both set init_im_finish and differ only in their log text,
     * which tells a timeout apart from a normal end.
     */
    private void resetLoginEnd(long t0) {
        init_im_finish = true;
        Log.e("resetIMsLogin---end,耗时：" + (System.currentTimeMillis() - t0) / 1000d);
    }

    private void resetLoginEndHandler(long t0) {
        init_im_finish = true;
        Log.e("resetIMsLogin-resetLoginEndHandler--end,耗时：" + (System.currentTimeMillis() - t0) / 1000d);
    }

    /**
     * 清除通知栏通知
     */
    public void clearNotification() {
        // NotificationManager.cancelAll removes only notifications posted by this app.
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // 取消所有通知栏通知
        nm.cancelAll();
        // 清除小米推送栈中的通知消息
        MiPushClient.clearNotification(getApplicationContext());
    }


    /**
     * 初始化图片加载工具，ImageLoader
     *
     * @param context
     */
    private void initImageLoader(Context context) {

        // The heap limit is taken in KB, and one eighth, converted back to bytes, goes to the
        // memory cache. Example: a 256 MB heap gives 262,144 KB and a size of 32,768 KB, that is
        // 33,554,432 bytes. The 2097152 fallback applies only when the quotient is 0, that is, a
        // limit under 8 KB.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // We allocate 1/8 of the available memory for this memory cache.
        int memoryCacheSize = maxMemory / 8 * 1024;
        if (0 == memoryCacheSize) {
            memoryCacheSize = 2097152;// 2M
        }

        // Ten loader threads run one step below normal priority, and LIFO loads the most recently
        // requested image first. Md5FileNameGenerator names disk files by an MD5 hash of the image
        // URI.
        final ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 1).threadPoolSize(10)
                .denyCacheImageMultipleSizesInMemory().memoryCache(new LruMemoryCache(memoryCacheSize))
                .memoryCacheSize(memoryCacheSize).memoryCacheSizePercentage(13)
                .diskCacheFileNameGenerator(new Md5FileNameGenerator()).diskCacheSize(50 * 1024 * 1024) // 50 Mb
                .diskCacheFileCount(1000) // 1000 files
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        // Must run before any ImageLoader call that loads or clears images; clearUploadCache in
        // onCreate relies on this order.
        ImageLoader.getInstance().init(config);
    }

    /**
     * 设置离线推送监听器，收到离线消息时展示通知
     */
    public void registerPush() {
        TIMOfflinePushListener listener = new TIMOfflinePushListener() {
            @Override
            public void handleNotification(TIMOfflinePushNotification result) {
                result.doNotify(getApplicationContext(), R.drawable.ic_launcher);
            }
        };
        TIMManager.getInstance().setOfflinePushListener(listener);
    }

    /**
     * x5内核预初始化
     */
    private void preinitX5WebCore() {
        // Pre-initialises only when the core is not initialised yet, and passes no callback.
        if (!QbSdk.isTbsCoreInited()) {
            QbSdk.preInit(getApplicationContext(), null);
        }
    }

    private void initFileSys() {
        // Creates the base directory if it is missing and an empty .nomedia file in it, which
        // tells the Android media scanner to skip that folder. A failed createNewFile is printed
        // and otherwise ignored.
        File mPathFile = new File(FileUtil.BASEPATH + File.separator + ".nomedia");
        if (!mPathFile.getParentFile().exists()) {
            mPathFile.getParentFile().mkdirs();
        }
        if (!mPathFile.exists()) {
            try {
                mPathFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 创建本地数据库
     */
    public void initDB() {
        // The account database opens only when the stored flag says logged in and the person id is
        // non-empty; otherwise daoMaster and daoSession keep their previous values.
        boolean isLogin = EyuPreference.I().getBoolean("ifhaslogin", false);
        final String personId = EyuPreference.I().getPersonId();
        //当前账号是否登录
        if (isLogin && !TextUtils.isEmpty(personId)) {
            daoMaster = getDaoMaster(personId);
            // Always a new session, replacing the previous one, so entities cached in the old
            // session's identity scope are not reused.
            daoSession = daoMaster.newSession();
        }
    }

    /**
     * 每个账号使用独立的缓存数据库
     */
    public DaoMaster getDaoMaster(String personId) {
        // Overwrites the static daoMaster even on a map hit, so it reflects the last id requested.
        daoMaster = daoMap.get(personId);
        if (daoMaster == null) {
            // Opening another account's database drops the old session and clears its cached
            // entities, so the next getDaoSession builds a session on the new master.
            if (daoSession != null) {
                daoSession.clear();
                daoSession = null;
            }
            try {
                // DevOpenHelper uses the person id as the database name; greenDAO's DevOpenHelper
                // drops and recreates all tables when the schema version changes. If opening
                // fails, the map is not updated and null is returned.
                DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(I, personId, null);
                daoMaster = new DaoMaster(helper.getWritableDatabase());
                daoMap.put(personId, daoMaster);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return daoMaster;
    }

    public DaoSession getDaoSession() {
        // Built lazily from the stored person id. If getDaoMaster returns null, newSession throws
        // a NullPointerException that is caught here, so the method can return null.
        if (daoSession == null) {
            try {
                final String personId = EyuPreference.I().getPersonId();
                DaoMaster master = getDaoMaster(personId);
                daoSession = master.newSession();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return daoSession;
    }

    public String getChatingId() {
        return chatingId;
    }

    public void setChatingId(String chatingId) {
        this.chatingId = chatingId;
    }

    /**
     * Caches in memory and on disk, and applies the EXIF orientation. IN_SAMPLE_INT decodes with a
     * whole-number subsampling factor. RGB_565 uses 2 bytes per pixel and drops alpha: a 1000×1000
     * image takes about 2 MB instead of 4 MB with ARGB_8888.
     */
    public static DisplayImageOptions defaultOptions() {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.considerExifParams(true);
        builder.imageScaleType(ImageScaleType.IN_SAMPLE_INT);
        builder.displayer(new SimpleBitmapDisplayer());
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        return builder.build();
    }

    /**
     * Memory cache only, no disk. resId is shown for an empty URI and for a failed load, and no
     * loading placeholder is set.
     */
    public static DisplayImageOptions defaultOptions(int resId) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(true);
        builder.cacheOnDisk(false);
        builder.considerExifParams(true);
        builder.showImageForEmptyUri(resId);
        builder.showImageOnFail(resId);
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        return builder.build();
    }

    /**
     * The caller chooses both cache levels; no placeholder image is set for loading, empty or
     * failed cases.
     */
    public static DisplayImageOptions displayOptions(boolean isCacheMemory, boolean isCacheDisk) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(isCacheMemory);
        builder.cacheOnDisk(isCacheDisk);
        builder.considerExifParams(true);
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        return builder.build();
    }

    /**
     * The loading placeholder depends on direction: chat_to_bg when isSendTo is true,
     * chat_from_new_bg otherwise. No failure image is set.
     */
    public static DisplayImageOptions displayOptionsForChatImg(boolean isCacheMemory, boolean isCacheDisk,
                                                               boolean isSendTo) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(isCacheMemory);
        builder.cacheOnDisk(isCacheDisk);
        builder.considerExifParams(true);
        if (isSendTo) {
            builder.showImageOnLoading(R.drawable.chat_to_bg);
        } else {
            builder.showImageOnLoading(R.drawable.chat_from_new_bg);
        }
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        return builder.build();
    }

    /**
     * 涂鸦图片的显示参数
     *
     * @param resId
     * @return
     */
    public static DisplayImageOptions defaultGraffitiOptions(int resId) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(true);
        builder.cacheOnDisk(false);
        builder.considerExifParams(true);
        // A resId of 0 means no placeholder, so the empty-URI and failure images are set only for
        // a non-zero id.
        if (resId != 0) {
            builder.showImageForEmptyUri(resId);
            builder.showImageOnFail(resId);
        }
        // ARGB_8888 keeps the alpha channel, which the RGB_565 used by the other option builders
        // drops.
        builder.bitmapConfig(Bitmap.Config.ARGB_8888);
        builder.graffitiUrl(true);
        return builder.build();
    }

    @Override
    public void onTerminate() {
        // Android calls onTerminate only in emulated process environments, not on production
        // devices, so this line does not normally run.
        Log.e("onTerminate执行");
        super.onTerminate();
    }

    /**
     * Created lazily by addActivity. The other stack methods use it without a null check, so
     * addActivity must have run at least once before them.
     */
    private Stack<Activity> activityStack; // activity栈

    /**
     * 管理一个activity栈，其他地方尽量不用
     *
     * @param activity
     */
    public void addActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        activityStack.add(activity);
    }

    /**
     * 返回当前Activity，管理一个activity栈，其他地方尽量不用
     *
     * @return
     */
    public Activity currentActivity() {
        // lastElement is the most recently added activity; it throws NoSuchElementException when
        // the stack is empty.
        Activity activity = activityStack.lastElement();
        return activity;
    }

    /**
     * 管理一个activity栈，其他地方尽量不用
     */
    public void finishActivity() {
        Activity activity = activityStack.lastElement();
        finishActivity(activity);
    }

    /**
     * 管理一个activity栈，其他地方尽量不用
     *
     * @param activity
     */
    public void finishActivity(Activity activity) {
        // A null argument is ignored, which finishActivity(Class) relies on when no instance
        // matches.
        if (activity != null) {
            activityStack.remove(activity);
            activity.finish();
        }
    }

    /**
     * 管理一个activity栈，其他地方尽量不用
     *
     * @param cls
     */
    public void finishActivity(Class<?> cls) {
        // Scans from the bottom of the stack and finishes only the first activity whose class
        // equals cls exactly; subclasses do not match, and later instances of the same class stay.
        Activity tmp = null;
        for (Activity activity : activityStack) {
            if (activity.getClass().equals(cls)) {
                tmp = activity;
                break;
            }
        }
        finishActivity(tmp);
    }

    /**
     * 关闭所有Activity
     */
    public void finishAllActivity() {
        // Each entry is finished by index, and an exception from one is swallowed so the rest are
        // still finished; the whole stack is emptied afterwards.
        for (int i = 0, size = activityStack.size(); i < size; i++) {
            try {
                if (null != activityStack.get(i)) {
                    activityStack.get(i).finish();
                }
            } catch (Exception e) {

            }

        }
        activityStack.clear();
    }

    /**
     * 保存对象
     *
     * @param ser
     * @param file
     * @return
     */
    public boolean saveObject(Serializable ser, String file) {
        // Saving a JyUser also updates the in-memory jyUser, so getJyUser returns it without
        // rereading the file.
        if (ser instanceof JyUser) {
            jyUser = (JyUser) ser;
        }
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        boolean isSuccess = false;
        try {
            // MODE_PRIVATE writes to the app's private files directory and replaces any existing
            // file with this name.
            fos = openFileOutput(file, Context.MODE_PRIVATE);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(ser);
            oos.flush();
            // Set only after flush returns, so any failure while opening, writing or flushing
            // returns false.
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Close errors are ignored, including the one from a stream that was never opened;
            // they do not change the returned result.
            try {
                oos.close();
            } catch (Exception e) {
            }
            try {
                fos.close();
            } catch (Exception e) {
            }
        }
        return isSuccess;
    }

    /**
     * 读取操作
     *
     * @param file
     * @return
     */
    public Serializable readObject(String file, long... cacheTime) {
        // With a cacheTime value, a file older than that many milliseconds counts as missing and
        // null is returned. Example: cacheTime 60000 and a file written 90 s ago gives null. With
        // no value, any existing file is read.
        if (!isExistDataCache(file, cacheTime)) {
            return null;
        }
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        Serializable reuslt = null;
        try {
            fis = openFileInput(file);
            ois = new ObjectInputStream(fis);
            reuslt = (Serializable) ois.readObject();
        } catch (FileNotFoundException e) {
        } catch (Exception e) {
            e.printStackTrace();
            // 反序列化失败 - 删除缓存文件
            if (e instanceof InvalidClassException) {
                File data = getFileStreamPath(file);
                data.delete();
            }
        } finally {
            try {
                ois.close();
            } catch (Exception e) {
            }
            try {
                fis.close();
            } catch (Exception e) {
            }
        }
        return reuslt;
    }

    /**
     * 判断缓存数据是否在有效期内
     *
     * @param modifyDate 文件修改时间
     * @param param      有效时长
     * @return
     */
    private boolean isEffictiveData(long modifyDate, long param) {
        // The limit is inclusive: with param 60000, a file modified exactly 60 s ago is still
        // valid.
        long now = System.currentTimeMillis();
        return (now - modifyDate) <= param;
    }

    public boolean isExistDataCache(String cachefile, long... cacheTime) {
        boolean exist = false;
        File data = getFileStreamPath(cachefile);
        if (data.exists())
            exist = true;
        // Only cacheTime[0] is used and any further values are ignored; with no value the file
        // only has to exist.
        boolean effictived = (cacheTime == null || cacheTime.length == 0);
        return exist && (effictived || isEffictiveData(data.lastModified(), cacheTime[0]));
    }

    /**
     * 清除对象缓存
     *
     * @param key
     * @return
     */
    public synchronized boolean delCache(String key) {
        // Returns false both when the file does not exist and when the delete fails.
        boolean delTag = false;
        File data = getFileStreamPath(key);
        if (data.exists())
            delTag = data.delete();

        return delTag;
    }

    @SuppressLint("MissingPermission")
    public String getDeviceId_2() {
        // The lint suppression does not grant the phone-state permission; the call still depends
        // on the app holding it at run time.
        TelephonyManager mTelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        return mTelephonyMgr.getDeviceId();
    }

    @SuppressLint("MissingPermission")
    public String getUniqueId() {
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        final String tmDevice, tmSerial, androidId;
        // Prefixing "" turns a null result into the text null, so the hashCode calls below always
        // have a non-null string.
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();

        androidId = "" + Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // The UUID's high 64 bits are the ANDROID_ID hash. The low 64 bits hold the device-id hash
        // shifted into the upper 32 bits, ORed with the SIM-serial hash.
        UUID deviceUuid = new UUID(androidId.hashCode(),
                ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
        String deviceId = deviceUuid.toString();

        // UUID text has dashes at 8, 13, 18 and 23, and the three slices take 2 + 2 + 6
        // characters, all hex digits. Example: 12345678-9abc-def0-1234-56789abcdef0 gives 67, 9a
        // and bcdef0, joined as 679abcdef0.
        return deviceId.substring(5, 7) + deviceId.substring(9, 11) + deviceId.substring(30, 36);
    }

    public void appExit() {
        try {
            // Exit flags are stored and Relative_time is reset to 0 before the app goes home. Any
            // exception is swallowed, so a failure here leaves the app in the foreground.
            EyuPreference.I().putBoolean("isBackExit", true);
            EyuPreference.I().putLong("Relative_time", 0);
            EyuPreference.I().putBoolean("isExit", true);
            simulationHomeKeyBack();
        } catch (Exception e) {
        }
    }

    /**
     * 模拟home键，把APP退到桌面并停止服务
     */
    private void simulationHomeKeyBack() {
        // ACTION_MAIN with CATEGORY_HOME opens the launcher. FLAG_ACTIVITY_NEW_TASK is needed when
        // starting an activity from the Application rather than from an activity.
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addCategory(Intent.CATEGORY_HOME);
        startActivity(i);
        MobClass.stopService(EyuApplication.this);
    }

    /**
     * Turns a comma-separated id list into comma-separated names; input without a comma, or empty
     * input, yields an empty string.
     */
    public String getMoreRealName(String personids) {
        String retult = "";
        if (TextUtils.isEmpty(personids)) {
            retult = "";
        } else if (personids.contains(",")) {
            // An id with no row in the local User table is skipped entirely, so the output can
            // hold fewer names than ids: for a,b,c with only a and c stored it gives nameA,nameC.
            String[] ids = personids.split(",");
            StringBuffer stringBuffer = new StringBuffer();
            boolean appended = false;
            for (int i = 0; i < ids.length; i++) {
                String personid = ids[i];
                DaoSession daoSession = getDaoSession();
                UserDao userDao = daoSession.getUserDao();
                QueryBuilder<User> uQb = userDao.queryBuilder();
                uQb.where(UserDao.Properties.PersonId.eq(personid));
                List<User> uList = uQb.list();
                if (uList != null && uList.size() > 0) {
                    User user = uList.get(0);
                    String realname = user.getName();
                    // When the stored name is empty, the cached contact files for the current role
                    // are searched. A parent reads the class contacts, a teacher reads both class
                    // and educator contacts, and an educator reads the educator contacts.
                    if (TextUtils.isEmpty(realname)) {
                        String userType = EyuPreference.I().getUserType();
                        List<Contact> newContact = new ArrayList<Contact>();
                        if (userType.equals(UserType.PARENT.toString())) {
                            ContactClass contactClass = (ContactClass) readObject(ContactClass.key);
                            if (contactClass != null) {
                                List<Contact> teacherList = contactClass.getmTeacherList();
                                List<Contact> parentList = contactClass.getmParentList();
                                newContact.clear();
                                newContact.addAll(teacherList);
                                newContact.addAll(parentList);
                            }
                        } else if (userType.equals(UserType.TEACHER.toString())) {
                            newContact.clear();
                            ContactClass contactClass = (ContactClass) readObject(ContactClass.key);
                            if (contactClass != null) {
                                List<Contact> teacherList = contactClass.getmTeacherList();
                                List<Contact> parentList = contactClass.getmParentList();
                                newContact.addAll(teacherList);
                                newContact.addAll(parentList);
                            }

                            ContactEducator contactEducator = (ContactEducator) readObject(ContactEducator.key);
                            if (contactEducator != null) {
                                List<Contact> principalList = contactEducator.getmPrincipalList();
                                List<Contact> teacherList = contactEducator.getmTeacherList();
                                List<Contact> ohterList = contactEducator.getmOtherList();
                                newContact.addAll(teacherList);
                                newContact.addAll(principalList);
                                newContact.addAll(ohterList);
                            }
                        } else if (userType.equals(UserType.EDUCATOR.toString())) {
                            ContactEducator contactEducator = (ContactEducator) readObject(ContactEducator.key);
                            if (contactEducator != null) {
                                List<Contact> principalList = contactEducator.getmPrincipalList();
                                List<Contact> teacherList = contactEducator.getmTeacherList();
                                List<Contact> ohterList = contactEducator.getmOtherList();
                                newContact.clear();
                                newContact.addAll(teacherList);
                                newContact.addAll(principalList);
                                newContact.addAll(ohterList);
                            }
                        }
                        // The first contact whose person id matches wins; its name, or the id
                        // itself when that name is empty, becomes realname.
                        for (Contact contact : newContact) {
                            String uid = contact.getPersonId();
                            if (!TextUtils.isEmpty(uid) && uid.equals(personid)) {
                                realname = contact.getName();
                                if (TextUtils.isEmpty(realname)) {
                                    realname = personid;
                                }
                                break;
                            }
                        }

                    }
                    // The flag puts a comma only between appended names, never before the first.
                    if (appended) {
                        stringBuffer.append(",");
                    }
                    stringBuffer.append(realname);
                    appended = true;
                }
            }
            android.util.Log.d("T10", " name = " + stringBuffer.toString());
            retult = stringBuffer.toString();
        }
        return retult;
    }

    /**
     * Starts from the id itself, then takes the stored User name if a row exists, and searches the
     * contact files only when that result is empty. Example: id 42 with no User row keeps 42,
     * which is non-empty, so the contact search is skipped.
     */
    public String getRealName(String personid) {
        String realname = "";
        if (TextUtils.isEmpty(personid)) {
            realname = "";
        } else {
            realname = personid;
            DaoSession daoSession = getDaoSession();
            UserDao userDao = daoSession.getUserDao();
            QueryBuilder<User> uQb = userDao.queryBuilder();
            uQb.where(UserDao.Properties.PersonId.eq(personid));
            List<User> uList = uQb.list();
            if (uList != null && uList.size() > 0) {
                User user = uList.get(0);
                realname = user.getName();
            }

            if (TextUtils.isEmpty(realname)) {
                String userType = EyuPreference.I().getUserType();
                List<Contact> newContact = new ArrayList<Contact>();
                if (userType.equals(UserType.PARENT.toString())) {
                    ContactClass contactClass = (ContactClass) readObject(ContactClass.key);
                    if (contactClass != null) {
                        List<Contact> teacherList = contactClass.getmTeacherList();
                        List<Contact> parentList = contactClass.getmParentList();
                        newContact.clear();
                        newContact.addAll(teacherList);
                        newContact.addAll(parentList);
                    }
                } else if (userType.equals(UserType.TEACHER.toString())) {
                    newContact.clear();
                    ContactClass contactClass = (ContactClass) readObject(ContactClass.key);
                    if (contactClass != null) {
                        List<Contact> teacherList = contactClass.getmTeacherList();
                        List<Contact> parentList = contactClass.getmParentList();
                        newContact.addAll(teacherList);
                        newContact.addAll(parentList);
                    }

                    ContactEducator contactEducator = (ContactEducator) readObject(ContactEducator.key);
                    if (contactEducator != null) {
                        List<Contact> principalList = contactEducator.getmPrincipalList();
                        List<Contact> teacherList = contactEducator.getmTeacherList();
                        List<Contact> ohterList = contactEducator.getmOtherList();
                        newContact.addAll(teacherList);
                        newContact.addAll(principalList);
                        newContact.addAll(ohterList);
                    }
                } else if (userType.equals(UserType.EDUCATOR.toString())) {
                    ContactEducator contactEducator = (ContactEducator) readObject(ContactEducator.key);
                    if (contactEducator != null) {
                        List<Contact> principalList = contactEducator.getmPrincipalList();
                        List<Contact> teacherList = contactEducator.getmTeacherList();
                        List<Contact> ohterList = contactEducator.getmOtherList();
                        newContact.clear();
                        newContact.addAll(teacherList);
                        newContact.addAll(principalList);
                        newContact.addAll(ohterList);
                    }
                }
                // Same rule as in getMoreRealName: the first matching contact's name, or the id
                // itself if that name is empty.
                for (Contact contact : newContact) {
                    String uid = contact.getPersonId();
                    if (!TextUtils.isEmpty(uid) && uid.equals(personid)) {
                        realname = contact.getName();
                        if (TextUtils.isEmpty(realname)) {
                            realname = personid;
                        }
                        break;
                    }
                }

            }
        }
        return realname;
    }

    public static DisplayMetrics getDM() {
        // Reads I, so it works only after onCreate has run in the main process.
        return EyuApplication.I.getResources().getDisplayMetrics();
    }


    /**
     * 在使用AuthListener之前，必须先调用createInstance(Context,String)函数获得Tencent实例。
     */
    private Tencent mTencent;
    private IWXAPI mWXApi;

    /**
     * Builds a new Tencent instance from the qq_appId resource on each call; getTencent calls it
     * only while mTencent is null.
     */
    public void initQQApi() {
        mTencent = Tencent.createInstance(getString(R.string.qq_appId),
                getApplicationContext());
    }

    public Tencent getTencent() {
        if (mTencent == null) {
            initQQApi();
        }
        return mTencent;
    }

    /**
     * The WX API object is created once, with signature checking turned on by the third argument.
     * registerApp runs only if the WeChat app is installed, and again on every call to this
     * method.
     */
    public void initWXApi() {
        if (mWXApi == null) {
            mWXApi = WXAPIFactory.createWXAPI(getApplicationContext(), getString(R.string.weixin_appId), true);
        }
        if (mWXApi.isWXAppInstalled()) {
            // 将该app注册到微信
            mWXApi.registerApp(getString(R.string.weixin_appId));
        }
    }

    public IWXAPI getWXApi() {
        if (mWXApi == null) {
            initWXApi();
        }
        return mWXApi;
    }

    private HttpProxyCacheServer proxy;

    /**
     * Creates one HttpProxyCacheServer per application on first use. The cast means the context's
     * application must be an EyuApplication.
     */
    public static HttpProxyCacheServer getProxy(Context context) {
        EyuApplication app = (EyuApplication) context.getApplicationContext();
        return app.proxy == null ? (app.proxy = app.newProxy()) : app.proxy;
    }

    private HttpProxyCacheServer newProxy() {
        return new HttpProxyCacheServer(this);
    }

    /**
     * 当前登录人员信息
     */
    JyUser jyUser;

    /**
     * Resets the SPUtils, HttpApi and DbManager singletons; jyUser, daoMap and the static session
     * here are not touched.
     */
    public void resetData() {
        SPUtils.resetInstanse();
        HttpApi.resetInstanse();
        DbManager.resert();
    }


    /**
     * For user avatars: the view is reset before loading, and the same small default icon is used
     * while loading, for an empty URI and on failure.
     */
    public static DisplayImageOptions displayUserIconOptions() {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.considerExifParams(true);
        builder.resetViewBeforeLoading(true);
        builder.showImageOnLoading(R.drawable.ico_user_default_small);
        builder.showImageForEmptyUri(R.drawable.ico_user_default_small);
        builder.showImageOnFail(R.drawable.ico_user_default_small);
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        return builder.build();
    }

    public JyUser getJyUser() {
        // Reads eyu.user with no age limit and only while jyUser is null, so a missing or
        // unreadable file returns null and the next call tries the file again.
        if (jyUser == null) {
            jyUser = (JyUser) readObject("eyu.user");
        }
        return jyUser;
    }

    public void setJyUser(JyUser user) {
        // Updates memory only; eyu.user on disk is not rewritten, unlike with saveObject.
        this.jyUser = user;
    }


    private void clearUploadCache() {
        int code = EduTools.getVersionCode(this);
        int curVCode = EyuPreference.I().getInt("versionCode", 0);
        if (curVCode < code || curVCode == 0) { // 本地存储的版本号小于当前版本，或者首次安装，则清空缓存
            // An upgrade or first install also clears the stored login flag, so the user must log
            // in again. The new version code is saved, so this block runs once per version.
            EyuPreference.I().setIfHasLogin(false);
            EyuPreference.I().putInt("versionCode", code);
            // Cache clearing runs on its own short-lived thread, so the init thread does not wait
            // for disk files to be deleted.
            new Thread() {
                @Override
                public void run() {
                    ImageLoader.getInstance().clearMemoryCache();
                    ImageLoader.getInstance().clearDiskCache();
                }
            }.start();
        }
    }

    private void initX5WebCore() {
        // The callback only logs the two results and does not change any state.
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean arg0) {
                // x5內核初始化完成的回调，为true表示x5内核加载成功
                Log.e("0912", " onViewInitFinished is " + arg0);
            }

            @Override
            public void onCoreInitFinished() {
                Log.e("0912", " onCoreInitFinished  ");
            }

        };
        //x5内核初始化接口
        QbSdk.initX5Environment(getApplicationContext(), cb);

    }


    /**
     * 日志
     */
    private void initLogger() {
        // Pretty format without thread info or method stack lines, under a fixed tag.
        FormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(false)
                .methodCount(0)
                .methodOffset(7)
                .tag("liuzhou")//默认tag
                .build();
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy) {
            @Override
            public boolean isLoggable(int priority, String tag) {
                // Returns false for every priority and tag, so this adapter prints nothing.
                return false;
            }
        });

    }

    private void installCockroach() {
        /**
         * CockroachException：Cockroach时的异常
         */
        Cockroach.install(new Cockroach.ExceptionHandler() {
            @Override
            public void handlerException(final Thread thread, final Throwable throwable) {
                // Each reported exception is logged on the main thread through a posted Runnable.
                // The Throwable catch keeps a failure in logging from raising a new error there.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String tag = "net.cylalix.app.eyu.liuzhou";
                            Log.e(tag, "--->CockroachException:" + thread + "<---", throwable);
                        } catch (Throwable ignored) {
                        }
                    }
                });
            }
        });

    }
}

/*
 * Starts the Tencent IM SDK: both entry points forward to one routine that builds a config from
 * the class constants and a log level, initialises the SDK manager and logs the outcome.
 */
package net.cylalix.app.eyu.tim.presentation.business;

import static net.cylalix.app.eyu.tim.config.TencentIMConfig.TENECNT_IM_LOG_TAG;

import android.content.Context;
import android.util.Log;

import com.tencent.imsdk.TIMLogLevel;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMSdkConfig;

/**
 * 初始化
 */
public class InitBusiness {
    private static final String TAG = InitBusiness.class.getSimpleName();

    //腾讯IM appid (placeholder)
    private static final int TENCENT_IM_APPID = 0;
    //账号类型 (placeholder)
    private static final int TENCENT_IM_ACCOUNT_TYPE = 0;

    private InitBusiness() {
    }

    /**
     * Uses log level index 0, the first TIMLogLevel constant.
     */
    public static void start(Context context){
        initImsdk(context, 0);
    }

    /**
     * logLevel indexes TIMLogLevel.values(); an index outside that array throws
     * ArrayIndexOutOfBoundsException before the SDK is initialised.
     */
    public static void start(Context context, int logLevel) {
        initImsdk(context, logLevel);
    }

    /**
     * 初始化IMSDK，帐号类型，腾讯后台分配的APPID
     */
    private static void initImsdk(Context context, int logLevel) {
        // The account type goes to the SDK as its decimal string.
        TIMSdkConfig config = new TIMSdkConfig(TENCENT_IM_APPID).setAccoutType(""+TENCENT_IM_ACCOUNT_TYPE);
        config.enableLogPrint(true)
                .setLogLevel(TIMLogLevel.values()[logLevel])
                .enableCrashReport(false);

        Log.d(TENECNT_IM_LOG_TAG, "set tencent im sdk log level description = " + TIMLogLevel.values()[logLevel].getDescr() + "  log int level = " + TIMLogLevel.values()[logLevel].getIntLevel());

        // 初始化IMSDK
        boolean initIsSuccess = TIMManager.getInstance().init(context, config);
        // The init result is only logged; callers get no return value or exception on failure.
        Log.d(TENECNT_IM_LOG_TAG, "initIMsdk tencent im appid : " + TENCENT_IM_APPID + (initIsSuccess ? " success" : " failed"));
    }
}

package net.cylalix.app.eyu.tim.config;

import com.tencent.imsdk.TIMLogLevel;

/**
 * 聊天模块相关配置
 *
 */
public class TencentIMConfig {

    //tencentIM Log tag
    public static final String TENECNT_IM_LOG_TAG = "tencent_im";

    //tencentIM log 日志级别
    public static final int TENECNT_IM_LOG_LEVEL = TIMLogLevel.DEBUG.ordinal();

    //腾讯IM appid (placeholder)
    public static final int TENCENT_IM_APPID = 0;
    //账号类型 (placeholder)
    public static final int TENCENT_IM_ACCOUNT_TYPE = 0;
}

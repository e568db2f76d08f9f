/*
 * Drives the IM login. getIMSig asks the backend for an identifier and signature, stores them,
 * installs the SDK listeners through initUserConfig and then calls loginIM, reporting the outcome
 * through CallBack. The installed listeners post the string event "IMSigInvalidate" on EventBus
 * when the session is forced offline or the signature expires. loginIM posts "IMLoginSuccess" when
 * login succeeds. logout signs out and clears the application's login flag only once the SDK
 * confirms.
 */
package net.cylalix.app.eyu.tim.timApp.utils;

import android.util.Log;

import com.blankj.utilcode.util.EmptyUtils;
import com.blankj.utilcode.util.SPUtils;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConnListener;
import com.tencent.imsdk.TIMFriendshipSettings;
import com.tencent.imsdk.TIMGroupSettings;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserStatusListener;
import com.tencent.imsdk.ext.message.TIMUserConfigMsgExt;

import de.greenrobot.event.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.EyuPreference;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.recast.db.DbManager;
import net.cylalix.app.eyu.recast.db.greendao.TencentAuthorityBeanDao;
import net.cylalix.app.eyu.recast.http.subscriber.BaseSubscriber;
import net.cylalix.app.eyu.recast.module.api.HttpApi;
import net.cylalix.app.eyu.tim.presentation.event.FriendshipEvent;
import net.cylalix.app.eyu.tim.presentation.event.GroupEvent;
import net.cylalix.app.eyu.tim.presentation.event.MessageEvent;
import net.cylalix.app.eyu.tim.presentation.event.RefreshEvent;
import net.cylalix.app.eyu.tim.timApp.model.TencentAuthorityBean;
import net.cylalix.app.eyu.utils.HttpActions;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class IMLoginUtils {
    public static void getIMSig(String loginPlatformCode, String personId, String platformCode,
                                String orgid, CallBack callBack) {
        // An empty org id defaults to "1". The other three parts are required, and if any is empty
        // the method returns without calling back at all.
        if (EmptyUtils.isEmpty(orgid)) {
            orgid = "1";
        }
        if (EmptyUtils.isEmpty(loginPlatformCode) || EmptyUtils.isEmpty(personId) || EmptyUtils.isEmpty(platformCode))
            return;
        // For example, platform codes A and B, person 42 and org 1 give the path
        // tim/tls/sign/get/A/42/B/1.
        String url = "tim/tls/sign/get/" + loginPlatformCode + "/" + personId + "/" + platformCode + "/" + orgid;

        // The request runs on the IO scheduler and the response is handled on the main thread,
        // where every callback below is invoked.
        HttpApi.Instanse().getTimService(HttpActions.IM_AUTHORITY).getIdentityAndUserSig(url).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<ResponseBody>() {
            @Override
            public void doOnNext(ResponseBody data) {
                try {
                    String result = data.string();
                    JSONObject jsonObject = new JSONObject(result);
                    String    des     = jsonObject.optString("result");
                    // Only this exact result code counts as success. Any other code, a body that
                    // is not JSON, or a thrown exception ends in getTokenFail.
                    if ("000000".equals(des)) {
                        String sig = jsonObject.optString("sig");
                        String Identity = jsonObject.optString("identifier");
                        int expireTime = jsonObject.optInt("expireTime");
                        long initTime = jsonObject.optLong("initTime");
                        // The identifier is saved to preferences even when the signature then
                        // turns out to be empty.
                        EyuPreference.I().putString("identifier",Identity);
                        if(!EmptyUtils.isEmpty(sig)&&!EmptyUtils.isEmpty(Identity)){
                            try {
                                TencentAuthorityBeanDao dao = DbManager.getDaoSession(EyuApplication.I).getTencentAuthorityBeanDao();
                                // The table is cleared first, so it holds only the newest
                                // credential, stored with the current user's person id.
                                dao.deleteAll();
                                TencentAuthorityBean bean = new TencentAuthorityBean();
                                bean.setIdentifier(Identity);
                                bean.setExpireTime(expireTime);
                                bean.setInitTime(initTime);
                                bean.setPersonId(EyuApplication.I.getJyUser().getPersonid());
                                bean.setSig(sig);
                                dao.insert(bean);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The user config with all its listeners is set on the manager before
                            // login is started.
                            initUserConfig();
                            loginIM(Identity, sig, callBack);
                        }else{
                            if (callBack != null) {
                                callBack.getTokenFail();
                            }
                        }
                    } else {
                        if (callBack != null) {
                            callBack.getTokenFail();
                        }
                    }
                } catch (Exception e) {
                    if (callBack != null) {
                        callBack.getTokenFail();
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (callBack != null) {
                    callBack.getTokenFail();
                }
            }
        });
    }

    /**
     * Results of getIMSig and loginIM. fail carries the SDK's login error code and message, and
     * success follows a completed login. getTokenFail covers every failure to obtain a usable
     * signature after the request is sent.
     */
    public interface CallBack {
        void fail(int code, String msg);

        void success();

        void getTokenFail();
    }

    public static void initUserConfig() {
        //设置好友资料关系链本地存储策略
        TIMFriendshipSettings friendshipSettings = new TIMFriendshipSettings();
        friendshipSettings.setFlags(0xFFFFFF);
        TIMUserConfig userConfig = new TIMUserConfig().setFriendshipSettings(friendshipSettings)
                .setGroupSettings(new TIMGroupSettings())//设置资料关系链以及群组监听，TIMUserConfig设置用户配置
                .setUserStatusListener(new TIMUserStatusListener() {
                    @Override
                    public void onForceOffline() {
                        // Both a forced offline and an expired signature post the same string
                        // event, so subscribers cannot tell the two cases apart.
                        EventBus.getDefault().post("IMSigInvalidate");
                    }

                    @Override
                    public void onUserSigExpired() {
                        JyUser user = EyuApplication.I.getJyUser();
                        if (user != null) {
                            // Deletes the stored credential row by the current person id. With no
                            // current user nothing is deleted, but the event is still posted.
                            TencentAuthorityBeanDao dao = DbManager.getDaoSession(EyuApplication.I).getTencentAuthorityBeanDao();
                            dao.deleteByKey(user.getPersonid());
                        }
                        //本地 identify/userSig 过期，需要到业务后台重新获取
                        EventBus.getDefault().post("IMSigInvalidate");
                    }
                })
                .setConnectionListener(new TIMConnListener() {
                    @Override
                    public void onConnected() {
                        // Connection changes are only logged.
                        Log.i("IMLoginUtils", "onConnected");
                    }

                    @Override
                    public void onDisconnected(int code, String desc) {
                        Log.i("IMLoginUtils", "onDisconnected");
                    }

                    @Override
                    public void onWifiNeedAuth(String name) {
                        Log.i("IMLoginUtils", "onWifiNeedAuth");
                    }

                });
        //设置消息监听器，收到新消息时，通过此监听器回调
        userConfig = FriendshipEvent.getInstance().init(userConfig);
        // Each event helper takes the config and returns it, and that result feeds the next call.
        // RefreshEvent's return value is not kept, so the config wrapped below is the one returned
        // by GroupEvent.
        userConfig =  MessageEvent.getInstance().init(userConfig);
        userConfig =  GroupEvent.getInstance().init(userConfig);
        RefreshEvent.getInstance().init(userConfig);
        //关闭消息已读自动上报
        TIMUserConfigMsgExt ext = new TIMUserConfigMsgExt(userConfig);
        // Read receipts are not reported automatically. The ext wrapper, not the plain config, is
        // what gets set on the manager.
        ext.enableAutoReport(false);
        //将用户配置与通讯管理器进行绑定
        TIMManager.getInstance().setUserConfig(ext);
    }

    public static void loginIM(String id, String sig, CallBack callBack) {
        // The SDK delivers the result asynchronously; callBack may be null.
        TIMManager.getInstance().login(id, sig, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                if (callBack != null) {
                    callBack.fail(i, s);
                }
            }

            @Override
            public void onSuccess() {
                // The event is posted and PushUtil is instantiated before callBack.success runs.
                EventBus.getDefault().post("IMLoginSuccess");
                // the logged-in user's messages raise notifications while the app is in the background
                PushUtil.getInstance();
                if (callBack != null) {
                    callBack.success();
                }
            }
        });
    }

    public static void logout() {
        // The stored last_request_custom value is reset to 0 before sign-out is attempted, so it
        // is cleared whether or not logout succeeds.
        SPUtils.getInstance().put("last_request_custom", 0L);
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
            }

            @Override
            public void onSuccess() {
                // The login flag, which GroupImageUtils checks before loading member avatars,
                // stays set when logout fails.
                EyuApplication.im_login_success = false;
            }
        });
    }
}

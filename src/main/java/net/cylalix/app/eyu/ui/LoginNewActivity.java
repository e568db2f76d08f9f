/*
 * Runs the login flow. On creation it clears any previous login and starts the IM SDK, then either
 * logs in with a ticket from the extras or waits for the account form. Both paths share login(),
 * which calls the server off the main thread and, on result "000000", hands the parsed JyUser to
 * onLoggedIn. onLoggedIn stores the user and sets the service URLs before asking for the IM
 * signature. Only that step's success marks the login, opens the database and moves to
 * MainActivity; every failure dismisses the dialog and shows a toast.
 */
package net.cylalix.app.eyu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.EyuPreference;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.recast.db.DbManager;
import net.cylalix.app.eyu.recast.http.subscriber.BaseSubscriber;
import net.cylalix.app.eyu.recast.module.api.HttpApi;
import net.cylalix.app.eyu.tim.config.TencentIMConfig;
import net.cylalix.app.eyu.tim.presentation.business.InitBusiness;
import net.cylalix.app.eyu.tim.timApp.utils.IMLoginUtils;
import net.cylalix.app.eyu.utils.HttpActions;
import net.cylalix.app.eyu.utils.ToastUtil;

import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * The login screen: account, password and the login button; given the extras sysCode and ticket it
 * logs in with the ticket. A good login stores the user (file eyu.user, the settings personid,
 * usertype, account, pwd, usessionid, ifhaslogin), points HttpActions at the user's service URLs,
 * fetches and stores the IM credential and logs in to IM, then opens MainActivity.
 * Opening this screen logs out whoever was logged in (the settings' logout only starts it).
 */
public class LoginNewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The preference keys that clearLogin blanks each time the screen opens.
     */
    private static final String[] LOGIN_KEYS = {"personid", "usertype", "account", "pwd", "usessionid", "identifier"};

    private EditText accountEdit;
    private EditText passwordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_new_view);
        // Clearing comes before IM init and before any ticket login, so a ticket login starts with
        // no stored user.
        clearLogin();
        InitBusiness.start(getApplicationContext(), TencentIMConfig.TENECNT_IM_LOG_LEVEL);
        accountEdit = (EditText) findViewById(R.id.et_account);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_regedit).setOnClickListener(this);

        String sysCode = getIntent().getStringExtra("sysCode");
        String ticket = getIntent().getStringExtra("ticket");
        // Both extras must be non-empty; if either is missing, the screen only shows the form.
        if (!TextUtils.isEmpty(sysCode) && !TextUtils.isEmpty(ticket)) {
            // The ticket path passes "" as the password, so "pwd" is stored empty for that login.
            login(HttpApi.Instanse().getLoginService(HttpActions.EDUOPEN).loginByTicket(sysCode, ticket), "");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                String account = accountEdit.getText().toString().trim();
                // The account is trimmed but the password is not, so spaces around a password are
                // kept.
                String password = passwordEdit.getText().toString();
                if (TextUtils.isEmpty(account)) {
                    ToastUtil.showLongToast(this, getString(R.string.login_account_empty));
                } else if (TextUtils.isEmpty(password)) {
                    ToastUtil.showLongToast(this, getString(R.string.login_password_empty));
                } else {
                    login(HttpApi.Instanse().getLoginService(HttpActions.EDUOPEN).login(account, password), password);
                }
                break;
            case R.id.tv_regedit:
                Intent intent = new Intent();
                intent.setClassName(this, "net.cylalix.app.eyu.ui.login.regedit.RegeditStep1TypeActivity");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void login(Flowable<ResponseBody> call, final String password) {
        showDialog();
        // The call runs on the io scheduler and its result is handled on the main thread.
        // bindUntilEvent ends the subscription when the screen is destroyed.
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<ResponseBody>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    public void doOnNext(ResponseBody body) {
                        try {
                            String answer = body.string();
                            JSONObject json = new JSONObject(answer);
                            // Only result "000000" counts, and the whole answer is then parsed
                            // again by Gson into the user; other results show the server's
                            // message.
                            if ("000000".equals(json.optString("result"))) {
                                onLoggedIn(new Gson().fromJson(answer, JyUser.class), password);
                            } else {
                                fail(json.optString("message"));
                            }
                        } catch (Exception e) {
                            // Failing to read the body or parse it, or anything thrown
                            // synchronously in onLoggedIn, ends in the generic failure toast.
                            fail(null);
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        fail(null);
                    }
                });
    }

    /** Stores the user, then the IM sign-in; the login counts (ifhaslogin) once IM is in. */
    private void onLoggedIn(JyUser user, String password) {
        EyuPreference.I().putString("personid", user.getPersonid());
        EyuPreference.I().putString("usertype", user.getUsertype());
        EyuPreference.I().putString("account", user.getAccount());
        EyuPreference.I().putString("pwd", password);
        EyuPreference.I().putString("usessionid", user.getUsessionid());
        // another account: services made afresh here, its own database once the login counts
        EyuApplication.I.resetData();
        EyuApplication.I.saveObject(user, "eyu.user");
        initHttpActions(user);
        // If this IM step fails, the user and preferences written above stay stored, but
        // ifhaslogin remains false, as clearLogin left it.
        IMLoginUtils.getIMSig(user.getLoginPlatformCode(), user.getPersonid(), user.getPlatformCode(), user.getOrgid(),
                new IMLoginUtils.CallBack() {
                    @Override
                    public void fail(int code, String msg) {
                        LoginNewActivity.this.fail(getString(R.string.login_im_failed));
                    }

                    @Override
                    public void success() {
                        EyuApplication.im_login_success = true;
                        EyuApplication.init_im_finish = true;
                        // ifhaslogin is set before initDB opens the user's database, and both
                        // happen before MainActivity starts.
                        EyuPreference.I().setIfHasLogin(true);
                        EyuApplication.I.initDB();
                        dismissdialog();
                        startActivity(new Intent(LoginNewActivity.this, MainActivity.class));
                        // Finishing here keeps Back in MainActivity from returning to the login
                        // screen.
                        finish();
                    }

                    @Override
                    public void getTokenFail() {
                        LoginNewActivity.this.fail(getString(R.string.login_im_failed));
                    }
                });
    }

    private void fail(String message) {
        dismissdialog();
        // An empty or null message falls back to the generic login_failed text.
        ToastUtil.showLongToast(this, TextUtils.isEmpty(message) ? getString(R.string.login_failed) : message);
    }

    /** The user's service URLs into HttpActions, as LaunchActivity.initHttpActions does on a start. */
    private static void initHttpActions(JyUser jyUser) {
        // Each URL group is applied only when its key field is non-empty, and HttpActions keeps
        // its current value otherwise. SPATIAL is set inside the gateway check whatever
        // getSpaceUrl holds.
        if (!TextUtils.isEmpty(jyUser.getCmsFtUrl())) {
            HttpActions.NETDISK_CMS_FT = jyUser.getCmsFtUrl();
            HttpActions.init_NETDISK_CMS_FT();
        }
        if (!TextUtils.isEmpty(jyUser.getCmsGatewayUrl())) {
            HttpActions.NETDISK_CMS_GATEWAY = jyUser.getCmsGatewayUrl();
            HttpActions.SPATIAL = jyUser.getSpaceUrl();
            HttpActions.init_ICON_INTERFACE(jyUser.getPlatformCode(), jyUser.getLoginPlatformCode());
            HttpActions.init_NETDISK_CMS_GATEWAY();
        }
        if (!TextUtils.isEmpty(jyUser.getAmsUrl())) {
            HttpActions.HOST_AMS_WORKS = jyUser.getAmsUrl();
            HttpActions.init_HOST_AMS_WORKS();
        }
    }

    /** Clears what login stored: the IM login and credential, the user, the login settings, the user's URLs. */
    private void clearLogin() {
        // Logs out of IM first, then deletes the stored IM credential rows, but only while a user
        // is still held in memory.
        IMLoginUtils.logout();
        if (EyuApplication.I.getJyUser() != null) {
            DbManager.getDaoSession(this).getTencentAuthorityBeanDao().deleteAll();
        }
        EyuApplication.I.delCache("eyu.user");
        EyuApplication.I.setJyUser(null);
        EyuPreference.I().setIfHasLogin(false);
        for (String key : LOGIN_KEYS) {
            EyuPreference.I().putString(key, "");
        }
        // Runs after the user and settings are cleared, resetting the application data and the
        // HttpActions environment.
        EyuApplication.I.resetData();
        HttpActions.initEnvironment();
    }
}

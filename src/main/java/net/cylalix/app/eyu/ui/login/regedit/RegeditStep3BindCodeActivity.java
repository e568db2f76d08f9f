/*
 * Finishes registration by signing in to an existing education cloud account and binding it to the
 * data gathered in the earlier steps. The account and password are sent to get a session. The
 * account's server user type must match the role chosen in step 1. Students then bind the ID card
 * number; other roles bind the phone number with its verification code. Each request uses a new
 * AamAttenManager whose listener gets the JSON reply in OnEnd. Calls chain getUserSessionInfo →
 * bindIdcardNo or bindPhone → showNoClassDialog, which leads to LoginNewActivity.
 */
package net.cylalix.app.eyu.ui.login.regedit;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.manager.AbstractWebLoadManager;
import net.cylalix.app.eyu.recast.utils.ToastUtils;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.ui.LoginNewActivity;
import net.cylalix.app.eyu.ui.dialog.lib.NiftyDialogBuilder;
import net.cylalix.app.eyu.ui.spatial.api.AamAttenManager;
import net.cylalix.app.eyu.utils.HttpActions;

import org.json.JSONObject;

public class RegeditStep3BindCodeActivity extends BaseActivity {
    @BindView(R.id.leftBtn)
    ImageButton leftBtn;
    @BindView(R.id.account)
    EditText account;
    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.btn_bind)
    Button btnBind;
    /**
     * Role and details forwarded by RegeditStep2QrCodeActivity; the defaults are overwritten in
     * onCreate.
     */
    private int mUsertype = 0;
    private String phoneNum = "";
    private String idCardNo = "";
    private String vccCode = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.regedit_step_bind);
        ButterKnife.bind(this);
        // Overwrites a static endpoint before any request here. Being static, the change also
        // applies to later requests elsewhere in the process that read HttpActions.AAM_URL.
        HttpActions.AAM_URL = "http://aam-interface.platform.example:20014";
        // getInt without a default gives 0 when the extra is missing, which is the student type.
        mUsertype = getIntent().getExtras().getInt("usertype");
        idCardNo = getIntent().getExtras().getString("idCardNo");
        phoneNum = getIntent().getExtras().getString("phoneNum");
        vccCode = getIntent().getExtras().getString("vccCode");
    }

    @OnClick({R.id.leftBtn, R.id.bc_qr_code, R.id.btn_bind, R.id.forget_edu_cloud_password})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.leftBtn:
                finish();
                break;
            case R.id.btn_bind:
                // Both fields must be non-empty after trimming, and the trimmed values are what
                // get sent.
                if (TextUtils.isEmpty(account.getText().toString().trim())) {
                    ToastUtils.showLong("请输入教育云账号！");
                } else if (TextUtils.isEmpty(password.getText().toString().trim())) {
                    ToastUtils.showLong("请输入教育云密码！");
                } else {
                    getUserSessionInfo(account.getText().toString().trim(), password.getText().toString().trim());
                }

                break;
            default:
                break;

        }
    }

    private void getUserSessionInfo(String account, String password) {
        AamAttenManager aamFamsManager = new AamAttenManager();
        aamFamsManager.setOnWebLoadListener(new AbstractWebLoadManager.OnWebLoadListener<String>() {
            @Override
            public void OnStart() {
            }

            @Override
            public void OnError(String desc) {
                ToastUtils.showLong(desc);
            }

            @Override
            public void OnEnd(String result) {
                Log.d("T9", " login  " + result );
                // An empty reply is ignored without any message.
                if (!TextUtils.isEmpty(result)){
                    try {
                        JSONObject obj = new JSONObject(result);
                        // getString throws on a missing key; the catch below shows the exception
                        // message as a toast.
                        String resCode = obj.getString("result");
                        if (!TextUtils.isEmpty(resCode) && resCode.equals("000000")) {
                            String usessionId = obj.getString("usessionid");
                            String usertype = obj.getJSONObject("userinfo")
                                    .optString("usertype");
                            // 学生、教师、家长以外的类型统一按管理员处理
                            if(usertype != null && !usertype.equals("0") && !usertype.equals("1") && !usertype.equals("2")){
                                usertype = "100";
                            }
                            // Compared as strings. Example: a server type "3" becomes "100" and
                            // matches a manager choice; server "1" with a chosen 0 shows the
                            // wrong-type toast.
                            if (usertype.equals(mUsertype+"")) {
                                // An empty session id ends the flow silently.
                                if (!TextUtils.isEmpty(usessionId)) {
                                    // Students bind with the ID card number, the only type whose
                                    // step 2 asked for it.
                                    if(usertype.equals("0")){
                                        bindIdcardNo(usessionId,idCardNo);
                                    }else{
                                        bindPhone(usessionId,phoneNum);
                                    }
                                }
                            }else{
                                ToastUtils.showLong("用户类型选择错误！");
                            }

                        } else {
                            String desc = obj.getString("desc");
                            ToastUtils.showLong(desc);
                        }
                    } catch (Exception e) {
                        ToastUtils.showLong(e.getMessage().toString());
                    }
                }
            }
        });
        // Uses the same fixed platform code as the code request in step 2.
        aamFamsManager.getUsessionInfo("640000","", account, password);
    }

    /**
     * Sends the session, the phone and the vccCode field from step 2; the code is not passed as a
     * parameter.
     */
    private void bindPhone(String usessionId, String phoneNum) {
        AamAttenManager aamFamsManager = new AamAttenManager();
        aamFamsManager.setOnWebLoadListener(new AbstractWebLoadManager.OnWebLoadListener<String>() {
            @Override
            public void OnStart() {
            }

            @Override
            public void OnError(String desc) {
                ToastUtils.showLong(desc);
            }

            @Override
            public void OnEnd(String result) {
                Log.d("T9", " login  " + result );
                if (!TextUtils.isEmpty(result)){
                    try {
                        JSONObject obj = new JSONObject(result);
                        String resCode = obj.getString("result");
                        if (!TextUtils.isEmpty(resCode) && resCode.equals("000000")) {
                            // Only a "000000" result shows the success dialog; any other result
                            // shows the server's desc.
                            showNoClassDialog(RegeditStep3BindCodeActivity.this);
                        } else {
                            String desc = obj.getString("desc");
                            ToastUtils.showLong(desc);
                        }
                    } catch (Exception e) {
                        ToastUtils.showLong(e.getMessage().toString());
                    }
                }

            }
        });
         aamFamsManager.aamBindPhone(usessionId, phoneNum, vccCode);
    }
    /**
     * Mirrors bindPhone but binds the ID card number, and no verification code is sent.
     */
    private void bindIdcardNo(String usessionId, String idcardNo) {
        AamAttenManager aamFamsManager = new AamAttenManager();
        aamFamsManager.setOnWebLoadListener(new AbstractWebLoadManager.OnWebLoadListener<String>() {
            @Override
            public void OnStart() {
            }

            @Override
            public void OnError(String desc) {
                ToastUtils.showLong(desc);
            }

            @Override
            public void OnEnd(String result) {
                Log.d("T9", " login  " + result );
                if (!TextUtils.isEmpty(result)){
                    try {
                        JSONObject obj = new JSONObject(result);
                        String resCode = obj.getString("result");
                        if (!TextUtils.isEmpty(resCode) && resCode.equals("000000")) {
                            showNoClassDialog(RegeditStep3BindCodeActivity.this);
                        } else {
                            String desc = obj.getString("desc");
                            ToastUtils.showLong(desc);
                        }
                    } catch (Exception e) {
                        ToastUtils.showLong(e.getMessage().toString());
                    }
                }

            }
        });
        aamFamsManager.aamBindIDCardNo(usessionId, idcardNo);
    }

    /**
     * Shows the registration success view. Its update_frame click dismisses the dialog, opens
     * LoginNewActivity and finishes this activity.
     */
    private void showNoClassDialog(final BaseActivity context) {
        final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(context);
        View view = LayoutInflater.from(context).inflate(
                R.layout.regedit_step_success_dialog_view, null);
        LinearLayout ok = (LinearLayout) view
                .findViewById(R.id.update_frame);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogBuilder.dismiss();
                Intent intent = new Intent(context, LoginNewActivity.class);
                context.startActivity(intent);
                context.finish();
            }
        });
        dialogBuilder.setCustomView(view);
        dialogBuilder
                .withTitle(null)
                .withMessage(null)
                .withDividerColor(null).show();
    }
}

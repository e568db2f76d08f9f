/*
 * Lets the user change the login password. onCreate takes the current password, session id, person
 * id and platform codes from the launching intent. onClick checks the three input fields against
 * them before sending the change through ChangePwdManager. The manager's listener shows a progress
 * dialog at the start. On result code 000000 it saves the new password to preferences and closes
 * the screen; any other result shows the server's description. Both back controls just finish the
 * activity.
 */
package net.cylalix.app.eyu.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.EyuPreference;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.entity.AccountHistory;
import net.cylalix.app.eyu.entity.BaseResponse;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.manager.AbstractWebLoadManager;
import net.cylalix.app.eyu.manager.ChangePwdManager;
import net.cylalix.app.eyu.utils.InputMethodUtil;

public class ModifyPasswordActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton mLeftBtn;
    private TextView mTitle, mLeftText;
    private EditText mOldPwdEdit, mNewPwdEdit, mNewAgainPwdEdit;
    /**
     * Intent values plus the last-read input; pwd is kept in a field so the success callback can
     * save it.
     */
    private String loginOldPwd, loginPersonid, loginUsessionid, oldpwd, pwd, pwd1, loginPlatformCode, platformCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_login_pwd);
        if (getIntent() != null) {
            loginOldPwd = getIntent().getStringExtra("oldpwd");
            loginUsessionid = getIntent().getStringExtra("usessionid");
            loginPersonid = getIntent().getStringExtra("persionid");
            loginPlatformCode = getIntent().getStringExtra("loginPlatformCode");
            platformCode = getIntent().getStringExtra("platformCode");
        }

        initUI();
        mOldPwdEdit = (EditText) findViewById(R.id.old_pwd);
        mNewPwdEdit = (EditText) findViewById(R.id.et_pwd);
        mNewAgainPwdEdit = (EditText) findViewById(R.id.et_pwd1);
        InputMethodUtil.showInputMethod(this, mOldPwdEdit, 200);
    }

    private void initUI() {
        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText("修改密码");
        mLeftText = (TextView) findViewById(R.id.leftText);
        mLeftText.setVisibility(View.VISIBLE);
        mLeftText.setText("返回");
        mLeftBtn = (ImageButton) findViewById(R.id.leftBtn);
        mLeftBtn.setVisibility(View.VISIBLE);
        mLeftText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mLeftBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The checks run in order and stop at the first failure with a toast: old password empty,
        // old password different from the one passed in, new password empty, confirmation empty,
        // new password and confirmation different, new password equal to old. For example, if the
        // passed-in password is abc123 and the user enters abc123 in all three fields, the first
        // five checks pass and the last one stops it.
        oldpwd = mOldPwdEdit.getText().toString();
        pwd = mNewPwdEdit.getText().toString();
        pwd1 = mNewAgainPwdEdit.getText().toString();
        if (TextUtils.isEmpty(oldpwd)) {
            Toast.makeText(getBaseContext(), R.string.setting_old_pwd_empty, Toast.LENGTH_SHORT).show();
        } else if (!loginOldPwd.equals(oldpwd)) {
            Toast.makeText(getBaseContext(), "旧密码错误", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(pwd)) {
            Toast.makeText(getBaseContext(), R.string.setting_pwd_empty, Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(pwd1)) {
            Toast.makeText(getBaseContext(), R.string.setting_pwd1_empty, Toast.LENGTH_SHORT).show();
        } else if (!TextUtils.equals(pwd, pwd1)) {
            Toast.makeText(getBaseContext(), R.string.setting_pwd_not_equal, Toast.LENGTH_SHORT).show();
        } else if (pwd.equals(oldpwd)) {
            Toast.makeText(getBaseContext(), "新旧密码不能相同", Toast.LENGTH_SHORT).show();
        } else {
            ChangePwdManager changePwdManager = new ChangePwdManager();
            changePwdManager.setOnWebLoadListener(new AbstractWebLoadManager.OnWebLoadListener<BaseResponse>() {

                @Override
                public void OnStart() {
                    showDialog();
                }

                @Override
                public void OnError(String error) {
                    // The dialog is dismissed and a toast shown only for a non-empty error
                    // message.
                    if (!TextUtils.isEmpty(error)) {
                        dismissdialog();
                        Toast.makeText(getBaseContext(), error, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void OnEnd(BaseResponse result) {
                    dismissdialog();
                    if (result != null) {
                        // 000000 is the only result treated as success; any other result shows the
                        // server's description.
                        if (result.getResult().equals("000000")) {
                            Toast.makeText(getBaseContext(), "密码修改成功", Toast.LENGTH_SHORT).show();
                            // The new password is stored in preferences before the screen closes.
                            EyuPreference.I().setPwd(pwd);
                            finish();
                        } else {
                            Toast.makeText(getBaseContext(), result.getDesc(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getBaseContext(), R.string.setting_pwd_fail, Toast.LENGTH_SHORT).show();
                    }
                }
            });
            changePwdManager.changeNewPwd(loginPersonid, oldpwd, pwd, loginUsessionid, loginPlatformCode, platformCode);

        }
    }

    /**
     * Replaces the current account's entry in the saved account history with one holding the new
     * password and the cached user. Both objects are read from the application's store under
     * eyu.user and acc.history.
     */
    void changePwdSuc(){
        JyUser user = (JyUser) EyuApplication.I.readObject("eyu.user");
        AccountHistory mAccountHistory = (AccountHistory) EyuApplication.I.readObject("acc.history");
        mAccountHistory.remove(EyuPreference.I().getAccount());
        mAccountHistory.save(EyuPreference.I().getAccount(), pwd, user);
    }

    private boolean checkPassword(String val) {
        // Accepts 6 to 20 ASCII letters or digits. matches() must cover the whole string, so abc12
        // (too short) and abc12! (a symbol) fail, while abc123 passes.
        if (val.matches("^[a-zA-Z0-9]{6,20}")) {
            return true;
        }
        return false;
    }
}

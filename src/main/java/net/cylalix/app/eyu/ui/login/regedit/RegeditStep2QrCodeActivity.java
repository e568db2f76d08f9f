/*
 * Collects a phone number, the SMS code requested for it and, for students only, an ID card
 * number, then hands them with the role to RegeditStep3BindCodeActivity. The code button posts the
 * phone to the server. On success it keeps the returned code in vacCode, starts a 90-second
 * countdown that locks the button, and stores the response in the static lastPhoneActCode. A
 * reopened screen can then restore the number and code and resume the countdown. The next button
 * checks the typed code locally against vacCode; the server is not asked again.
 */
package net.cylalix.app.eyu.ui.login.regedit;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.entity.PhoneActCode;
import net.cylalix.app.eyu.entity.UserPhoneInfo;
import net.cylalix.app.eyu.http.AjaxCallBack;
import net.cylalix.app.eyu.http.AjaxParams;
import net.cylalix.app.eyu.http.FinalHttp;
import net.cylalix.app.eyu.log.Log;
import net.cylalix.app.eyu.recast.utils.ToastUtils;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.ui.settings.CertNoUtil;
import net.cylalix.app.eyu.utils.HttpActions;
import net.cylalix.app.eyu.utils.StringFunction;

import org.json.JSONException;
import org.json.JSONObject;

public class RegeditStep2QrCodeActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.leftBtn)
    ImageButton leftBtn;
    @BindView(R.id.ll_idcard)
    LinearLayout llIdcard;
    @BindView(R.id.et_idcard)
    EditText etIdcard;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.codeBtn)
    Button codeBtn;
    @BindView(R.id.securityCode)
    EditText securityCode;
    @BindView(R.id.nextBtn)
    Button nextBtn;

    /**
     * The number the code was requested for, set on the code button or restored from
     * lastPhoneActCode. This, not the current text of etPhone, is forwarded to step 3, so edits
     * after requesting are not sent.
     */
    private String codePhone;
    /**
     * Stays null until a request succeeds or a saved code is restored; while null, equals() fails
     * and the next button always rejects the typed code.
     */
    private String vacCode;


    /**
     * The running countdown, or null once cancelled; cancelCountDownTimer checks for null so it
     * can be called repeatedly.
     */
    MyCountDownTimer countDownTimer;
    private int usertype = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.regedit_step_qr_code);
        ButterKnife.bind(this);
        // Defaults to 0 when the extra is missing, which keeps the ID card row visible.
        usertype = getIntent().getExtras().getInt("usertype", 0);
        // Only students (0) keep the ID card row; the next button validates the ID only while the
        // row is visible.
        if (usertype != 0) {
            llIdcard.setVisibility(View.GONE);
        }
        PhoneActCode phoneActCode = lastPhoneActCode;
        // getValid() is the end of the countdown, set to request time + 90000 ms, so a saved code
        // is reused for up to 180 s. Example: requested at t, reopened at t+60000 restores and
        // resumes with 30000 ms left. At t+120000 it restores without a countdown. At t+200000 it
        // falls to the else branch.
        if (phoneActCode != null
                && System.currentTimeMillis() < phoneActCode.getUserPhoneInfo().getValid()
                + 90 * 1000) {
            codePhone = phoneActCode.getUserPhoneInfo().getPhone();
            vacCode = phoneActCode.getUserPhoneInfo().getActCode();
            etPhone.setText(codePhone);
            if (System.currentTimeMillis() < phoneActCode.getUserPhoneInfo().getValid()) {// 倒计时未结束时继续剩余的倒计时
                startCountDownTimer(phoneActCode.getUserPhoneInfo().getValid() - System.currentTimeMillis());// 设置倒计时
            }
            codeBtn.requestFocus();
        } else {
            codeBtn.setText("获取验证码");
            // Drops the expired code from the shared static so no later instance restores it.
            lastPhoneActCode = null;
            etPhone.requestFocus();
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Static, so it outlives this activity and is shared by every instance in the process. It is
     * written only on a successful code request and cleared in onCreate once it has expired.
     */
    public static PhoneActCode lastPhoneActCode;


    @OnClick({R.id.leftBtn, R.id.codeBtn, R.id.nextBtn})
    public void onViewClicked(View view) {
        Intent intent = new Intent(RegeditStep2QrCodeActivity.this, RegeditStep3BindCodeActivity.class);
        switch (view.getId()) {
            case R.id.leftBtn:
                finish();
                break;
            case R.id.codeBtn:
                //获取验证码
                String phone = etPhone.getText().toString().trim();
                if (!TextUtils.isEmpty(phone) && StringFunction.isPhoneValid(phone)) {
                    // Updated before the request is sent, so even a failed request changes which
                    // number is forwarded.
                    codePhone = phone;
                    getSecurityCode(phone);
                } else {
                    ToastUtils.showLong("请正确输入手机号码！");
                }
                break;
            case R.id.nextBtn:
                // Checks run in order ID card, phone, code; each failure shows a toast and breaks
                // out before the intent is started.
                if (View.GONE != llIdcard.getVisibility()) {
                    if (TextUtils.isEmpty(etIdcard.getText().toString().trim()) || !CertNoUtil.vId(etIdcard.getText().toString().trim())) {
                        ToastUtils.showLong("请正确输入身份证号码！");
                        break;
                    }
                }
                // Only non-emptiness is checked here; the phone format was checked when the code
                // was requested, and codePhone is what gets sent.
                if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
                    ToastUtils.showLong("请正确输入手机号码！");
                    break;
                }
                if (TextUtils.isEmpty(securityCode.getText().toString().trim()) || !securityCode.getText().toString().trim().equals(vacCode)) {
                    ToastUtils.showLong("请正确输入验证码！");
                    break;
                }
                intent.putExtra("usertype", usertype);
                intent.putExtra("phoneNum", codePhone);
                // Sent even when the ID row is hidden, in which case it carries whatever text the
                // hidden field holds.
                intent.putExtra("idCardNo", etIdcard.getText().toString().trim());
                intent.putExtra("vccCode", vacCode);
                startActivity(intent);
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void getSecurityCode(String phoneNumber) {
        FinalHttp http = new FinalHttp();
        AjaxParams params = new AjaxParams();
        params.put("phone", phoneNumber);
        // The same fixed platform code is stored as the key below and sent again in step 3.
        params.put("platformCode", "640000");
        codePhone = phoneNumber;
        http.post(HttpActions.QUERYPHONEACTCODE, params,
                new AjaxCallBack<String>() {

                    @Override
                    public void onStart() {
                        // The progress dialog opened here is dismissed in both onSuccess and
                        // onFailure.
                        showDialog();
                    }

                    @Override
                    public void onSuccess(String t) {
                        dismissdialog();
                        Log.d("phoneActCode:" + t);
                        try {
                            JSONObject obj = new JSONObject(t);
                            String result = obj.optString("result");
                            if (!TextUtils.isEmpty(result)) {
                                // Only "000000" stores the code and starts the countdown; other
                                // results fall through to the resultCode check below.
                                if (result.equals("000000")) {
                                    Gson gson = new Gson();
                                    Type type = new TypeToken<PhoneActCode>() {
                                    }.getType();
                                    PhoneActCode phoneActCode = gson.fromJson(t, type);
                                    JSONObject phoneInfo = obj.optJSONObject("userPhoneInfo");
                                    if (phoneInfo != null) {
                                        // getString throws if actCode is missing, jumping to the
                                        // catch before the countdown starts and before
                                        // lastPhoneActCode is saved.
                                        vacCode = phoneInfo.getString("actCode");
                                    }
                                    // valid is set to the same 90 s end time below, so the restore
                                    // arithmetic in onCreate matches what the button shows.
                                    startCountDownTimer(90 * 1000);
                                    // Guards responses without userPhoneInfo so setValid and
                                    // setKey have an object to write to.
                                    if (phoneActCode.getUserPhoneInfo() == null) {
                                        phoneActCode.setUserPhoneInfo(new UserPhoneInfo());
                                    }
                                    phoneActCode.getUserPhoneInfo().setValid(System.currentTimeMillis() + 90 * 1000);
                                    phoneActCode.getUserPhoneInfo().setKey("640000");
                                    RegeditStep2QrCodeActivity.lastPhoneActCode = phoneActCode;
                                    securityCode.requestFocus();
                                }
                            }
                            String resultCode = obj.optString("resultCode");
                            String resultDesc = obj.optString("resultDesc");
                            // Runs whatever result was: a resultCode of "400" shows the server's
                            // resultDesc, and any other code gives no message.
                            if (!TextUtils.isEmpty(resultCode)) {
                                if (resultCode.equals("400")) {
                                    ToastUtils.showLong(resultDesc);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showLong("获取验证码失败，请重新获取");
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo,
                                          String strMsg) {
                        // Cancelling and re-enabling the button lets the user retry at once
                        // instead of waiting out a countdown.
                        ToastUtils.showLong("获取验证码失败，请重新获取");
                        dismissdialog();
                        cancelCountDownTimer();
                        setCodeBtnEnabled(true);
                    }
                });
    }


    /**
     * Enables nextBtn only while the text it watches is non-empty.
     */
    private TextWatcher codeChangeListener = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            if (TextUtils.isEmpty(s)) {
                nextBtn.setEnabled(false);
            } else {
                nextBtn.setEnabled(true);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable edit) {
        }
    };


    /**
     * 开始倒计时
     */
    private void startCountDownTimer(long millisInFuture) {
        // Ticks every 1000 ms; the field is replaced, so cancelCountDownTimer only reaches the
        // newest timer.
        countDownTimer = new MyCountDownTimer(millisInFuture, 1000);
        countDownTimer.start();
        // Disabling here locks the button immediately instead of waiting for the first tick.
        setCodeBtnEnabled(false);
    }

    /**
     * 取消倒计时
     */
    private void cancelCountDownTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling first stops later ticks from updating views of a destroyed activity.
        cancelCountDownTimer();
        super.onDestroy();
    }

    protected class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates: 89500 ms left shows "89秒再获取".
            codeBtn.setText(millisUntilFinished / 1000 + "秒再获取");
            codeBtn.setEnabled(false);
        }

        @Override
        public void onFinish() {
            setCodeBtnEnabled(true);
        }
    }

    /**
     * true restores the "重新获取" text, the normal background and the phone field. false only
     * disables the button and greys it, leaving the text to onTick.
     */
    private void setCodeBtnEnabled(boolean isEnble) {
        if (isEnble) {
            codeBtn.setText("重新获取");
            codeBtn.setEnabled(true);
            codeBtn.setBackgroundResource(R.drawable.login_btn);
            etPhone.setEnabled(true);
            etPhone.setTextColor(0xff212121);
            codeBtn.setVisibility(View.VISIBLE);
        } else {
            codeBtn.setEnabled(false);
            codeBtn.setBackgroundResource(R.drawable.gray_corner_btn);
        }
    }
}

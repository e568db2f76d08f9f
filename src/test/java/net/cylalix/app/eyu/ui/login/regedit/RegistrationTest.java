/*
 * Walks the three registration screens that bind a phone number to an account on the fake server,
 * building each screen from the intent the previous one started, so usertype and phoneNum carry
 * forward. Step 2 checks the phone and ID card and requests an SMS code; step 3 checks account and
 * password before binding. The static lastPhoneActCode outlives screens and tests, so it is
 * cleared before each one. The ID-card checker is also tested on its own.
 */
package net.cylalix.app.eyu.ui.login.regedit;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import net.cylalix.app.eyu.LoggedInTestBase;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.ui.LoginNewActivity;
import net.cylalix.app.eyu.ui.settings.CertNoUtil;
import net.cylalix.app.eyu.utils.HttpActions;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegistrationTest extends LoggedInTestBase {

    /**
     * Without this reset, a code left by an earlier test would satisfy the first test's wait for a
     * new code at once.
     */
    @org.junit.Before
    public void noCodeYet() {
        RegeditStep2QrCodeActivity.lastPhoneActCode = null;   // kept across screens (90 s)
    }

    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void bindsAPhoneToAnAccountInThreeSteps() throws Exception {
        RegeditStep1TypeActivity step1 = Robolectric.setupActivity(RegeditStep1TypeActivity.class);
        step1.findViewById(R.id.teacher_layout).performClick();
        Intent toStep2 = shadowOf(step1).getNextStartedActivity();
        // Choosing the teacher layout passes usertype 1; the student path tested further down uses
        // 0.
        assertEquals(1, toStep2.getIntExtra("usertype", -1));

        final RegeditStep2QrCodeActivity step2 = Robolectric.buildActivity(RegeditStep2QrCodeActivity.class, toStep2).setup().get();
        type(step2, R.id.et_phone, "13900000009");
        step2.findViewById(R.id.codeBtn).performClick();
        // The code request is asynchronous; the static field turns non-null once it has been
        // answered.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return RegeditStep2QrCodeActivity.lastPhoneActCode != null;
            }
        });
        // The expected code is taken from the server's smsCodes record for this phone, not from
        // anything the screen shows.
        String code = server.data().find("smsCodes", "phone", "13900000009").get("actCode").getAsString();
        assertFalse(step2.findViewById(R.id.codeBtn).isEnabled());   // 90-s countdown
        idle();
        // Prefixing x makes the code wrong, so the next tap is refused with the toast below.
        type(step2, R.id.securityCode, "x" + code);
        step2.findViewById(R.id.nextBtn).performClick();
        assertEquals("请正确输入验证码！", ShadowToast.getTextOfLatestToast());
        idle();
        type(step2, R.id.securityCode, code);
        step2.findViewById(R.id.nextBtn).performClick();
        Intent toStep3 = shadowOf(step2).getNextStartedActivity();
        assertEquals("13900000009", toStep3.getStringExtra("phoneNum"));

        RegeditStep3BindCodeActivity step3 = Robolectric.buildActivity(RegeditStep3BindCodeActivity.class, toStep3).setup().get();
        // The toast is read without waiting, so an empty account is turned down by the screen
        // itself.
        step3.findViewById(R.id.btn_bind).performClick();
        assertEquals("请输入教育云账号！", ShadowToast.getTextOfLatestToast());
        idle();
        type(step3, R.id.account, "student1");
        type(step3, R.id.password, "123456");
        step3.findViewById(R.id.btn_bind).performClick();
        waitForToast("用户类型选择错误！");   // a student account for the teacher type
        idle();
        type(step3, R.id.account, "teacher1");
        step3.findViewById(R.id.btn_bind).performClick();
        // A successful bind shows a dialog; the test waits for it to be showing because the bind
        // call is asynchronous.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        // The server now holds the step-2 phone on the teacher1 account.
        assertEquals("13900000009", server.data().find("users", "account", "teacher1").get("mobnum").getAsString());
        Dialog done = ShadowDialog.getLatestDialog();
        // Tapping update_frame in the finished dialog leads on to the login screen.
        done.findViewById(R.id.update_frame).performClick();
        assertEquals(LoginNewActivity.class.getName(), shadowOf(step3).getNextStartedActivity().getComponent().getClassName());
        // the account server that step 3 names is reached through the server setting
        assertTrue(HttpActions.onServer(HttpActions.AAM_URL + "/aam/rest/usession").startsWith(server.baseUrl()));
    }

    @Test
    public void studentsNeedAValidIdCardAndPhone() {
        // usertype 0 is the student path; the intent is given its class here because it was built
        // without one.
        Intent intent = new Intent().putExtra("usertype", 0);
        RegeditStep2QrCodeActivity step2 = Robolectric.buildActivity(RegeditStep2QrCodeActivity.class,
                intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), RegeditStep2QrCodeActivity.class)).setup().get();
        // The toast is checked at once, so a four-digit phone is refused on the screen.
        type(step2, R.id.et_phone, "1234");
        step2.findViewById(R.id.codeBtn).performClick();
        assertEquals("请正确输入手机号码！", ShadowToast.getTextOfLatestToast());
        idle();
        // The ID-card check blocks going on as well: after its toast no next screen has been
        // started at all.
        type(step2, R.id.et_idcard, "110101199003071234");
        step2.findViewById(R.id.nextBtn).performClick();
        assertEquals("请正确输入身份证号码！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(step2).getNextStartedActivity());
    }

    @Test
    public void aPhoneAnAccountHasGetsNoCode() throws Exception {
        RegeditStep2QrCodeActivity step2 = Robolectric.buildActivity(RegeditStep2QrCodeActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), RegeditStep2QrCodeActivity.class)
                        .putExtra("usertype", 1)).setup().get();
        type(step2, R.id.et_phone, "13800000001");   // teacher1's
        step2.findViewById(R.id.codeBtn).performClick();
        waitForToast("该手机号已绑定账号");
        // No smsCodes record exists for the number, so the server issued no code to a phone
        // already bound to an account.
        assertNull(server.data().find("smsCodes", "phone", "13800000001"));
    }

    @Test
    public void idCardNumbersAreChecked() {
        // The check character is accepted as upper or lower case x; each failing case below breaks
        // a single rule.
        assertTrue(CertNoUtil.vId("11010519491231002X"));
        assertTrue(CertNoUtil.vId("11010519491231002x"));
        assertFalse(CertNoUtil.vId("110105194912310021"));   // wrong check character
        assertFalse(CertNoUtil.vId("110105194902300026"));   // no 30 February
        assertFalse(CertNoUtil.vId("1101051949123100"));
    }
}

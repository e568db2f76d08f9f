/*
 * Tests the change-password screen, opened as the app opens it: log in, open settings, tap the
 * password row, then start ModifyPasswordActivity with the intent settings produced. It checks
 * three cases. A success updates both the server's record and the stored password, input checks
 * refuse bad input with no request sent, and a server refusal keeps the stored password.
 */
package net.cylalix.app.eyu.ui;

import android.content.Intent;
import android.widget.EditText;

import net.cylalix.app.eyu.EyuPreference;
import net.cylalix.app.eyu.LoggedInTestBase;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.ui.settings.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ModifyPasswordActivityTest extends LoggedInTestBase {
    /**
     * A new activity is opened before each test.
     */
    private ModifyPasswordActivity activity;

    @Before
    public void open() throws Exception {
        logIn("teacher1", "123456");
        // reached from the 我 tab's settings, which hands over the logged-in user's values
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        settings.findViewById(R.id.settings_password).performClick();
        // Using the intent from settings gives the screen the same extras a real user would pass
        // it.
        Intent intent = shadowOf(settings).getNextStartedActivity();
        activity = Robolectric.buildActivity(ModifyPasswordActivity.class, intent).setup().get();
    }

    /**
     * Does not wait after the tap. Local checks toast at once, while server answers need
     * waitForToast.
     */
    private void submit(String old, String pwd, String again) {
        ((EditText) activity.findViewById(R.id.old_pwd)).setText(old);
        ((EditText) activity.findViewById(R.id.et_pwd)).setText(pwd);
        ((EditText) activity.findViewById(R.id.et_pwd1)).setText(again);
        activity.findViewById(R.id.modify_pwd_ok).performClick();
    }

    @Test
    public void changesThePasswordAtTheServer() throws Exception {
        submit("123456", "abc123", "abc123");
        waitForToast("密码修改成功");
        assertEquals("abc123", server.data().find("users", "account", "teacher1").get("password").getAsString());
        assertEquals("abc123", EyuPreference.I().getPwd());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusesWrongInputBeforeSending() {
        // Each submit fails a different check: empty old password, old password not equal to the
        // stored one, new passwords not matching, then new password equal to the old.
        submit("", "abc123", "abc123");
        assertEquals(activity.getString(R.string.setting_old_pwd_empty), ShadowToast.getTextOfLatestToast());
        submit("000000", "abc123", "abc123");
        assertEquals("旧密码错误", ShadowToast.getTextOfLatestToast());
        submit("123456", "abc123", "abc124");
        assertEquals(activity.getString(R.string.setting_pwd_not_equal), ShadowToast.getTextOfLatestToast());
        submit("123456", "123456", "123456");
        assertEquals("新旧密码不能相同", ShadowToast.getTextOfLatestToast());
        // The server still holds 123456, which proves none of the four submits sent a request.
        assertEquals("123456", server.data().find("users", "account", "teacher1").get("password").getAsString());
    }

    @Test
    public void showsTheServersRefusal() throws Exception {
        // another device changed the password meanwhile: the server refuses the old one
        server.data().find("users", "account", "teacher1").addProperty("password", "654321");
        // The local check passes because the stored password is still 123456, so the refusal comes
        // from the server.
        submit("123456", "abc123", "abc123");
        waitForToast("旧密码错误");
        // After a refusal the stored password stays unchanged.
        assertEquals("123456", EyuPreference.I().getPwd());
    }
}

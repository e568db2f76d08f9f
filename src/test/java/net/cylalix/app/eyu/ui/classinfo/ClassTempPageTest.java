/*
 * Tests the temporary class page that parent1 sees, and its settings page. findByText locates a
 * visible view by its exact text, and clickRow clicks the nearest clickable ancestor, which lets
 * list rows be clicked. The first test checks that the work tab's add button opens the join page
 * with the phone number, that me-tab rows other than 设置 show a join prompt, and that 设置 passes the
 * number on. The second test clears the cache, then logs out with an upload pending and checks
 * that the upload is saved in the cache list.
 */
package net.cylalix.app.eyu.ui.classinfo;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.SchoolSession;
import net.cylalix.app.eyu.ui.LoginNewActivity;
import net.cylalix.app.eyu.ui.gateway.X5BrowserActivity;
import net.cylalix.app.eyu.ui.netdisk.NetdiskUploadManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClassTempPageTest {
    private SchoolSession session;

    @Before
    public void setUp() throws Exception {
        session = new SchoolSession();
        session.login("parent1");
    }

    @After
    public void tearDown() {
        session.stop();
    }

    /**
     * A depth-first search that returns the first shown TextView whose text equals the given text,
     * or null. The isShown check skips rows of the same text on hidden tabs.
     */
    static View findByText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The row's own clickable parent (a list item), or the view itself. */
    static void clickRow(View view) {
        View v = view;
        // Climbs to the first ancestor with a click listener. If none exists, it stops at the
        // topmost View and clicks that one.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        // Runs the work the click posted to the main looper before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tabsPromptToJoinAndMeTabOpensSettingsWithThePhoneNumber() {
        Intent start = new Intent().putExtra("number", "13800000005");
        // The extra-only intent gets its component from setClassName before the activity is built.
        ClassTempPageActivity page = Robolectric.buildActivity(ClassTempPageActivity.class, start.setClassName(
                "net.cylalix.app.eyu", ClassTempPageActivity.class.getName())).setup().get();
        View root = page.getWindow().getDecorView();

        page.findViewById(R.id.layout3).performClick();
        assertEquals("工作", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertTrue(page.findViewById(R.id.add).isShown());

        // 加入班级 opens the join page with the user's number.
        page.findViewById(R.id.add).performClick();
        Intent join = shadowOf(page).getNextStartedActivity();
        assertEquals(X5BrowserActivity.class.getName(), join.getComponent().getClassName());
        assertTrue(join.getStringExtra("url").endsWith("phoneNumber=13800000005"));

        page.findViewById(R.id.layout5).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the looper runs, the add button is hidden on the me tab.
        assertFalse(page.findViewById(R.id.add).isShown());
        // Any row but 设置 asks to join first.
        clickRow(findByText(root, "我的收藏"));
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // The prompt's left button dismisses it without opening anything.
        prompt.findViewById(R.id.nifty_button_left).performClick();
        assertFalse(prompt.isShowing());

        clickRow(findByText(root, "设置"));
        Intent settings = shadowOf(page).getNextStartedActivity();
        assertEquals(ClassTempSettingsActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals("13800000005", settings.getStringExtra("number"));
    }

    @Test
    public void settingsClearCacheAndLogoutKeepTheUploadQueue() throws Exception {
        Intent start = new Intent().setClassName("net.cylalix.app.eyu", ClassTempSettingsActivity.class.getName())
                .putExtra("number", "13800000005");
        ClassTempSettingsActivity settings = Robolectric.buildActivity(ClassTempSettingsActivity.class, start).setup().get();

        settings.findViewById(R.id.settings_clearcache).performClick();
        // The right button of the confirm dialog performs the clear.
        ShadowDialog.getLatestDialog().findViewById(R.id.nifty_button_right).performClick();
        assertEquals("缓存已成功清除", ShadowToast.getTextOfLatestToast());

        // An upload still waiting when the user logs out is saved for the next login.
        File file = File.createTempFile("notes", ".bin");
        NetdiskUploadManager.instance().getUploadList().clear();
        // Pausing both before and after the add keeps the new upload queued rather than sent.
        NetdiskUploadManager.instance().pauseAllUploadFiles();
        NetdiskUploadManager.instance().addUploadClassFiles(new ArrayList<>(Collections.singletonList(file)), "3001", "0");
        NetdiskUploadManager.instance().pauseAllUploadFiles();
        settings.findViewById(R.id.logout).performClick();
        Intent login = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginNewActivity.class.getName(), login.getComponent().getClassName());
        // Logging out empties the in-memory queue; readCacheList restores the saved entry, which
        // still points at the same file.
        assertTrue(NetdiskUploadManager.instance().getUploadList().isEmpty());
        NetdiskUploadManager.instance().readCacheList();
        assertEquals(file, NetdiskUploadManager.instance().getUploadList().get(0).getFile());
    }
}

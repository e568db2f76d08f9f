/*
 * Checks the tab_me tab of MainActivity for visitor, teacher, student and parent accounts. It
 * covers the name and counters in the header, the numbers shown on rows of the recycler list, and
 * which screen or browser page each row starts. openMeTab builds a visible MainActivity, switches
 * to tab_me and idles. It also sets the main field that text, row, waitForText and browserUrl all
 * read, so it must run first in each test.
 */
package net.cylalix.app.eyu.ui.tabspec;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import net.cylalix.app.eyu.LoggedInTestBase;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.entity.WorkTimerBean;
import net.cylalix.app.eyu.ui.MainActivity;
import net.cylalix.app.eyu.ui.classinfo.ClassWorkTimeCompleteSettingActivity;
import net.cylalix.app.eyu.ui.classinfo.ClassWorkTimeUnSettingActivity;
import net.cylalix.app.eyu.ui.gateway.X5BrowserActivity;
import net.cylalix.app.eyu.ui.settings.SettingsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserFragmentV6Test extends LoggedInTestBase {
    private MainActivity main;

    private MainActivity openMeTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(R.id.tab_me).performClick();
        idle();
        return main;
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** The row of the list showing the item name, laid out. */
    private View row(String name) {
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recyclerView);
        // The list is measured and laid out at a fixed 720×4000 px so that the RecyclerView
        // creates and binds its rows. Without a layout pass it may have no children to search.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows without a name view give null here and are skipped.
            TextView label = (TextView) list.getChildAt(i).findViewById(R.id.name);
            if (label != null && name.equals(label.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        // Null means no bound row shows that name. Tests use this both to keep polling inside
        // waitFor and to assert that a row is absent.
        return null;
    }

    private void waitForText(final int id, final String value) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return value.equals(text(id));
            }
        });
    }

    @Test
    public void aVisitorsTabOpensWithTheVisitor() throws Exception {
        logIn("visitor1", "123456");
        openMeTab();
        assertEquals("周访客", text(R.id.name));
    }

    @Test
    public void teacherSeesCountsAndOpensWorkHours() throws Exception {
        logIn("teacher1", "123456");
        openMeTab();
        assertEquals("王老师", text(R.id.name));
        // The header counters fill in after the name, so each one is polled rather than asserted
        // directly.
        waitForText(R.id.tv_guanzhu, "2");
        waitForText(R.id.tv_fensi, "1");
        waitForText(R.id.tv_dongtai, "3");
        waitForText(R.id.tv_level, "Lv.3");
        // Rows are looked up again on every poll, since the numbers arrive later and the rows may
        // be rebound in between.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                View score = row("积分");
                View coin = row("云币");
                View exp = row("经验值");   // the experience that Lv. is made from
                return score != null && "85".equals(((TextView) score.findViewById(R.id.num)).getText().toString())
                        && exp != null && "250".equals(((TextView) exp.findViewById(R.id.num)).getText().toString())
                        && coin != null && "12".equals(((TextView) coin.findViewById(R.id.num)).getText().toString());
            }
        });
        // With work hours stored, the row passes them to the complete-setting page as a
        // WorkTimerBean in the work_bean extra.
        row("工作时段").performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(main).peekNextStartedActivity() != null;
            }
        });
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ClassWorkTimeCompleteSettingActivity.class.getName(), next.getComponent().getClassName());
        WorkTimerBean bean = (WorkTimerBean) next.getSerializableExtra("work_bean");
        assertEquals("07:30-16:30", bean.getData().getWorktime());

        // no hours stored: the row opens the page that offers to set them
        server.data().collection("worktimes").remove(0);
        row("工作时段").performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(main).peekNextStartedActivity() != null;
            }
        });
        assertEquals(ClassWorkTimeUnSettingActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        row("设置").performClick();
        // The started activity is read here without waiting for it.
        assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // a host named in the code is reached through the server setting
        row("新手任务").performClick();
        // The expected prefix is built from the server_url string resource, so the check follows
        // that setting. The value of the u parameter is not checked.
        assertTrue(browserUrl().startsWith(main.getString(R.string.server_url) + "task/level/getTaskInfo?u="));
    }

    /** The page that the browser screen started last loads. */
    private String browserUrl() {
        // This call consumes the next started intent, so each call reads one start. The browser
        // screen is built from that intent, and its WebView's last loaded URL is returned.
        Intent next = shadowOf(main).getNextStartedActivity();
        X5BrowserActivity browser = Robolectric.buildActivity(X5BrowserActivity.class, next).setup().get();
        return shadowOf((WebView) browser.findViewById(R.id.browser_web)).getLastLoadedUrl();
    }

    @Test
    public void studentSeesRedFlowersAndNoWorkHours() throws Exception {
        logIn("student1", "123456");
        openMeTab();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                View flower = row("红花");
                return flower != null && "7".equals(((TextView) flower.findViewById(R.id.num)).getText().toString());
            }
        });
        // A student should have no 工作时段 row at all, so row gives null.
        assertEquals(null, row("工作时段"));
        assertNotNull(row("关联家长"));
        row("红花").performClick();
        assertTrue(browserUrl().startsWith(main.getString(R.string.server_url) + "index.php?r=wap/ams/reading/flower/detail"));
    }

    @Test
    public void parentWithoutChildIsAskedToAddOne() throws Exception {
        logIn("parent1", "123456");
        openMeTab();
        // A parent with no linked student gets a toast instead of the flower page.
        row("红花").performClick();
        waitForToast("请您添加学生");
    }
}

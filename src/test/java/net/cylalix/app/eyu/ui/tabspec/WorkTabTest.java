/*
 * Drives the tab_work tab of MainActivity and the AllAppActivity page. The tests cover which app
 * tiles each account sees, which screen or browser URL a tile starts, and approving to-do items in
 * ExamineApproveActivity with the count flowing back to the badges. They also check the dot on an
 * app that appeared since the last load. openWorkTab logs in, calls DbManager.resert, builds a
 * visible MainActivity, switches tabs and waits for the 更多 and 通知公告 tiles. tile and find search a
 * laid-out view tree for a name label and return its parent. waitForStart catches a started
 * activity whether the application or the activity started it.
 */
package net.cylalix.app.eyu.ui.tabspec;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.concurrent.Callable;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.LoggedInTestBase;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.ui.MainActivity;
import net.cylalix.app.eyu.ui.gateway.X5BrowserActivity;
import net.cylalix.app.eyu.ui.netdisk.NetdiskMainActivity;
import net.cylalix.app.eyu.ui.work.ErrorNoteActivity;
import net.cylalix.app.eyu.ui.work.ExamineApproveActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 工作 tab of a teacher and of a student, its title buttons and the all-apps page. */
public class WorkTabTest extends LoggedInTestBase {
    private MainActivity main;

    private void openWorkTab(String account) throws Exception {
        logIn(account, "123456");
        net.cylalix.app.eyu.recast.db.DbManager.resert();
        main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.findViewById(R.id.tab_work).performClick();
        // Both tiles are polled for because they come from data that loads after the tab is shown.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return tile(workTab(), "更多") != null && tile(workTab(), "通知公告") != null;
            }
        });
    }

    private View workTab() {
        // The work fragment is looked up by a tag equal to the tab's view id written as a string;
        // if no fragment has that tag, getView is called on null and throws.
        return main.getSupportFragmentManager().findFragmentByTag(String.valueOf(R.id.tab_work)).getView();
    }

    /** The app tile named name, laid out (null when the page shows none). */
    static View tile(Activity activity, String name) {
        return tile(activity.findViewById(android.R.id.content), name);
    }

    static View tile(View page, String name) {
        // Measuring and laying out at a fixed 720×4000 px gives recycler views children to search.
        // A name the page does not show yields null.
        page.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 720, 4000);
        return find(page, name);
    }

    private static View find(View view, String name) {
        // A match is a TextView with id name and exactly this text. Its parent, the whole tile, is
        // returned so tests can click it or read its tv_count.
        if (view instanceof TextView && view.getId() == R.id.name && name.equals(((TextView) view).getText().toString())) {
            return (View) view.getParent();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // The search is depth-first, so the first match in child order wins.
                View found = find(((ViewGroup) view).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private Intent waitForStart(final Activity from, final Class<?> screen) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // A start can be recorded on the application or on the activity, depending on
                // which context started it, so both queues are checked, the application's first.
                Intent next = shadowOf(EyuApplication.I).peekNextStartedActivity();
                if (next == null) {
                    next = shadowOf(from).peekNextStartedActivity();
                }
                return next != null && screen.getName().equals(next.getComponent().getClassName());
            }
        });
        // This mirrors the order of the check above. It also consumes the intent it returns, so
        // the next call waits for a new start.
        Intent next = shadowOf(EyuApplication.I).getNextStartedActivity();
        return next != null ? next : shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void aTeacherOpensAppsByTheirStrategy() throws Exception {
        openWorkTab("teacher1");
        assertEquals("实验小学", ((TextView) workTab().findViewById(R.id.title_text)).getText().toString());
        assertNull("an app kept for all apps only", tile(workTab(), "扫一扫"));

        click(tile(workTab(), "通知公告"));
        String url = waitForStart(main, X5BrowserActivity.class).getStringExtra("url");
        // The URL is given as the assertion message so a failure shows it. The prefix fixes host,
        // path, platformCode and personId in that order; u and ticket may appear anywhere.
        assertTrue(url, url.startsWith("http://127.0.0.1:18080/app/notice.html?platformCode=330100&personId=10001")
                && url.contains("&u=") && url.contains("&ticket="));

        click(tile(workTab(), "口语练习"));   // strategy 1: the sound app's URL
        url = waitForStart(main, X5BrowserActivity.class).getStringExtra("url");
        assertTrue(url, url.startsWith("http://127.0.0.1:18080/app/speaking.html?"));

        click(tile(workTab(), "我的网盘"));   // native_830
        waitForStart(main, NetdiskMainActivity.class);

        click(tile(workTab(), "更多"));
        Intent all = waitForStart(main, AllAppActivity.class);
        // The 更多 tile passes the app list in the datas extra; 6 is the count expected for
        // teacher1.
        assertEquals(6, ((java.util.List<?>) all.getSerializableExtra("datas")).size());
    }

    @Test
    public void toDoApprovalsAreAgreedAndTheirCountGoesBackToTheBadge() throws Exception {
        openWorkTab("teacher1");
        // work_tip on the main screen is the badge that should later drop to 1.
        waitForText(main, R.id.work_tip, "2");   // the count the main screen loads
        click(workTab().findViewById(R.id.title_right2));
        // The approvals screen is started for a result, so its intent is taken from the result
        // queue and the screen is built by hand from it.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ExamineApproveActivity.class.getName(), intent.getComponent().getClassName());
        final ExamineApproveActivity approve = Robolectric.buildActivity(ExamineApproveActivity.class, intent).setup().get();
        waitForText(approve, R.id.tv_title, "待办(2)");
        final RecyclerView list = (RecyclerView) approve.findViewById(R.id.rv);
        waitFor(() -> {   // the title may show the main screen's count before the list loads
            // Passing the raw ints 720 and 4000 as measure specs leaves the two mode bits at zero,
            // which is UNSPECIFIED, so the sizes act only as hints.
            list.measure(720, 4000);
            list.layout(0, 0, 720, 4000);
            return list.findViewHolderForAdapterPosition(1) != null;
        });
        View shortcut = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("请假申请", ((TextView) shortcut.findViewById(R.id.tv_title)).getText().toString());
        // Row 0 offers the agree action while row 1 has its lt_action hidden, so only the first
        // item can be agreed from the list.
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.lt_action).getVisibility());
        click(shortcut.findViewById(R.id.lt_action_agree));
        waitForToast("已同意");
        waitForText(approve, R.id.tv_title, "待办(1)");
        // Agreeing should record operateType y on backlog b1 in the server data.
        assertEquals("y", server.data().find("backlogs", "backlogId", "b1").get("operateType").getAsString());

        click(approve.findViewById(R.id.ib_left));
        // Robolectric does not hand results back on its own, so the approval screen's result
        // intent is delivered to main, which should then update both counts.
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, shadowOf(approve).getResultIntent());
        assertEquals("1", ((TextView) main.findViewById(R.id.work_tip)).getText().toString());
        assertEquals("1", ((TextView) workTab().findViewById(R.id.title_notice)).getText().toString());
    }

    @Test
    public void theLastApprovalAgreedLeavesNothingToDo() throws Exception {
        server.data().collection("backlogs").remove(1);   // only 请假申请 waits
        // The approval screen is built straight from an application intent, without opening the
        // work tab first.
        ExamineApproveActivity approve = Robolectric.buildActivity(ExamineApproveActivity.class,
                new Intent(EyuApplication.I, ExamineApproveActivity.class)).setup().get();
        final RecyclerView list = (RecyclerView) approve.findViewById(R.id.rv);
        waitFor(() -> {
            list.measure(720, 4000);
            list.layout(0, 0, 720, 4000);
            return list.findViewHolderForAdapterPosition(0) != null;
        });
        click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lt_action_agree));
        waitForToast("已同意");
        // Once the last item is agreed, the adapter's data list should become empty.
        waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().isEmpty());
    }

    @Test
    public void aStudentSeesTheAppsOfStudentsAndAnAppWithoutAPageSaysSo() throws Exception {
        openWorkTab("student1");
        // For a student the title is the plain 工作 rather than a school name.
        assertEquals("工作", ((TextView) workTab().findViewById(R.id.title_text)).getText().toString());
        assertNull(tile(workTab(), "我的网盘"));
        click(tile(workTab(), "错题本"));   // native_831
        // The tile's name is passed on in the appTitle extra.
        assertEquals("错题本", waitForStart(main, ErrorNoteActivity.class).getStringExtra("appTitle"));

        click(tile(workTab(), "更多"));
        Intent intent = waitForStart(main, AllAppActivity.class);
        AllAppActivity all = Robolectric.buildActivity(AllAppActivity.class, intent).setup().get();
        RecyclerView rows = (RecyclerView) all.findViewById(R.id.rv_all_app);
        rows.measure(720, 4000);
        rows.layout(0, 0, 720, 4000);
        assertEquals(4, rows.getAdapter().getItemCount());   // 教学 and its apps, 办公 and its apps
        click(tile(all, "建设中的应用"));
        waitForToast("建设中...");
        // CAMERA is granted on the application beforehand, so the scan tile can go on to the
        // scanner screen.
        shadowOf(EyuApplication.I).grantPermissions(android.Manifest.permission.CAMERA);
        click(tile(all, "扫一扫"));   // native_824: the camera, then the scanner
        waitForStart(all, com.tallalix.zbar.scanqr.CaptureZbarActivity.class);
        click(all.findViewById(R.id.tv_edit));
        // The edit button only shows a toast here; cancel then finishes the page.
        waitForToast("管理");
        click(all.findViewById(R.id.tv_cancel));
        assertTrue(all.isFinishing());
    }

    @Test
    public void anAppThatCameSinceTheLastLoadShowsADotUntilOpened() throws Exception {
        openWorkTab("teacher1");
        JsonObject fresh = JsonParser.parseString("{\"id\":\"a8\",\"name\":\"班级相册\",\"appportalurl\":\"http://127.0.0.1:18080/app/album.html\","
                + "\"categoryType\":\"teach\",\"personClassify\":\"0\",\"appseq\":8,\"usertypes\":[\"1\"]}").getAsJsonObject();
        server.data().add("microapps", fresh);
        // Leaving the tab, coming back and calling onResume by hand makes the tab load its apps
        // again, so the newly added one can appear.
        main.findViewById(R.id.tab_message).performClick();
        main.findViewById(R.id.tab_work).performClick();
        net.cylalix.app.eyu.ui.tabspec.MainNewFragmentV6 tab = (MainNewFragmentV6) main.getSupportFragmentManager()
                .findFragmentByTag(String.valueOf(R.id.tab_work));
        tab.onResume();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return tile(workTab(), "班级相册") != null;
            }
        });
        // The new app shows its tv_count dot, while a known app keeps the dot INVISIBLE rather
        // than GONE.
        assertEquals(View.VISIBLE, tile(workTab(), "班级相册").findViewById(R.id.tv_count).getVisibility());
        assertEquals(View.INVISIBLE, tile(workTab(), "通知公告").findViewById(R.id.tv_count).getVisibility());
        click(tile(workTab(), "班级相册"));
        // The dot is checked only after onPause and idle, once the click has opened the app.
        tab.onPause();
        idle();
        assertEquals(View.INVISIBLE, tile(workTab(), "班级相册").findViewById(R.id.tv_count).getVisibility());
        // The browser start is consumed last, after the dot check, and only its presence is
        // asserted.
        assertNotNull(waitForStart(main, X5BrowserActivity.class));
    }
}

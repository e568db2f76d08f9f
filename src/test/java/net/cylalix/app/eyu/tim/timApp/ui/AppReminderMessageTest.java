/*
 * Robolectric test of the app reminder screen for one message type. A reminder row is inserted
 * straight into the message database and AppReminderMessageActivity is opened for type 3. The row
 * it shows is checked, then tapped to open the reminder's page in X5BrowserActivity with the
 * user's ids and a ticket appended, and finally long-pressed and deleted.
 */
package net.cylalix.app.eyu.tim.timApp.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.LoggedInTestBase;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.recast.db.DbManager;
import net.cylalix.app.eyu.recast.db.greendao.NewMessageListBeanDao;
import net.cylalix.app.eyu.tim.timApp.model.NewMessageListBean;
import net.cylalix.app.eyu.ui.gateway.X5BrowserActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app reminders of one type, from the message centre's table. */
public class AppReminderMessageTest extends LoggedInTestBase {

    @Test
    public void aReminderOpensItsPageWithTheUserAndATicketAndCanBeDeleted() throws Exception {
        logIn("teacher1", "123456");
        // The database is reset after logging in and before the DAO is taken, so the DAO belongs
        // to the fresh session and holds only the row inserted below.
        DbManager.resert();
        NewMessageListBeanDao dao = DbManager.getDaoSession(EyuApplication.I).getNewMessageListBeanDao();
        // appMessageUrl points at the test server's /work/page, the prefix the opened URL is later
        // checked against.
        String content = "{\"content\":{\"usertype\":\"1\",\"msg\":{\"homeworkname\":\"第三单元练习\",\"teachername\":\"王老师\","
                + "\"classname\":\"三年级一班\",\"appMessageUrl\":\"" + server.baseUrl() + "/work/page\"}}}";
        dao.insert(new NewMessageListBean("m1", 3, 3, "b1", "studentwork", content, System.currentTimeMillis(), false, 1,
                "c1", 0, false, true, false, false, false, false));

        AppReminderMessageActivity screen = Robolectric.buildActivity(AppReminderMessageActivity.class,
                new Intent(EyuApplication.I, AppReminderMessageActivity.class).putExtra("type", 3)).setup().get();
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.recycler);
        // The list is measured and laid out by hand at exactly 720x2000, so getChildAt(0) returns
        // a bound row view.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2000);
        View row = list.getChildAt(0);
        assertEquals("老师布置了课后练习", ((TextView) row.findViewById(R.id.notify_title)).getText().toString());
        assertEquals("三年级一班", ((TextView) row.findViewById(R.id.teacher_name)).getText().toString());

        click(row.findViewById(R.id.layout_main));
        // A one-element array lets the lambda keep the intent it finds. getNextStartedActivity
        // removes the intent from the queue, so it is captured on the one call that returns it.
        final Intent[] opened = new Intent[1];
        waitFor(() -> (opened[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(X5BrowserActivity.class.getName(), opened[0].getComponent().getClassName());
        String url = opened[0].getStringExtra("url");
        assertTrue(url, url.startsWith(server.baseUrl() + "/work/page?personId=10001&loginPlatformCode=330100&platformCode=330100&ticket="));
        // The ticket value must not be empty: the URL has to run past the end of "ticket=".
        assertTrue(url, url.length() > url.indexOf("ticket=") + "ticket=".length());

        assertTrue(row.findViewById(R.id.layout_main).performLongClick());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        // Either outcome counts as deleted: the row is gone, or it is still stored and marked with
        // isDelete.
        assertTrue(dao.load("m1") == null || dao.load("m1").getIsDelete());
    }
}

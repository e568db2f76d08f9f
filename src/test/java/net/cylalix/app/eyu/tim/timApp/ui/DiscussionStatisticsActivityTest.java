/*
 * Tests DiscussionStatisticsActivity for an admin opened on tab 0. A hand-built bean supplies the
 * counts, the first fragment lists the members, the remind button asks to send SMS to those who
 * have not viewed, and the server's sms record keeps their phones. A tap on resource then moves
 * the pager to page 1.
 */
package net.cylalix.app.eyu.tim.timApp.ui;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.Callable;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.LoggedInTestBase;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.tim.timApp.model.ClassMessageBean;
import net.cylalix.app.eyu.ui.archives.views.ArchivesPullToRefreshAutoLoadListView;
import net.cylalix.app.eyu.utils.HttpActions;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DiscussionStatisticsActivityTest extends LoggedInTestBase {

    @Test
    public void theViewedTabShowsTheMembersAndRemindsThoseWhoHaveNotViewed() throws Exception {
        logIn("teacher1", "123456");
        HttpActions.initEnvironment();
        // The bean has 4 members of whom 2 looked, so 4 − 2 = 2 have not viewed: the number the
        // reminder dialog asks about and the two phones sent.
        ClassMessageBean bean = new ClassMessageBean();
        bean.discussionId = "d1";
        bean.subject = "春游去哪里";
        bean.publishName = "王老师";
        bean.memberNumber = 4;
        bean.lookNumber = 2;
        bean.readNumber = 2;
        Intent intent = new Intent(EyuApplication.I, DiscussionStatisticsActivity.class)
                .putExtra("ClassMessageBean", bean).putExtra("isAdmin", true).putExtra("tabIndex", 0);
        final DiscussionStatisticsActivity activity = Robolectric.buildActivity(DiscussionStatisticsActivity.class, intent).setup().get();
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
        assertTrue(activity.harvest.isChecked());
        // The first fragment's view is the tab-0 page, holding the viewed count, the list and the
        // remind button.
        final View page = activity.getSupportFragmentManager().getFragments().get(0).getView();
        assertEquals("2人已查看", ((TextView) page.findViewById(R.id.tv_dodiscuss)).getText().toString());
        final ListView list = ((ArchivesPullToRefreshAutoLoadListView) page.findViewById(R.id.listView)).getRefreshableView();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 5;   // the header and the four members
            }
        });
        // Half a second of real time passes before the remind tap, then the queued work runs.
        Thread.sleep(500);
        idle();
        click(page.findViewById(R.id.btn_remind));
        assertEquals("要短信提醒这2位查看消息吗？",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.nifty_title)).getText().toString());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.nifty_button_right));
        waitForToast("短信发送成功!");
        // The phones of those who have not viewed go out as one string, joined with a comma.
        assertEquals("13800000004,13800000005", data("sms").get(0).getAsJsonObject().get("phones").getAsString());

        // Clicked directly on the field rather than through a view lookup.
        activity.resource.performClick();
        idle();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
    }
}

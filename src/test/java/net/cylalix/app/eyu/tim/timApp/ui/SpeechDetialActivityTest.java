/*
 * Drives SpeechDetialActivity, a discussion's detail page, as a logged-in teacher. It checks the
 * counts of members who have and have not spoken, the list of speakers, and the SMS reminder to
 * those who have not. open builds the page from a ClassMessageBean with 4 members and 2 reads, so
 * both labels read 2 (2 read, 4 − 2 = 2 not). The discussion id selects the server data: "d1" has
 * two silent members, and "d2" leaves none with a phone to remind. Results are checked through the
 * toasts and the recorded "sms" data.
 */
package net.cylalix.app.eyu.tim.timApp.ui;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;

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

public class SpeechDetialActivityTest extends LoggedInTestBase {

    /**
     * Logs in as teacher1, points the HTTP endpoints at the test environment, and opens the page
     * with isAdmin true for the given discussion.
     */
    private SpeechDetialActivity open(String discussionId) throws Exception {
        logIn("teacher1", "123456");
        HttpActions.initEnvironment();
        ClassMessageBean bean = new ClassMessageBean();
        bean.discussionId = discussionId;
        bean.subject = "春游去哪里";
        bean.publishName = "王老师";
        // memberNumber 4 and readNumber 2 produce the spoken and not-spoken labels checked in the
        // first test.
        bean.memberNumber = 4;
        bean.readNumber = 2;
        Intent intent = new Intent(EyuApplication.I, SpeechDetialActivity.class)
                .putExtra("ClassMessageBean", bean).putExtra("isAdmin", true);
        return Robolectric.buildActivity(SpeechDetialActivity.class, intent).setup().get();
    }

    /**
     * Reads the title of the most recently shown dialog, whose text carries the number of members
     * to remind.
     */
    private String dialogTitle() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.nifty_title)).getText().toString();
    }

    @Test
    public void showsTheSpeakersAndRemindsTheOthersBySms() throws Exception {
        final SpeechDetialActivity activity = open("d1");
        assertEquals("2人已发言", ((TextView) activity.findViewById(R.id.tv_dodiscuss)).getText().toString());
        assertEquals("2人未发言", ((TextView) activity.findViewById(R.id.tv_notdisscus)).getText().toString());
        final ListView list = ((ArchivesPullToRefreshAutoLoadListView) activity.findViewById(R.id.listView)).getRefreshableView();
        // The speakers load asynchronously, so the adapter count is polled instead of read at
        // once.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 3;   // the header and the two speakers
            }
        });
        // the members who did not speak come with 3DES-encoded phones; the reminder decodes them
        Thread.sleep(500);
        // Runs the results posted by the background load on the main looper before the reminder
        // button is pressed.
        idle();
        click(activity.findViewById(R.id.btn_remind));
        // The confirmation dialog names the two members who did not speak.
        assertEquals("要短信提醒这2位参与讨论吗？", dialogTitle());
        // The right-hand dialog button confirms, and the send then reports success by toast.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.nifty_button_right));
        waitForToast("短信发送成功!");
        // Each recorded SMS request is one element; the first carries the two silent members'
        // decoded phones, joined by a comma.
        JsonArray sms = data("sms");
        assertEquals("13800000004,13800000005", sms.get(0).getAsJsonObject().get("phones").getAsString());

        // A second reminder straight after is refused with the frequency tip, and no new request
        // is recorded, so the count stays at 1.
        click(activity.findViewById(R.id.btn_remind));
        waitForToast(activity.getString(R.string.remind_freq_30_intime_tip));
        assertEquals(1, data("sms").size());
    }

    @Test
    public void nobodyButTheIssuerLeftGivesNoPhoneToRemind() throws Exception {
        final SpeechDetialActivity activity = open("d2");
        // The sleep and idle pairs give the background loads time to finish and their results time
        // to reach the page.
        Thread.sleep(500);
        idle();
        Thread.sleep(300);
        idle();
        click(activity.findViewById(R.id.btn_remind));
        // The dialog still opens, with a count of 0; confirming ends in a toast and records no
        // SMS.
        assertEquals("要短信提醒这0位参与讨论吗？", dialogTitle());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.nifty_button_right));
        waitForToast("无可提醒手机号码！");
        assertEquals(0, data("sms").size());
    }
}

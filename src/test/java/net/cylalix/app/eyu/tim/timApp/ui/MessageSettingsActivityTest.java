/*
 * Opens the message settings screen for a message type and checks its switches, history clearing
 * and app link. For type 1, the do-not-disturb and pin checkboxes are expected to be stored
 * locally under NOTICES and sent to the test server. Confirming the clear dialog should then empty
 * the type-1 messages in the DAO returned by loginAndSync. For type 4, the app entry should open
 * the browser with a signed-on practice URL and finish the screen.
 */
package net.cylalix.app.eyu.tim.timApp.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import com.google.gson.JsonObject;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.recast.db.greendao.NewMessageListBeanDao;
import net.cylalix.app.eyu.tim.timApp.model.MessageDisturb;
import net.cylalix.app.eyu.tim.timApp.model.NewMessageListBean;
import net.cylalix.app.eyu.tim.timApp.model.TopChatBean;
import net.cylalix.app.eyu.tim.timApp.utils.MessagesTestBase;
import net.cylalix.app.eyu.ui.gateway.X5BrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageSettingsActivityTest extends MessagesTestBase {
    /**
     * The identifier that type-1 settings are stored and sent under; the assertions look it up
     * both locally and on the server.
     */
    private static final String NOTICES = "tzgg_f80eb8c97a685559a337cca9a1fb0b29";

    private MessageSettingsActivity open(int type) {
        // The screen reads its type from the message_type extra; setup() runs it through create,
        // start and resume.
        Intent intent = new Intent().putExtra("message_type", type);
        return Robolectric.buildActivity(MessageSettingsActivity.class, intent).setup().get();
    }

    @Test
    public void switchesAreSentStoredAndTheHistoryCleared() throws Exception {
        NewMessageListBeanDao dao = loginAndSync("50001");
        MessageSettingsActivity activity = open(1);
        // The app entry is hidden for type 1 and clicked in the type-4 test.
        assertEquals(View.GONE, activity.findViewById(R.id.intoapp).getVisibility());

        ((CheckBox) activity.findViewById(R.id.miandarao_message_agree)).setChecked(true);
        ((CheckBox) activity.findViewById(R.id.top_message_agree)).setChecked(true);
        // Checking the boxes saves asynchronously, so the test waits until the disturb flag and
        // the pinned record both exist locally; each lookup passes null as its first argument.
        await(() -> MessageDisturb.isDisturb(null, NOTICES) && TopChatBean.getTopBeanByIdentifier(null, NOTICES) != null);
        assertTrue(TopChatBean.getTopBeanByIdentifier(null, NOTICES).isTop);
        // The server keeps the request under messageSettings; the disturb operation is expected
        // with status "1" after the box is checked.
        JsonObject sent = server.data().find("messageSettings", "personId", "50001", "identifier", NOTICES, "operate", "disturb");
        assertEquals("1", sent.get("status").getAsString());

        activity.findViewById(R.id.clear_message).performClick();
        // The confirm dialog is shown through the main looper, so the looper is drained before the
        // latest dialog is taken.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The await ends once no valid type-1 message is left in the DAO.
        await(() -> NewMessageListBean.getValidateDataByType(1, false, false, dao).isEmpty());
    }

    @Test
    public void theAppOfAPracticeMessageOpensInTheBrowser() throws Exception {
        // Only the app login is needed here, with no sync; the URL is expected to carry personId
        // 50001 from that login.
        login("50001");
        MessageSettingsActivity activity = open(4);
        activity.findViewById(R.id.intoapp).performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(X5BrowserActivity.class.getName(), browser.getComponent().getClassName());
        String url = browser.getStringExtra("url");   // the work tab's single sign-on: the user's fields, session and ticket
        assertTrue(url, url.startsWith("http://127.0.0.1:18080/app/practice.html?platformCode=330100&personId=50001")
                && url.contains("&u=s-50001&ticket="));
        assertTrue(activity.isFinishing());
    }
}

/*
 * Uses a SchoolSession logged in as teacher1 to test the one-to-one chat detail screen. Clearing
 * history there deletes only that person's non-group messages, and the name row starts
 * AddressBookActivity with the person already in the contacts extra.
 */
package net.cylalix.app.eyu.ui.addressbook;

import android.content.Intent;
import android.widget.TextView;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.SchoolSession;
import net.cylalix.app.eyu.db.Contact;
import net.cylalix.app.eyu.db.DaoSession;
import net.cylalix.app.eyu.db.MessageDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatDetailTest {
    /**
     * A session is created and logged in before each test and stopped after it.
     */
    private SchoolSession session;

    @Before
    public void setUp() throws Exception {
        session = new SchoolSession();
        session.login("teacher1");
    }

    @After
    public void tearDown() {
        session.stop();
    }

    @Test
    public void personDetailClearsOnlyThatPersonsHistory() {
        DaoSession db = EyuApplication.I.getDaoSession();
        // This stores three 10003 rows and one 10004 row. The 10003 row passed 1 falls outside the
        // IsGroup 0 query below.
        SchoolSession.insertMessage("10003", 0, "明天开会");
        SchoolSession.insertMessage("10003", 0, "收到");
        SchoolSession.insertMessage("10004", 0, "作业已交");
        SchoolSession.insertMessage("10003", 1, "群里的消息");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatDatailForPersionActivity.class)
                .putExtra("chatId", "10003").putExtra("chatName", "张老师").putExtra("chatUserType", "1");
        ChatDatailForPersionActivity detail = Robolectric.buildActivity(ChatDatailForPersionActivity.class, intent)
                .setup().get();
        assertEquals("张老师", ((TextView) detail.findViewById(R.id.name)).getText().toString());

        detail.findViewById(R.id.look_chat_message).performClick();
        // The right button of the confirmation dialog confirms the clear.
        ShadowDialog.getLatestDialog().findViewById(R.id.nifty_button_right).performClick();
        assertEquals(0, db.getMessageDao().queryBuilder().where(MessageDao.Properties.ChatId.eq("10003"),
                MessageDao.Properties.IsGroup.eq(0)).count());
        // The other person's message must survive the clear.
        assertEquals(1, db.getMessageDao().queryBuilder().where(MessageDao.Properties.ChatId.eq("10004")).count());

        // The name row starts a group chat choice with this person already chosen.
        detail.findViewById(R.id.name_ll).performClick();
        Intent choose = shadowOf(detail).getNextStartedActivity();
        assertEquals(AddressBookActivity.class.getName(), choose.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        ArrayList<Contact> chosen = (ArrayList<Contact>) choose.getSerializableExtra("contacts");
        // The first chosen contact must be the person this screen is about.
        assertEquals("10003", chosen.get(0).getPersonId());
    }
}

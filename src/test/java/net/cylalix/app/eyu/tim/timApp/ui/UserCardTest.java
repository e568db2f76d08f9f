/*
 * Checks the two person cards, TIMUserInfoActivity and ClassUserInfoActivity, against a
 * SchoolSession that is created fresh for each test and stopped after it. Each test logs a user in
 * through the session and opens a card with open, which puts the person id under both the "id" and
 * "personId" extras. It then waits until the card's loaded text is non-empty, and checks the
 * fields and the intents the card's buttons start. The cases cover calling, chatting, a person
 * with no phone, the hidden call button for a parent, and a person id the server does not know.
 */
package net.cylalix.app.eyu.tim.timApp.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.SchoolSession;
import net.cylalix.app.eyu.db.Contact;
import net.cylalix.app.eyu.ui.classinfo.ClassUserInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserCardTest {
    /**
     * A new session is created by setUp and stopped by tearDown, so no server state passes from
     * one test to the next.
     */
    private SchoolSession session;

    @Before
    public void setUp() throws Exception {
        session = new SchoolSession();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    /**
     * Generic over the activity type, so one intent builder serves both cards; setup() takes the
     * activity through create, start and resume.
     */
    private static <T extends android.app.Activity> T open(Class<T> type, String personId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("id", personId)
                .putExtra("personId", personId);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void profileCardShowsThePersonAndCallsOrChats() throws Exception {
        session.login("teacher1");
        TIMUserInfoActivity card = open(TIMUserInfoActivity.class, "10003");
        TextView name = (TextView) card.findViewById(R.id.name);
        // The name is filled in after a load, so the test polls until it has text.
        SchoolSession.waitFor(() -> name.getText().length() > 0);
        assertEquals("张老师", name.getText().toString());

        card.findViewById(R.id.call_phone).performClick();
        // The call button starts a dial intent whose data is a tel: URI with the person's phone.
        assertEquals("tel:13800000003", shadowOf(card).getNextStartedActivity().getData().toString());
        // Drains the main looper between the two clicks, so work queued by the call is done before
        // chat is pressed.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        card.findViewById(R.id.chat).performClick();
        Intent chat = shadowOf(card).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is addressed by an IM identifier that differs from the person id 10003; the
        // name extra carries the display name.
        assertEquals("33010010003", chat.getStringExtra("identify"));
        assertEquals("张老师", chat.getStringExtra("name"));
    }

    @Test
    public void aPersonWithoutPhoneCannotBeCalledAndParentsSeeNoCallButton() throws Exception {
        session.login("teacher1");
        TIMUserInfoActivity card = open(TIMUserInfoActivity.class, "10004");
        SchoolSession.waitFor(() -> ((TextView) card.findViewById(R.id.name)).getText().length() > 0);
        // Person 10004 has no bound phone, so the click only shows a toast and starts nothing.
        card.findViewById(R.id.call_phone).performClick();
        assertEquals("未绑定手机", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(card).getNextStartedActivity());

        // Logging in again as parent1 on the same session changes the viewer; for a parent,
        // call_phone is GONE.
        session.login("parent1");
        TIMUserInfoActivity parentView = open(TIMUserInfoActivity.class, "10001");
        SchoolSession.waitFor(() -> ((TextView) parentView.findViewById(R.id.name)).getText().length() > 0);
        assertEquals(View.GONE, parentView.findViewById(R.id.call_phone).getVisibility());
    }

    @Test
    public void memberCardShowsSchoolClassAndTypeAndTellsAnUnknownPerson() throws Exception {
        session.login("teacher1");
        // The member card for 10002 shows the school, the class and the person type.
        ClassUserInfoActivity card = open(ClassUserInfoActivity.class, "10002");
        TextView school = (TextView) card.findViewById(R.id.tvSchool);
        SchoolSession.waitFor(() -> school.getText().length() > 0);
        assertEquals("实验小学", school.getText().toString());
        assertEquals("三年级一班", ((TextView) card.findViewById(R.id.tvClass)).getText().toString());
        assertEquals("学生", ((TextView) card.findViewById(R.id.tv_type)).getText().toString());
        // ll_message starts an intent whose name extra is the member's display name.
        card.findViewById(R.id.ll_message).performClick();
        assertEquals("李小明", shadowOf(card).getNextStartedActivity().getStringExtra("name"));

        // The Contact only carries the id 99999 into open; the server knows no such person, so the
        // card reports failure by toast.
        Contact nobody = new Contact();
        nobody.setPersonId("99999");
        ClassUserInfoActivity unknown = open(ClassUserInfoActivity.class, nobody.getPersonId());
        SchoolSession.waitFor(() -> "获取用户信息失败".equals(ShadowToast.getTextOfLatestToast()));
        // isShown is false when the view or any ancestor is not visible, so after the failure the
        // bottom bar is not on screen.
        assertFalse(unknown.findViewById(R.id.ll_bottom).isShown());
    }
}

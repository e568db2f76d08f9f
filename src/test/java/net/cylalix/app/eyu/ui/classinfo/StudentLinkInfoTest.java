/*
 * Tests the loading of the parents linked to a class's students, against a SchoolSession logged in
 * as teacher1. The local database is reset before and after each test. A load first fetches the
 * links from the server and stores them, marking the class in preferences, and a later load reads
 * that stored table. An unknown class and a stopped server are both checked to end the load, with
 * different results.
 */
package net.cylalix.app.eyu.ui.classinfo;

import android.content.Context;

import com.cylalix.eschoolbag.mobclass.util.PreferencesUtil;

import net.cylalix.app.eyu.SchoolSession;
import net.cylalix.app.eyu.db.Contact;
import net.cylalix.app.eyu.recast.db.DbManager;
import net.cylalix.app.eyu.ui.classinfo.api.ContactCallBack;
import net.cylalix.app.eyu.ui.classinfo.bean.StudentLinkInfo;
import net.cylalix.app.eyu.ui.classinfo.bean.StudentLinkInfoResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StudentLinkInfoTest {
    private SchoolSession session;
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        session = new SchoolSession();
        session.login("teacher1");
        DbManager.resert();
    }

    @After
    public void tearDown() {
        DbManager.resert();
        session.stop();
    }

    /**
     * Listener that records the students and parents lists passed to onLoadEnd and flags that the
     * load ended; the all and teachers lists are ignored.
     */
    private static class Ends extends ContactLoadUtils.LoadListener {
        ArrayList<Contact> members;
        ArrayList<Contact> linked;
        boolean ended;

        @Override
        public void onLoadEnd(ArrayList<Contact> all, ArrayList<Contact> teachers, ArrayList<Contact> students,
                              ArrayList<Contact> parents) {
            members = students;
            linked = parents;
            ended = true;
        }
    }

    /**
     * A one-element mutable list holding a contact with only a person id, as the student list of a
     * class.
     */
    private static ArrayList<Contact> student(String personId) {
        Contact c = new Contact();
        c.setPersonId(personId);
        return new ArrayList<>(Collections.singletonList(c));
    }

    @Test
    public void linkedParentsComeFromTheServerThenFromTheStoredTable() throws Exception {
        Ends first = new Ends();
        StudentLinkInfoResp.getLinkMember(context, "3001", student("10002"), first);
        SchoolSession.waitFor(() -> first.ended);
        // The student's parent is attached to the student contact itself, in linkInfos.
        assertEquals("李爸爸", first.members.get(0).linkInfos.get(0).getName());
        assertEquals("10005", first.linked.get(0).getPersonId());
        // The same parent is also given back as a contact of its own in the parents list, flagged
        // as a link member.
        assertTrue(first.linked.get(0).isLinkMember);
        // The flag named after the class id, linkInfo3001 for class 3001, marks that the links
        // have been stored locally.
        SchoolSession.waitFor(() -> PreferencesUtil.getBooleanData(context, "linkInfo3001", false));

        // Stored now: the next load reads the table (and refreshes it from the server).
        session.server.data().collection("classMembers").remove(
                session.server.data().find("classMembers", "personid", "10005"));
        // A one-element array, so the anonymous callback can hand its data back to the test.
        ArrayList<StudentLinkInfo>[] cached = new ArrayList[1];
        // No wait follows this call: the test expects onEnd to run before getLinkInfo returns,
        // with the data read from the stored table.
        StudentLinkInfoResp.getLinkInfo(context, "3001", new ContactCallBack<ArrayList<StudentLinkInfo>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onEnd(ArrayList<StudentLinkInfo> data) {
                cached[0] = data;
            }
        });
        assertEquals(1, cached[0].size());
        // A stored link's _id joins class id, student id and parent id: "3001" + "10002" +
        // "10005".
        assertEquals("300110002" + "10005", cached[0].get(0)._id);
    }

    @Test
    public void anUnknownClassOrAFailedRequestEndsWithoutLinks() throws Exception {
        Ends unknown = new Ends();
        // Class 9999 is not in the test data, so no links are found.
        StudentLinkInfoResp.getLinkMember(context, "9999", student("10002"), unknown);
        SchoolSession.waitFor(() -> unknown.ended);
        assertTrue(unknown.linked.isEmpty());
        // With no links, the parents list is empty and the student's linkInfos is left null.
        assertNull(unknown.members.get(0).linkInfos);

        // Stopping the server makes the next request fail.
        session.stop();
        Ends failed = new Ends();
        StudentLinkInfoResp.getLinkMember(context, "3001", student("10002"), failed);
        SchoolSession.waitFor(() -> failed.ended);
        // A failed request ends the load with a null parents list, not an empty one.
        assertNull(failed.linked);
        // Gives tearDown a session to stop.
        session = new SchoolSession();
    }
}

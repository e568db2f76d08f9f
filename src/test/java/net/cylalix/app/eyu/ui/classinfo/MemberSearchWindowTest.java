/*
 * Builds the member search popup over two teachers of one class, searches by pinyin initials,
 * picks the single hit and checks what the host activity returns on OK.
 */
package net.cylalix.app.eyu.ui.classinfo;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.HashMap;

import net.cylalix.app.eyu.EyuPreference;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.db.Contact;
import net.cylalix.app.eyu.ui.classinfo.views.MemberSearchWindowUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The member search popup: names found by pinyin, picked into the chosen strip, handed back on OK. */
@RunWith(RobolectricTestRunner.class)
public class MemberSearchWindowTest {

    @Test
    public void searchPickAndHandBack() {
        // The chooser singleton holds picks across tests, so it is emptied first.
        ClassChooseManager.getInstance().clear();
        EyuPreference.I().putString("personid", "10001");   // the user's database, which the rows open
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<Contact> people = new ArrayList<>();
        // Both people are in 三年级一班, which becomes the key of the returned map.
        for (String[] p : new String[][]{{"1", "张老师"}, {"2", "陈老师"}}) {
            Contact c = new Contact();
            c.setPersonId(p[0]);
            c.setName(p[1]);
            c.className = "三年级一班";
            people.add(c);
        }
        MemberSearchWindowUtils search = new MemberSearchWindowUtils(host, people, MemberSearchWindowUtils.SEARCH_CHOOSE, true);
        View anchor = new View(host);
        host.setContentView(anchor);
        search.showPopupWindow(anchor);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();

        ((EditText) content.findViewById(R.id.search)).setText("zls");
        RecyclerView results = (RecyclerView) content.findViewById(R.id.pinnedListView);
        // The popup's list has no window size under Robolectric, and a RecyclerView creates no
        // child views until it is measured and laid out.
        results.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        results.layout(0, 0, 720, 1000);
        assertEquals(1, results.getAdapter().getItemCount());
        results.getChildAt(0).findViewById(R.id.ll_lower).performClick();
        // Runs the updates posted by the pick, so the chosen strip's visibility has been set
        // before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The bottom strip appears only once someone is picked.
        assertEquals(View.VISIBLE, content.findViewById(R.id.ll_bottom).getVisibility());

        content.findViewById(R.id.tv_ok).performClick();
        // OK finishes the host and leaves the picks in its result intent.
        assertTrue(host.isFinishing());
        @SuppressWarnings("unchecked")
        HashMap<String, ArrayList<Contact>> chosen =
                (HashMap<String, ArrayList<Contact>>) shadowOf(host).getResultIntent().getSerializableExtra("message_beans");
        // Picks come back grouped by class name, each group holding the picked contacts in order.
        assertEquals("张老师", chosen.get("三年级一班").get(0).getName());
    }
}

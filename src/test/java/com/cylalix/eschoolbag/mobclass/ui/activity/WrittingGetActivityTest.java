/*
 * Tests collecting students' handwriting against the simulated PC. Opening WrittingGetActivity
 * sends StartWritting, and the PC's answer fills a ViewPager with two question pages. Each page is
 * a WrittingFragment whose view is a grid of students, with a mark for those who have handed in.
 * Selected students' ids go out in ShowWorks, and WrittingGetDetailsActivity then steps through
 * their work and maps it to the board. open() and grid() are the shared setup; with nothing
 * selected, a toast appears and no ShowWorks is sent.
 */
package com.cylalix.eschoolbag.mobclass.ui.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.cylalix.eschoolbag.mobclass.ClassroomTestBase;
import com.cylalix.eschoolbag.mobclass.R;
import com.cylalix.eschoolbag.mobclass.service.CommandProtocol;
import com.cylalix.eschoolbag.mobclass.ui.fragment.WrittingFragment;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WrittingGetActivityTest extends ClassroomTestBase {

    /** Opens the collection; the PC answers with its questions, one page each. */
    private WrittingGetActivity open() throws Exception {
        final WrittingGetActivity a = Robolectric.buildActivity(WrittingGetActivity.class).setup().get();
        pc.await(CommandProtocol.StartWritting, 1);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                ViewPager pages = a.findViewById(R.id.vp_questions);
                // The page count comes from the PC's question data. grid(a) stays null until the
                // first page's fragment has created its view, so both are polled.
                return pages.getAdapter() != null && pages.getAdapter().getCount() == 2 && grid(a) != null;
            }
        });
        return a;
    }

    private static GridView grid(WrittingGetActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Several fragments can sit in the manager at once; only the one for question 0 whose
            // view exists is taken, and its root view is the grid.
            if (f instanceof WrittingFragment && f.getArguments().getInt("questIndex") == 0 && f.getView() != null) {
                return (GridView) f.getView();
            }
        }
        return null;
    }

    @Test
    public void handedInWritingsShownAndOneInDetail() throws Exception {
        final WrittingGetActivity a = open();
        // Both hand-ins are for question 0. The student at grid position 2 gains the submitted
        // mark, while position 1 stays INVISIBLE.
        pc.studentHandIn(0, "s1");
        pc.studentHandIn(0, "s3");
        final GridView grid = grid(a);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // getView with a null convertView builds a fresh row on each call, so each poll
                // reads the adapter's current state.
                return grid.getAdapter().getView(2, null, grid).findViewById(R.id.view_submitted).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.INVISIBLE, grid.getAdapter().getView(1, null, grid).findViewById(R.id.view_submitted).getVisibility());

        grid.getAdapter().getView(0, null, grid).performClick();   // 李明
        grid.getAdapter().getView(2, null, grid).performClick();   // 张伟
        TextView view = a.findViewById(R.id.btn_view);
        // The button label carries the count of selected students, here 2.
        assertEquals(a.getString(R.string.view_writting, 2), view.getText().toString());
        view.performClick();
        JsonObject shown = pc.await(CommandProtocol.ShowWorks, 1).getAsJsonObject();
        // The two selected students' ids are sent as a JSON array.
        assertEquals("[\"s1\",\"s3\"]", shown.get("studentIdList").toString());

        Intent detailIntent = shadowOf(a).getNextStartedActivity();
        // The detail screen opens on the first selected student and shows name and class together.
        WrittingGetDetailsActivity detail = Robolectric.buildActivity(WrittingGetDetailsActivity.class, detailIntent).setup().get();
        assertEquals("李明 七年级(1)班", ((TextView) detail.findViewById(R.id.stu_name)).getText().toString());
        // next sends RightNavigate to the PC, and mapToBoard sends MapToBoard and closes the
        // detail screen.
        detail.findViewById(R.id.next).performClick();
        pc.await(CommandProtocol.RightNavigate, 1);
        detail.findViewById(R.id.mapToBoard_btn).performClick();
        pc.await(CommandProtocol.MapToBoard, 1);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void nothingSelectedShowsNothing() throws Exception {
        WrittingGetActivity a = open();
        a.findViewById(R.id.btn_view).performClick();
        assertEquals(a.getString(R.string.select_student_first), ShadowToast.getTextOfLatestToast());
        // A toast alone is not enough: this also checks that the PC recorded zero ShowWorks
        // messages.
        assertEquals(0, pc.count(CommandProtocol.ShowWorks));
    }
}

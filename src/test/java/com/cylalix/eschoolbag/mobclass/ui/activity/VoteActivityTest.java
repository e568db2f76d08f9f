/*
 * Drives the vote screen against the simulated classroom PC from ClassroomTestBase. Starting a
 * vote in VoteActivity sends command 931 with a JSON config, which the pc helper records. The app
 * then opens VoteDetailActivity, which lists tallies as students vote and sends StopVote when the
 * right-hand button is tapped. A second test attaches a picture through ImageWallActivity and
 * expects its bytes in the PC's received files. A third releases the main socket first and expects
 * a retry toast and no new screen.
 */
package com.cylalix.eschoolbag.mobclass.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cylalix.eschoolbag.mobclass.ClassroomTestBase;
import com.cylalix.eschoolbag.mobclass.R;
import com.cylalix.eschoolbag.mobclass.service.CommandProtocol;
import com.cylalix.eschoolbag.mobclass.service.mainsocket.MainSocket;
import com.cylalix.eschoolbag.mobclass.ui.media.photo.ImageWallActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class VoteActivityTest extends ClassroomTestBase {

    @Test
    public void voteStartsOnThePcShowsResultsAndStops() throws Exception {
        VoteActivity a = Robolectric.buildActivity(VoteActivity.class).setup().get();
        a.findViewById(R.id.add_item_img).performClick();     // 2 questions
        a.findViewById(R.id.sub_options_img).performClick();  // 3 options each
        a.findViewById(R.id.vote_start).performClick();

        // The config carries one voteInfo entry per question (two after one add tap), and each
        // entry's optionCount reflects the sub_options tap.
        JsonObject config = pc.await(931, 1).getAsJsonObject().getAsJsonObject("config");
        assertEquals(2, config.getAsJsonArray("voteInfo").size());
        assertEquals(3, config.getAsJsonArray("voteInfo").get(1).getAsJsonObject().get("optionCount").getAsInt());
        assertEquals(1, config.get("voteModel").getAsInt());
        // Runs the work posted to the main looper, so the start of the detail screen has happened
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(VoteDetailActivity.class.getName(), next.getComponent().getClassName());

        // Built from the intent VoteActivity started, so the detail screen gets the extras the
        // vote screen put in.
        VoteDetailActivity detail = Robolectric.buildActivity(VoteDetailActivity.class, next).setup().get();
        final ListView results = detail.findViewById(R.id.lv_list);
        // Student 1 picks option index 2. The expected row shows C:1, so indexes count from A at
        // 0, and there is one row per question, two in all.
        pc.studentVote("1", 2);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return results.getCount() == 2 && "题1  A:0  B:0  C:1".equals(results.getItemAtPosition(0));
            }
        });
        // tv_right acts as the stop button: tapping it sends StopVote, and its label becomes
        // vote_stopped.
        detail.findViewById(R.id.tv_right).performClick();
        pc.await(CommandProtocol.StopVote, 1);
        assertEquals(detail.getString(R.string.vote_stopped), ((TextView) detail.findViewById(R.id.tv_right)).getText());
    }

    @Test
    public void picturesGoToThePcsFilePort() throws Exception {
        // The picture is written to the public Pictures folder, where the image wall is expected
        // to list it first.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        byte[] picture = {1, 2, 3, 4, 5};
        Files.write(new File(dir, "board1.png").toPath(), picture);

        final VoteActivity a = Robolectric.buildActivity(VoteActivity.class).setup().get();
        GridView grid = a.findViewById(R.id.gv_image);
        // With no pictures yet, position 0 of the grid is the add cell, which opens the image
        // wall.
        grid.performItemClick(null, 0, 0);                    // the "add" cell
        Intent pick = shadowOf(a).getNextStartedActivity();
        ImageWallActivity wall = Robolectric.buildActivity(ImageWallActivity.class, pick).setup().get();
        ((ListView) wall.findViewById(R.id.lv_list)).setItemChecked(0, true);
        wall.findViewById(R.id.tv_right).performClick();
        // Robolectric does not route the wall's result back by itself, so it is handed to
        // VoteActivity here for the request it started.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, shadowOf(wall).getResultIntent());
        assertEquals(2, grid.getAdapter().getCount());       // the picture and the "add" cell

        a.findViewById(R.id.vote_start).performClick();
        JsonObject config = pc.await(931, 1).getAsJsonObject();
        assertEquals(1, config.get("boardCount").getAsInt());
        assertArrayEquals(picture, pc.files().get("board1.png"));
        // peekNextStartedActivity leaves the intent in place, so the assertion below can still
        // take it once the upload has finished.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(a).peekNextStartedActivity() != null;
            }
        });
        assertEquals(VoteDetailActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutThePcTheVoteIsNotSent() {
        // Without a socket there is no PC connection, so tapping start shows upload_error_retry
        // instead of sending anything.
        MainSocket.getSocket().release();
        VoteActivity a = Robolectric.buildActivity(VoteActivity.class).setup().get();
        a.findViewById(R.id.vote_start).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.upload_error_retry), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }
}

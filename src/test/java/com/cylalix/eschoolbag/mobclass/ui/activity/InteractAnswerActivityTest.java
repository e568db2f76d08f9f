/*
 * Drives the answering screen by clicks and checks what the PC receives through pc.await, which
 * takes a header and an occurrence count. Students' answers come in through pc.studentAnswer. The
 * first test covers a choice round with its detail view and right answer, the second the limit of
 * three rounds.
 */
package com.cylalix.eschoolbag.mobclass.ui.activity;

import android.widget.TextView;

import com.cylalix.eschoolbag.mobclass.ClassroomTestBase;
import com.cylalix.eschoolbag.mobclass.R;
import com.cylalix.eschoolbag.mobclass.service.CommandProtocol;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class InteractAnswerActivityTest extends ClassroomTestBase {

    @Test
    public void answeringRoundCollectsAnswersAndSetsTheRightOne() throws Exception {
        final InteractAnswerActivity a = Robolectric.buildActivity(InteractAnswerActivity.class).setup().get();
        a.findViewById(R.id.btn_letter).performClick();
        // The second AnswerMode is awaited: the letter button's choice, with four options.
        JsonObject mode = pc.await(CommandProtocol.AnswerMode, 2).getAsJsonObject();
        assertEquals(4, mode.get("answerType").getAsInt());
        assertEquals(4, mode.get("answerCount").getAsInt());

        a.findViewById(R.id.btn_answer).performClick();       // start answering
        pc.await(CommandProtocol.StartAnswer, 1);
        pc.studentAnswer("s1", "B");
        pc.studentAnswer("s2", "C");
        // Waits until the count line reads two submitted answers, one for each student above.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return a.getString(R.string.answer_submitted, 2).equals(((TextView) a.findViewById(R.id.tv_right)).getText().toString());
            }
        });
        a.findViewById(R.id.btn_detail).performClick();
        // Status 1 opens the detail on the PC; stopping sends status 2 before StopAnswer.
        assertEquals(1, pc.await(CommandProtocol.CheckAnswerDetail, 1).getAsJsonObject().get("status").getAsInt());

        a.findViewById(R.id.btn_answer).performClick();       // stop: the detail closes first
        assertEquals(2, pc.await(CommandProtocol.CheckAnswerDetail, 2).getAsJsonObject().get("status").getAsInt());
        pc.await(CommandProtocol.StopAnswer, 1);

        a.findViewById(R.id.btn_answer3).performClick();       // C, then A: sent as "AC"
        a.findViewById(R.id.btn_answer1).performClick();
        // Each click sends the whole answer, so the second SetAnswer holds both letters, sorted
        // into option order.
        assertEquals("AC", pc.await(CommandProtocol.SetAnswer, 2).getAsJsonObject().get("answer").getAsString());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return a.findViewById(R.id.btn_answer1).isSelected() && a.findViewById(R.id.btn_answer3).isSelected()
                        && !a.findViewById(R.id.btn_answer2).isSelected();
            }
        });
        assertFalse(a.findViewById(R.id.btn_answer5).isEnabled());  // 4 options: E and F off
    }

    @Test
    public void threeRoundsAtMost() throws Exception {
        InteractAnswerActivity a = Robolectric.buildActivity(InteractAnswerActivity.class).setup().get();
        // Round 1 starts here; each loop turn stops the round and restarts it, so the n-th restart
        // comes in round n+1.
        a.findViewById(R.id.btn_judge).performClick();
        a.findViewById(R.id.btn_answer).performClick();        // round 1
        for (int round = 2; round <= 3; round++) {
            a.findViewById(R.id.btn_answer).performClick();    // stop
            a.findViewById(R.id.btn_answer).performClick();    // answer again
            pc.await(CommandProtocol.RestartAnswer, round - 1);
        }
        a.findViewById(R.id.btn_answer).performClick();        // stop round 3
        a.findViewById(R.id.btn_answer_right).performClick();
        // The right answer can still be set after the last round.
        assertEquals("对", pc.await(CommandProtocol.SetAnswer, 1).getAsJsonObject().get("answer").getAsString());
        a.findViewById(R.id.btn_answer).performClick();        // a 4th round is refused
        assertEquals(a.getString(R.string.answer_maxnum), ShadowToast.getTextOfLatestToast());
        // The refused fourth start sent no restart, so the count stays at two.
        assertEquals(2, pc.count(CommandProtocol.RestartAnswer));
    }
}

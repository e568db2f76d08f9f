/*
 * Opens the timer screen against the PC and checks the commands each button sends. The cases are a
 * countdown started, paused, resumed and closed; full screen and the switch to counting up; a
 * reset before that switch; and a zero length refused. open waits for the view-opening command
 * before setting the two wheels, so every test starts from that point.
 */
package com.cylalix.eschoolbag.mobclass.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.cylalix.eschoolbag.mobclass.ClassroomTestBase;
import com.cylalix.eschoolbag.mobclass.R;
import com.cylalix.eschoolbag.mobclass.service.CommandProtocol;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class TimerActivityTest extends ClassroomTestBase {

    /** Opens the timer with its wheels turned to this length. */
    private TimerActivity open(int minutes, int seconds) throws Exception {
        TimerActivity a = Robolectric.buildActivity(TimerActivity.class).setup().get();
        // Awaited before the wheels are set, so each test starts after the PC has the timer view
        // open.
        pc.await(CommandProtocol.OpenTimerView, 1);
        ViewGroup picker = a.findViewById(R.id.time_view);
        ((NumberPicker) picker.getChildAt(0)).setValue(minutes);
        ((NumberPicker) picker.getChildAt(1)).setValue(seconds);
        return a;
    }

    @Test
    public void countdownRunsOnThePcPausesAndEnds() throws Exception {
        // One second, short enough that the pause check below would fail if the countdown kept
        // running.
        final TimerActivity a = open(0, 1);
        final View start = a.findViewById(R.id.view_timer_start);
        start.performClick();
        // Start sends the length as minute and second fields, then a resume to run it.
        JsonObject length = pc.await(CommandProtocol.OpenCountdownTimer, 1).getAsJsonObject();
        assertEquals(0, length.get("minute").getAsInt());
        assertEquals(1, length.get("second").getAsInt());
        pc.await(CommandProtocol.CountdownTimerResume, 1);
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_anim).getVisibility());

        // paused: the PC's countdown holds
        start.performClick();
        pc.await(CommandProtocol.CountdownTimerPause, 1);
        // 1.3 s of real time outlasts the one-second length, so still-hidden wheels show the pause
        // held.
        Thread.sleep(1300);
        assertEquals(View.INVISIBLE, a.findViewById(R.id.time_view).getVisibility());

        // resumed: it runs out on the PC (header 60) and the wheels come back
        start.performClick();
        pc.await(CommandProtocol.CountdownTimerResume, 2);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return a.findViewById(R.id.time_view).getVisibility() == View.VISIBLE;
            }
        });
        // With the countdown over, the full-screen button is disabled.
        assertFalse(a.findViewById(R.id.view_timer_max).isEnabled());

        // the close button closes the timer on the PC too
        a.findViewById(R.id.btn_close).performClick();
        pc.await(CommandProtocol.CloseCountdownTimer, 1);
        assertTrue(a.isFinishing());
    }

    @Test
    public void fullScreenAndCountUp() throws Exception {
        TimerActivity a = open(1, 0);
        a.findViewById(R.id.view_timer_start).performClick();
        // Full screen is asked for after start; pc.isFullScreen confirms the PC took it.
        a.findViewById(R.id.view_timer_max).performClick();
        pc.await(CommandProtocol.TimerFullScreen, 1);
        assertTrue(pc.isFullScreen());

        // switching to count-up stops the countdown and leaves full screen
        a.findViewById(R.id.tv_timer_countup).performClick();
        // Both the stop and the normal-screen command are awaited; starting again then sends the
        // count-up resume, not the countdown one.
        pc.await(CommandProtocol.CountdownTimerStop, 1);
        pc.await(CommandProtocol.TimerNormalScreen, 1);
        a.findViewById(R.id.view_timer_start).performClick();
        pc.await(CommandProtocol.PositiveTimerResume, 1);
    }

    @Test
    public void switchingModeAfterAResetLeavesFullScreen() throws Exception {
        TimerActivity a = open(1, 0);
        a.findViewById(R.id.view_timer_start).performClick();
        a.findViewById(R.id.view_timer_max).performClick();
        pc.await(CommandProtocol.TimerFullScreen, 1);
        // Reset stops the countdown but leaves full screen on, which the mode switch must still
        // end.
        a.findViewById(R.id.view_timer_reset).performClick();
        pc.await(CommandProtocol.CountdownTimerStop, 1);

        a.findViewById(R.id.tv_timer_countup).performClick();
        pc.await(CommandProtocol.TimerNormalScreen, 1);
        assertFalse(pc.isFullScreen());
    }

    @Test
    public void zeroLengthIsRefused() throws Exception {
        TimerActivity a = open(0, 0);
        // A 0:00 length is caught on the phone with a toast; reset still sends its stop command.
        a.findViewById(R.id.view_timer_start).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.countdown_time_zero),
                ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.view_timer_reset).performClick();
        pc.await(CommandProtocol.CountdownTimerStop, 1);
        assertEquals(0, pc.count(CommandProtocol.OpenCountdownTimer));
    }
}

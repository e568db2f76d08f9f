/*
 * Opens the teacher's controller for the joined class and checks its operation grid, its
 * screencast label and its slide chips against the PC. A PC too old for screencast gets a toast
 * and no command.
 */
package com.cylalix.eschoolbag.mobclass.ui.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.TextView;

import com.MobClass;
import com.cylalix.eschoolbag.mobclass.AppData;
import com.cylalix.eschoolbag.mobclass.ClassroomTestBase;
import com.cylalix.eschoolbag.mobclass.R;
import com.cylalix.eschoolbag.mobclass.globle.OptType;
import com.cylalix.eschoolbag.mobclass.service.CommandProtocol;
import com.cylalix.eschoolbag.mobclass.ui.adapter.ControlAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The operation grid (OptAdapter) and the slide chips (ControlAdapter) of the teacher's controller. */
public class TeacherControllerActivityTest extends ClassroomTestBase {

    private TeacherControllerActivity open() {
        // The joined class travels to the controller in this extra.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), TeacherControllerActivity.class).putExtra("CLASSINFO", joined);
        return Robolectric.buildActivity(TeacherControllerActivity.class, start).setup().get();
    }

    private static void tap(GridView grid, OptType type) {
        // Builds a new item view at the enum's ordinal and clicks it, which relies on grid
        // positions following OptType's declaration order.
        grid.getAdapter().getView(type.ordinal(), null, grid).performClick();
    }

    private static String label(GridView grid, OptType type) {
        // Builds a fresh view each time, so the text reflects the adapter's state at the moment of
        // the call.
        return ((TextView) grid.getAdapter().getView(type.ordinal(), null, grid).findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void gridRunsFunctionsAndChipsFollowTheSlides() throws Exception {
        TeacherControllerActivity a = open();
        assertEquals("七年级(1)班", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        GridView grid = a.findViewById(R.id.gv_opt);
        tap(grid, OptType.TIMER);
        // The timer opens on the phone; lock goes to the PC and is awaited until AppData records
        // it.
        assertEquals(TimerActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        tap(grid, OptType.LOCK);
        pc.await(CommandProtocol.Lock, 1);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return AppData.getData().isLocked();
            }
        });
        tap(grid, OptType.SCREENCAST);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Screencast first waits for AppData to record a type, then for the label to
                // change.
                return AppData.getData().getScreencastType() != 0;
            }
        });
        // the label follows the PC's answers while the controller is open
        waitFor(() -> label(grid, OptType.SCREENCAST).equals("停止投屏"));
        // A second tap turns screencast off, and the label goes back.
        tap(grid, OptType.SCREENCAST);
        waitFor(() -> label(grid, OptType.SCREENCAST).equals("投屏"));

        final RecyclerView chips = a.findViewById(R.id.rv_pages);
        // Five slides opened on the PC become five chips.
        pc.openSlides(5);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return chips.getAdapter().getItemCount() == 5;
            }
        });
        ControlAdapter adapter = (ControlAdapter) chips.getAdapter();
        // Binds a holder directly at position 2, so the index sent equals the chip's position.
        ControlAdapter.ViewHolder chip = adapter.onCreateViewHolder(chips, 0);
        adapter.onBindViewHolder(chip, 2);
        chip.tvTitle.performClick();
        assertEquals(2, pc.await(CommandProtocol.PPTGoto, 1).getAsJsonObject().get("index").getAsInt());

        // joined already: the app's classroom entry opens this controller again
        MobClass.login(a);
        // The login call starts the activity from a, which is what getNextStartedActivity reads.
        assertEquals(TeacherControllerActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tooOldPcRefusesNewerFunctions() throws Exception {
        // Re-registers the joined class with these arguments before the controller opens, so it
        // treats the PC as too old for screencast.
        AppData.getData().setCurrentClass(joined, "127.0.0.1", 1, 240, 1);
        GridView grid = open().findViewById(R.id.gv_opt);
        tap(grid, OptType.SCREENCAST);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "请将电脑端升级到2.5.5版本".equals(String.valueOf(ShadowToast.getTextOfLatestToast()));
            }
        });
        // The refusal happens on the phone: no Operate command reaches the PC.
        assertEquals(0, pc.count(CommandProtocol.Operate));
    }
}

/*
 * Walks the working-hours flow with teacher1, who is logged in before each test. The flow runs
 * from the unset page, through step 1 (weekdays) and step 2 (start and end times), to saving a
 * worktimes record for person 10001 on the server. It also covers step 1 refusing an empty week
 * and step 2 refusing an end before the start. Finally, it shows a saved record on the complete
 * page and cancels it there.
 */
package net.cylalix.app.eyu.ui.classinfo;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.LoggedInTestBase;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.entity.WorkTimerBean;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ClassWorkTimeTest extends LoggedInTestBase {

    @Before
    public void teacher() throws Exception {
        logIn("teacher1", "123456");
    }

    @Test
    public void choosesDaysAndSavesTheHours() throws Exception {
        ClassWorkTimeUnSettingActivity unset = Robolectric.setupActivity(ClassWorkTimeUnSettingActivity.class);
        unset.findViewById(R.id.setting_time).performClick();
        Intent toStep1 = shadowOf(unset).getNextStartedActivity();
        ClassWorkTimeStep1Activity step1 = Robolectric.buildActivity(ClassWorkTimeStep1Activity.class, toStep1).setup().get();
        // Days 1 to 5 start switched on. Turning off 2, 4 and 5 and then turning on 7 leaves {1,
        // 3, 7}.
        for (int id : new int[]{R.id.day_2, R.id.day_4, R.id.day_5}) {
            step1.findViewById(id).performClick();   // off: days 1 and 3 stay
        }
        step1.findViewById(R.id.day_7).performClick();   // on
        step1.findViewById(R.id.setting_time).performClick();
        Intent toStep2 = shadowOf(step1).getNextStartedActivity();
        // Step 1 hands the chosen days to step 2 as the integer list extra "work_days".
        assertEquals(new ArrayList<>(Arrays.asList(1, 3, 7)), toStep2.getIntegerArrayListExtra("work_days"));

        ClassWorkTimeStep2Activity step2 = Robolectric.buildActivity(ClassWorkTimeStep2Activity.class, toStep2).setup().get();
        // Only the end time is picked, so the start keeps the 08:00 that appears in the stored
        // worktime.
        step2.findViewById(R.id.time_end).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        TimePicker time = (TimePicker) picker.findViewById(R.id.picker_time);
        time.setCurrentHour(18);
        time.setCurrentMinute(30);
        picker.findViewById(R.id.picker_ok).performClick();
        assertEquals("18:30", ((TextView) step2.findViewById(R.id.time_end)).getText().toString());
        step2.findViewById(R.id.save_time).performClick();
        waitForToast("设置工作时间成功");
        JsonObject stored = server.data().find("worktimes", "personId", "10001");
        // The days are stored comma-joined, and the hours as "start-end".
        assertEquals("1,3,7", stored.get("workweek").getAsString());
        assertEquals("08:00-18:30", stored.get("worktime").getAsString());
        // the success event closes the whole flow
        assertTrue(step2.isFinishing() && step1.isFinishing() && unset.isFinishing());
    }

    @Test
    public void refusesNoDaysAndAnEndBeforeTheStart() {
        ClassWorkTimeStep1Activity step1 = Robolectric.setupActivity(ClassWorkTimeStep1Activity.class);
        // Clicking all five default days turns them off, leaving an empty week; step 1 then shows
        // a toast and starts nothing.
        for (int id : new int[]{R.id.day_1, R.id.day_2, R.id.day_3, R.id.day_4, R.id.day_5}) {
            step1.findViewById(id).performClick();
        }
        step1.findViewById(R.id.setting_time).performClick();
        assertEquals("请选择每周工作日", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(step1).getNextStartedActivity());

        // Step 2 is built directly with days 1 and 2, skipping step 1.
        Intent intent = new Intent(EyuApplication.I, ClassWorkTimeStep2Activity.class)
                .putExtra("work_days", new ArrayList<>(Arrays.asList(1, 2)));
        ClassWorkTimeStep2Activity step2 = Robolectric.buildActivity(ClassWorkTimeStep2Activity.class, intent).setup().get();
        step2.findViewById(R.id.time_start).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((TimePicker) picker.findViewById(R.id.picker_time)).setCurrentHour(19);
        picker.findViewById(R.id.picker_ok).performClick();
        step2.findViewById(R.id.save_time).performClick();
        assertEquals("请重新设置工作时段", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showsTheSavedHoursAndCancelsThem() throws Exception {
        // Wraps the server's stored record in the envelope the bean parses, with result "000000"
        // and the record under "data".
        WorkTimerBean bean = new Gson().fromJson("{\"result\":\"000000\",\"data\":"
                + server.data().find("worktimes", "personId", "10001") + "}", WorkTimerBean.class);
        Intent intent = new Intent(EyuApplication.I, ClassWorkTimeCompleteSettingActivity.class).putExtra("work_bean", bean);
        ClassWorkTimeCompleteSettingActivity page = Robolectric.buildActivity(ClassWorkTimeCompleteSettingActivity.class, intent).setup().get();
        assertEquals("07:30", ((TextView) page.findViewById(R.id.time_start)).getText().toString());
        assertEquals("16:30", ((TextView) page.findViewById(R.id.time_end)).getText().toString());
        // Day 5 of the saved week is drawn in opaque white text.
        assertEquals(0xFFFFFFFF, ((TextView) page.findViewById(R.id.day_5)).getCurrentTextColor());
        page.findViewById(R.id.cancel_work_time).performClick();
        waitForToast("取消工作时间设置成功");
        // The cancel deletes the server record for person 10001, and the page then finishes.
        assertNull(server.data().find("worktimes", "personId", "10001"));
        assertTrue(page.isFinishing());
    }
}

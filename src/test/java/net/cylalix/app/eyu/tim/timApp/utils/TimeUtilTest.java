/*
 * Checks TimeUtil's list-time formatter getTimeStr and chat-time formatter getChatTimeStr. Each
 * test builds Calendar values relative to the current day and passes them in as epoch seconds.
 */
package net.cylalix.app.eyu.tim.timApp.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The feed's and chat's times: today HH:mm, yesterday 昨天, this year M月d日, before yyyy年MM月dd日. */
@RunWith(RobolectricTestRunner.class)
public class TimeUtilTest {

    /**
     * Both TimeUtil methods take seconds, and integer division drops the milliseconds.
     */
    private static long seconds(Calendar c) {
        return c.getTimeInMillis() / 1000;
    }

    @Test
    public void timesAreShownByHowLongAgoTheyAre() {
        Calendar today = Calendar.getInstance();
        // At 00:05 the expected clock text is "00:05", and the same clock time one day earlier
        // gives "昨天 00:05" in the chat form.
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 5);
        assertEquals(new SimpleDateFormat("HH:mm").format(today.getTime()), TimeUtil.getTimeStr(seconds(today)));

        Calendar yesterday = (Calendar) today.clone();
        yesterday.add(Calendar.DATE, -1);
        assertEquals("昨天", TimeUtil.getTimeStr(seconds(yesterday)));
        assertEquals("昨天 00:05", TimeUtil.getChatTimeStr(seconds(yesterday)));

        Calendar lastYear = (Calendar) today.clone();
        // Only the date changes, so the time stays 00:05. 2020 is before the current year, so the
        // full-date form is expected.
        lastYear.set(2020, Calendar.MARCH, 9);
        assertEquals("2020年03月09日", TimeUtil.getTimeStr(seconds(lastYear)));
        // The chat form of an older date drops the trailing 日.
        assertEquals("2020年03月09", TimeUtil.getChatTimeStr(seconds(lastYear)));
        // Zero seconds gives an empty chat string instead of a date.
        assertEquals("", TimeUtil.getChatTimeStr(0));
    }

    @Test
    public void aTimeAtMidnightIsToday() {
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        // Exact midnight is the boundary between today and yesterday, and it must still count as
        // today.
        assertEquals("00:00", TimeUtil.getTimeStr(seconds(midnight)));
        assertEquals("00:00", TimeUtil.getChatTimeStr(seconds(midnight)));
    }
}

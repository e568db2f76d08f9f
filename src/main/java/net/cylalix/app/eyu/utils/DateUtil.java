package net.cylalix.app.eyu.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import net.cylalix.app.eyu.R;

/** Times of list rows. */
public class DateUtil {

    /** A time (ms) as "HH:mm" today, "昨天 HH:mm" yesterday, "MM-dd HH:mm" this year, else "yyyy-MM-dd HH:mm". */
    public static String getDateStr(Context context, long time) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        String hm = new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(time));
        if (!then.before(today)) {
            return hm;
        }
        today.add(Calendar.DAY_OF_MONTH, -1);
        if (!then.before(today)) {
            return context.getString(R.string.time_yesterday) + " " + hm;
        }
        boolean thisYear = then.get(Calendar.YEAR) == today.get(Calendar.YEAR);
        return new SimpleDateFormat(thisYear ? "MM-dd HH:mm" : "yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }
}

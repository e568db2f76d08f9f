/*
 * Formats Unix timestamps given in seconds into display strings relative to the current time,
 * using localized year, month, day and yesterday words from the app resources. Both methods move a
 * single Calendar for "now" back through the boundaries (start of today, start of yesterday,
 * January 1 of this year) and return the format of the first boundary the input passes.
 * getChatTimeStr adds the time to "yesterday" and leaves out the day suffix. A timestamp of 0
 * gives an empty string.
 */
package net.cylalix.app.eyu.tim.timApp.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.R;

public class TimeUtil {

    private TimeUtil(){

    }

    public static String getTimeStr(long timeStamp){
        if(timeStamp == 0) return "";

        Calendar calendarCur = Calendar.getInstance();
        Calendar calendarInputTime = Calendar.getInstance();
        // The input is in seconds, so it is converted to milliseconds.
        calendarInputTime.setTimeInMillis(timeStamp * 1000L);

        Date date = calendarInputTime.getTime();
        // The boundary is 23:59 today, with the current seconds kept. Anything later, including
        // the future, gets the full date. With now at 10:15:30, an input at 23:59:45 today shows
        // as a full date.
        calendarCur.set(Calendar.HOUR_OF_DAY,23);
        calendarCur.set(Calendar.MINUTE,59);
        if (calendarCur.before(calendarInputTime)) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy"+ EyuApplication.I.getResources().getString(R.string.time_year)+"MM"+EyuApplication.I.getString(R.string.time_month)+"dd"+EyuApplication.I.getResources().getString(R.string.time_day));
            String time = sdf.format(date);
            return time;
        }
        //当前年月日，立马返回
        calendarCur.set(Calendar.HOUR_OF_DAY, 0);
        calendarCur.set(Calendar.MINUTE, 0);
        calendarCur.set(Calendar.SECOND, 0);
        calendarCur.set(Calendar.MILLISECOND, 0);
        // An input exactly at today's 00:00:00.000 still counts as today.
        if (!calendarCur.after(calendarInputTime)) {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            String time = sdf.format(date);
            return time; //时:分
        }
        //昨天
        calendarCur.add(Calendar.DATE,-1);
        if (calendarCur.before(calendarInputTime)) {
            return EyuApplication.I.getResources().getString(R.string.time_yesterday); //昨天
        }

        //今年
        calendarCur.add(Calendar.DATE,1);
        calendarCur.set(Calendar.DATE,1);
        calendarCur.set(Calendar.MONTH,Calendar.JANUARY);//一月为0
        if (calendarCur.before(calendarInputTime)) {
            SimpleDateFormat sdf = new SimpleDateFormat("M"+EyuApplication.I.getResources().getString(R.string.time_month)+"d"+EyuApplication.I.getResources().getString(R.string.time_day));
            String time = sdf.format(date);
            return time;
        }
        //今年之前
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy"+EyuApplication.I.getResources().getString(R.string.time_year)+"MM"+EyuApplication.I.getResources().getString(R.string.time_month)+"dd"+EyuApplication.I.getResources().getString(R.string.time_day));
        String time = sdf.format(date);
        return time;
    }

    /** 聊天界面使用 */
    public static String getChatTimeStr(long timeStamp){
        if(timeStamp == 0) return "";

        // Any input at or after the current moment gets the full date with the year.
        Calendar calendarCur = Calendar.getInstance();
        Calendar calendarInputTime = Calendar.getInstance();
        calendarInputTime.setTimeInMillis(timeStamp * 1000L);

        Date date = calendarInputTime.getTime();
        if (!calendarCur.after(calendarInputTime)) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy"+EyuApplication.I.getResources().getString(R.string.time_year)+"MM"+EyuApplication.I.getResources().getString(R.string.time_month)+"dd"+EyuApplication.I.getResources().getString(R.string.time_day));
            String time = sdf.format(date);
            return time;
        }
        //当前年月日，立马返回
        calendarCur.set(Calendar.HOUR_OF_DAY, 0);
        calendarCur.set(Calendar.MINUTE, 0);
        calendarCur.set(Calendar.SECOND, 0);
        calendarCur.set(Calendar.MILLISECOND, 0);
        if (!calendarCur.after(calendarInputTime)) {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            String time = sdf.format(date);

            return time; //时:分
        }
        //昨天
        calendarCur.add(Calendar.DATE,-1);
        // The result is the yesterday string, a space, and HH:mm.
        if (calendarCur.before(calendarInputTime)) {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            String time = sdf.format(date);
            return EyuApplication.I.getResources().getString(R.string.time_yesterday)+" "+time; //昨天 时:分
        }
        //今年
        calendarCur.add(Calendar.DATE,1);
        calendarCur.set(Calendar.DATE,1);
        calendarCur.set(Calendar.MONTH,Calendar.JANUARY);//一月为0
        if (calendarCur.before(calendarInputTime)) {
            // The month and day are shown, but unlike getTimeStr there is no day suffix.
            SimpleDateFormat sdf = new SimpleDateFormat("M"+EyuApplication.I.getResources().getString(R.string.time_month)+"d");
            String time = sdf.format(date);
            return time;
        }
        //今年之前
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy"+EyuApplication.I.getResources().getString(R.string.time_year)+"MM"+EyuApplication.I.getResources().getString(R.string.time_month)+"dd");
        String time = sdf.format(date);
        return time;
    }

}

// Stand-in for AndroidUtilCode 1.x TimeUtils (com.blankj:utilcode 1.x, not on Maven Central):
// a time in milliseconds written with the given format.
package com.blankj.utilcode.util;

import java.text.DateFormat;
import java.util.Date;

public class TimeUtils {
    public static String millis2String(long millis, DateFormat format) {
        return format.format(new Date(millis));
    }
}

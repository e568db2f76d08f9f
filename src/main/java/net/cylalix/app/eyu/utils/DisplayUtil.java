package net.cylalix.app.eyu.utils;

import android.content.Context;

/** Screen sizes. */
public class DisplayUtil {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

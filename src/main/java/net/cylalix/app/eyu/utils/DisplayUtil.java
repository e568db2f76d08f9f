package net.cylalix.app.eyu.utils;

import android.content.Context;

/**
 * Screen measures.
 */
public class DisplayUtil {

    public static int dip2px(Context context, float dip) {
        return DensityUtil.dp2px(context, dip);
    }
}

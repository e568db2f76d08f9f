/*
 * Gives the screen width and dp-to-pixel sizes, the latter delegated to DensityUtil so both round
 * alike.
 */
package net.cylalix.app.eyu.utils;

import android.content.Context;

/**
 * Screen sizes and dp to px.
 */
public class DisplayUtil {

    public static int dip2px(Context context, float dip) {
        return DensityUtil.dp2px(context, dip);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}

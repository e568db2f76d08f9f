package net.cylalix.app.eyu.utils;

import android.content.Context;

/**
 * Converts density-independent pixels to pixels for the screen's density.
 */
public class DensityUtil {

    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

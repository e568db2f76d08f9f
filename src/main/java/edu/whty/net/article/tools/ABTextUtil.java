package edu.whty.net.article.tools;

import android.content.Context;

/**
 * Size helpers of the article screens.
 */
public class ABTextUtil {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

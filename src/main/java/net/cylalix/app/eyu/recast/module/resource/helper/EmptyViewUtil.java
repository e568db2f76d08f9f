package net.cylalix.app.eyu.recast.module.resource.helper;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * The "nothing here" view of the resource lists.
 */
public class EmptyViewUtil {
    public static View createListEmptyView(Context context, String msg) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        int pad = (int) (40 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setText(msg);
        return tv;
    }

    /** The message under a picture, at the top of the list. */
    public static View createEmptyTopMsgView(Context context, String msg, int imgRes) {
        TextView tv = (TextView) createListEmptyView(context, msg);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        tv.setCompoundDrawablesWithIntrinsicBounds(0, imgRes, 0, 0);
        return tv;
    }
}

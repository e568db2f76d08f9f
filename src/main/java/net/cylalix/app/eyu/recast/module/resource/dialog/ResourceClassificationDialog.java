/*
 * Builds a dropdown menu of text rows under an anchor view, where each row closes the popup and
 * starts one activity. Every showPopupWindow call builds a new layout and popup; the first two
 * rows are always added, and the third only when the constructor's flag is true.
 */
package net.cylalix.app.eyu.recast.module.resource.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import net.cylalix.app.eyu.recast.module.resource.activity.BoutiqueResourcesActivity;
import net.cylalix.app.eyu.recast.module.resource.activity.SharedResourcesActivity;

/**
 * The classify popup of the resource page: the textbook lists (boutique, shared) and, where the
 * province opens one, its resource library.
 */
public class ResourceClassificationDialog {
    private final Activity activity;
    /**
     * Fixed at construction; decides whether showPopupWindow adds the third row.
     */
    private final boolean openProvincialResources;

    public ResourceClassificationDialog(Activity a, boolean openProvincialResources) {
        this.activity = a;
        this.openProvincialResources = openProvincialResources;
    }

    public void showPopupWindow(View anchor) {
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(0xffffffff);
        // The popup wraps its content in both directions, so it is as wide as its widest row; the
        // last argument makes it focusable.
        final PopupWindow popup = new PopupWindow(box, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        add(box, popup, "精品资源", BoutiqueResourcesActivity.class);
        add(box, popup, "共享资源", SharedResourcesActivity.class);
        if (openProvincialResources) {
            add(box, popup, "省级资源", SharedResourcesActivity.class);
        }
        popup.showAsDropDown(anchor);
    }

    private void add(LinearLayout box, final PopupWindow popup, String text, final Class<?> target) {
        TextView tv = new TextView(activity);
        // 12dp converted to pixels and truncated: at density 2.0 this is 24, giving 48px left and
        // right and 24px top and bottom.
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        tv.setPadding(pad * 2, pad, pad * 2, pad);
        tv.setText(text);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the menu first, so it is not left showing over this activity after the
                // new screen opens.
                popup.dismiss();
                activity.startActivity(new Intent(activity, target));
            }
        });
        box.addView(tv);
    }
}

/*
 * Binds TIMUserInfoActivity's views from its layout into the activity's fields. Clicks on four of
 * those views go to the activity's onViewClick through a debouncing listener. The constructor must
 * run after the layout is set, because every lookup is required. unbind then removes the same
 * listeners and nulls the same fields, and it may run only once.
 */
package net.cylalix.app.eyu.tim.timApp.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import net.cylalix.app.eyu.R;

/**
 * The views and clicks of TIMUserInfoActivity's @BindView/@OnClick members, as ButterKnife binds them.
 */
public class TIMUserInfoActivity_ViewBinding implements Unbinder {
    /**
     * Kept so unbind can reach the activity; it is set to null on unbind, which is how a second
     * unbind is detected.
     */
    private TIMUserInfoActivity target;
    /**
     * The views that get click listeners, kept so unbind clears exactly these and no others.
     */
    private View[] clickViews;

    @UiThread
    public TIMUserInfoActivity_ViewBinding(TIMUserInfoActivity target) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TIMUserInfoActivity_ViewBinding(final TIMUserInfoActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing from the layout or has another type;
        // the quoted field name only goes into that error message.
        target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", TextView.class);
        target.pageTitle = Utils.findRequiredViewAsType(source, R.id.page_title, "field 'pageTitle'", TextView.class);
        target.done = Utils.findRequiredViewAsType(source, R.id.done, "field 'done'", TextView.class);
        target.ivPhoto = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'ivPhoto'", CircleImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.callPhone = Utils.findRequiredViewAsType(source, R.id.call_phone, "field 'callPhone'", LinearLayout.class);
        target.chat = Utils.findRequiredViewAsType(source, R.id.chat, "field 'chat'", LinearLayout.class);
        target.goToSpace = Utils.findRequiredViewAsType(source, R.id.go_to_space, "field 'goToSpace'", RelativeLayout.class);
        target.operateArea = Utils.findRequiredViewAsType(source, R.id.operate_area, "field 'operateArea'", LinearLayout.class);
        // All four views hand the clicked view itself to onViewClick, so the activity tells them
        // apart by the view or its id.
        clickViews = new View[]{target.cancel, target.chat, target.goToSpace, target.callPhone};
        for (View view : clickViews) {
            // A DebouncingOnClickListener drops a click that follows another before the main
            // thread's next posted task, so a double tap gives one onViewClick.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClick(p0);
                }
            });
        }
    }

    @Override
    @CallSuper
    public void unbind() {
        TIMUserInfoActivity target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        for (View view : clickViews) {
            // Removing the listeners drops the anonymous listeners, each of which holds the
            // activity.
            view.setOnClickListener(null);
        }
        clickViews = null;
        target.cancel = null;
        target.pageTitle = null;
        target.done = null;
        target.ivPhoto = null;
        target.name = null;
        target.callPhone = null;
        target.chat = null;
        target.goToSpace = null;
        target.operateArea = null;
    }
}

/*
 * Uses ButterKnife to find the activity's views by id under a root view and store them in its
 * fields. It also routes both radio buttons' check changes to onViewCheckedChange and the back
 * button's and action bar's clicks to onViewClicked. The views that get listeners are kept so
 * unbind can detach them. unbind then clears everything, and it may be called only once.
 */
package net.cylalix.app.eyu.tim.timApp.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.cylalix.app.eyu.R;

public class DiscussionStatisticsActivity_ViewBinding implements Unbinder {
    private DiscussionStatisticsActivity target;

    private View view2131755905;
    private View view2131755906;
    private View view2131755349;
    private View view2131755293;

    @UiThread
    public DiscussionStatisticsActivity_ViewBinding(DiscussionStatisticsActivity target) {
        // Uses the window's decor view as the root, so the activity's layout must already be set.
        // onCreate calls setContentView before bind for this reason.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DiscussionStatisticsActivity_ViewBinding(final DiscussionStatisticsActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the quoted description if the layout has no view with this
        // id.
        view = Utils.findRequiredView(source, R.id.harvest, "field 'harvest' and method 'onViewCheckedChange'");
        target.harvest = Utils.castView(view, R.id.harvest, "field 'harvest'", RadioButton.class);
        view2131755905 = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onViewCheckedChange(p0, p1);
            }
        });
        view = Utils.findRequiredView(source, R.id.resource, "field 'resource' and method 'onViewCheckedChange'");
        target.resource = Utils.castView(view, R.id.resource, "field 'resource'", RadioButton.class);
        view2131755906 = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onViewCheckedChange(p0, p1);
            }
        });
        // The pager gets no listener here, so it is not kept for unbind.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.leftBtn, "field 'leftBtn' and method 'onViewClicked'");
        target.leftBtn = Utils.castView(view, R.id.leftBtn, "field 'leftBtn'", ImageButton.class);
        view2131755349 = view;
        // ButterKnife's debouncing listener drops clicks that follow too quickly on an earlier
        // one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.action_bar, "field 'actionBar' and method 'onViewClicked'");
        target.actionBar = Utils.castView(view, R.id.action_bar, "field 'actionBar'", RelativeLayout.class);
        view2131755293 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DiscussionStatisticsActivity target = this.target;
        // A second call throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls the activity's view fields so they no longer point at the detached views.
        target.harvest = null;
        target.resource = null;
        target.viewPager = null;
        target.leftBtn = null;
        target.actionBar = null;

        ((CompoundButton) view2131755905).setOnCheckedChangeListener(null);
        view2131755905 = null;
        ((CompoundButton) view2131755906).setOnCheckedChangeListener(null);
        view2131755906 = null;
        view2131755349.setOnClickListener(null);
        view2131755349 = null;
        view2131755293.setOnClickListener(null);
        view2131755293 = null;
    }
}

/*
 * Connects the class-user-info screen's layout views to fields of ClassUserInfoActivity and routes
 * clicks on seven of those views to its single onViewClick handler. The constructor looks up every
 * view once and fails at once if any is absent from the layout. It also keeps its own references
 * to the clickable views. unbind undoes all of this in one pass. The activity must call the
 * constructor after its content view is set, and call unbind exactly once when it no longer needs
 * the views.
 */
package net.cylalix.app.eyu.ui.classinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.cylalix.app.eyu.R;

/**
 * Works as the Butter Knife Unbinder for one activity instance; it holds the only link back to
 * that activity, so nothing here outlives a completed unbind.
 */
public class ClassUserInfoActivity_ViewBinding implements Unbinder {
    /**
     * Doubles as the bound flag: non-null from construction until unbind, and unbind treats null
     * as "already cleared".
     */
    private ClassUserInfoActivity target;

    /**
     * The seven fields below keep every view that received a click listener, so unbind can detach
     * listeners without reading the activity's fields. Three of these views (settings_psd,
     * ll_quanxian, ll_message) have no field in the activity, so these references are the only
     * handle on them.
     */
    private View view2131757230;

    private View view2131757226;

    private View view2131757228;

    private View view2131756348;

    private View view2131757217;

    private View view2131757220;

    private View view2131757229;

    @UiThread
    public ClassUserInfoActivity_ViewBinding(ClassUserInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ClassUserInfoActivity_ViewBinding(final ClassUserInfoActivity target, View source) {
        this.target = target;

        View view;
        // The description string goes into the exception message only; it names both the field and
        // the handler because this view feeds both.
        view = Utils.findRequiredView(source, R.id.ll_call, "field 'llCall' and method 'onViewClick'");
        // castView checks the found view against LinearLayout and fails with the same kind of
        // message on a type mismatch instead of a bare ClassCastException later.
        target.llCall = Utils.castView(view, R.id.ll_call, "field 'llCall'", LinearLayout.class);
        view2131757230 = view;
        // DebouncingOnClickListener drops further clicks until the main thread has run its
        // re-enable step, so a fast double tap reaches onViewClick once. The listener captures the
        // final target, which is why unbind must clear these listeners.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.settings_teach_subject, "field 'settings_teach_subject' and method 'onViewClick'");
        target.settings_teach_subject = Utils.castView(view, R.id.settings_teach_subject, "field 'settings_teach_subject'", LinearLayout.class);
        view2131757226 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        target.subject_name = Utils.findRequiredViewAsType(source, R.id.subject_name, "field 'subject_name'", TextView.class);
        // Views bound with findRequiredView and no type stay plain View fields in the activity;
        // they are only shown, hidden or laid out, never cast.
        target.ll_panel_manager = Utils.findRequiredView(source, R.id.ll_panel_manager, "field 'll_panel_manager'");
        target.ll_panel_other = Utils.findRequiredView(source, R.id.ll_panel_other, "field 'll_panel_other'");
        target.tv_other_quanxian = Utils.findRequiredViewAsType(source, R.id.tv_other_quanxian, "field 'tv_other_quanxian'", TextView.class);
        // ll_askOut is both a clickable view and a plain View field, so no castView step is needed
        // here.
        view = Utils.findRequiredView(source, R.id.ll_askOut, "field 'll_askOut' and method 'onViewClick'");
        target.ll_askOut = view;
        view2131757228 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        target.tv_quanxian_head_teacher = Utils.findRequiredViewAsType(source, R.id.tv_quanxian_head_teacher, "field 'tv_quanxian_head_teacher'", TextView.class);
        target.tv_quanxian_head_des = Utils.findRequiredViewAsType(source, R.id.tv_quanxian_head_des, "field 'tv_quanxian_head_des'", TextView.class);
        target.other_quanxian_des = Utils.findRequiredViewAsType(source, R.id.other_quanxian_des, "field 'other_quanxian_des'", TextView.class);
        target.zone_layout = Utils.findRequiredView(source, R.id.zone_layout, "field 'zone_layout'");
        target.zone_name = Utils.findRequiredViewAsType(source, R.id.zone_name, "field 'zone_name'", TextView.class);
        target.iv_photo = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'iv_photo'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvACount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvACount'", TextView.class);
        target.tvSchool = Utils.findRequiredViewAsType(source, R.id.tvSchool, "field 'tvSchool'", TextView.class);
        target.tvClass = Utils.findRequiredViewAsType(source, R.id.tvClass, "field 'tvClass'", TextView.class);
        target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
        target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
        target.ll_childInfo = Utils.findRequiredView(source, R.id.ll_childInfo, "field 'll_childInfo'");
        target.childInfoTitle = Utils.findRequiredViewAsType(source, R.id.childInfoTitle, "field 'childInfoTitle'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.mPhoto1 = Utils.findRequiredViewAsType(source, R.id.photo1, "field 'mPhoto1'", ImageView.class);
        target.mPhoto2 = Utils.findRequiredViewAsType(source, R.id.photo2, "field 'mPhoto2'", ImageView.class);
        target.mPhoto3 = Utils.findRequiredViewAsType(source, R.id.photo3, "field 'mPhoto3'", ImageView.class);
        target.ll_bottom = Utils.findRequiredView(source, R.id.ll_bottom, "field 'll_bottom'");
        target.ll_class = Utils.findRequiredView(source, R.id.ll_class, "field 'll_class'");
        target.ll_school = Utils.findRequiredView(source, R.id.ll_school, "field 'll_school'");
        view = Utils.findRequiredView(source, R.id.up_arrow, "field 'up_arrow' and method 'onViewClick'");
        target.up_arrow = Utils.castView(view, R.id.up_arrow, "field 'up_arrow'", ImageView.class);
        view2131756348 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        target.v_subject = Utils.findRequiredView(source, R.id.v_subject, "field 'v_subject'");
        // Bound for its click only: the activity gets no field, and the view is reachable
        // afterwards only through view2131757217.
        view = Utils.findRequiredView(source, R.id.settings_psd, "method 'onViewClick'");
        view2131757217 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_quanxian, "method 'onViewClick'");
        view2131757220 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_message, "method 'onViewClick'");
        view2131757229 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ClassUserInfoActivity target = this.target;
        // A second call lands here because the first call nulled this.target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the work below, so a failure partway through still counts the bindings as
        // released.
        this.target = null;

        // Nulls exactly the fields that the constructor assigned (27 of them), releasing the
        // activity's hold on the view tree.
        target.llCall = null;
        target.settings_teach_subject = null;
        target.subject_name = null;
        target.ll_panel_manager = null;
        target.ll_panel_other = null;
        target.tv_other_quanxian = null;
        target.ll_askOut = null;
        target.tv_quanxian_head_teacher = null;
        target.tv_quanxian_head_des = null;
        target.other_quanxian_des = null;
        target.zone_layout = null;
        target.zone_name = null;
        target.iv_photo = null;
        target.tvName = null;
        target.tvACount = null;
        target.tvSchool = null;
        target.tvClass = null;
        target.tvType = null;
        target.tvSex = null;
        target.ll_childInfo = null;
        target.childInfoTitle = null;
        target.recyclerView = null;
        target.mPhoto1 = null;
        target.mPhoto2 = null;
        target.mPhoto3 = null;
        target.ll_bottom = null;
        target.ll_class = null;
        target.ll_school = null;
        target.up_arrow = null;
        target.v_subject = null;

        // Removing each listener breaks the reference from the view back to the activity held by
        // the anonymous listener; the local reference is then dropped as well.
        view2131757230.setOnClickListener(null);
        view2131757230 = null;
        view2131757226.setOnClickListener(null);
        view2131757226 = null;
        view2131757228.setOnClickListener(null);
        view2131757228 = null;
        view2131756348.setOnClickListener(null);
        view2131756348 = null;
        view2131757217.setOnClickListener(null);
        view2131757217 = null;
        view2131757220.setOnClickListener(null);
        view2131757220 = null;
        view2131757229.setOnClickListener(null);
        view2131757229 = null;
    }
}

/*
 * Connects OtherDiscussSettingActivity's annotated fields to views in its layout and routes clicks
 * on four of them to onViewClick; unbind later reverses this. Each lookup fails with an exception
 * naming the field when the id is missing or the view has the wrong type. The four clickable views
 * are also kept in this object's fields so unbind can detach their listeners. Clicks go through
 * DebouncingOnClickListener, which drops rapid repeated taps before they reach onViewClick.
 */
package net.cylalix.app.eyu.tim.timApp.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.widget.TitleActionBar;

public class OtherDiscussSettingActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private OtherDiscussSettingActivity target;

    /**
     * Kept only so unbind can remove the click listeners attached in the constructor.
     */
    private View btnView;
    private View numberLinearView;
    private View messageNotDisturbLinearView;
    private View saveContactView;

    /**
     * Uses the window's decor view as the root, so ids are searched across the whole activity
     * layout.
     */
    @UiThread
    public OtherDiscussSettingActivity_ViewBinding(OtherDiscussSettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OtherDiscussSettingActivity_ViewBinding(final OtherDiscussSettingActivity target, View source) {
        this.target = target;

        View view;
        // The description string is used in the exception message if the view cannot be found.
        view = Utils.findRequiredView(source, R.id.btn, "field 'btn' and method 'onViewClick'");
        target.btn = Utils.castView(view, R.id.btn, "field 'btn'", TextView.class);
        btnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        // Views without click handling are found and cast in one step.
        target.number = Utils.findRequiredViewAsType(source, R.id.number, "field 'number'", TextView.class);
        target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
        target.speakNum = Utils.findRequiredViewAsType(source, R.id.speak_num, "field 'speakNum'", TextView.class);
        view = Utils.findRequiredView(source, R.id.number_linear, "field 'numberLinear' and method 'onViewClick'");
        target.numberLinear = Utils.castView(view, R.id.number_linear, "field 'numberLinear'", RelativeLayout.class);
        numberLinearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        target.endTime = Utils.findRequiredViewAsType(source, R.id.end_time, "field 'endTime'", TextView.class);
        target.endTimeLinear = Utils.findRequiredViewAsType(source, R.id.end_time_linear, "field 'endTimeLinear'", RelativeLayout.class);
        target.discussType = Utils.findRequiredViewAsType(source, R.id.discuss_type, "field 'discussType'", TextView.class);
        target.openDiscussLinear = Utils.findRequiredViewAsType(source, R.id.open_discuss_linear, "field 'openDiscussLinear'", RelativeLayout.class);
        target.pauseDiscussTv = Utils.findRequiredViewAsType(source, R.id.pause_discuss_tv, "field 'pauseDiscussTv'", TextView.class);
        target.pauseDiscussLinear = Utils.findRequiredViewAsType(source, R.id.pause_discuss_linear, "field 'pauseDiscussLinear'", RelativeLayout.class);
        target.notDisturbImg = Utils.findRequiredViewAsType(source, R.id.not_disturb_img, "field 'notDisturbImg'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.message_not_disturb_linear, "field 'messageNotDisturbLinear' and method 'onViewClick'");
        target.messageNotDisturbLinear = Utils.castView(view, R.id.message_not_disturb_linear, "field 'messageNotDisturbLinear'", RelativeLayout.class);
        messageNotDisturbLinearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        target.actionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'actionBar'", TitleActionBar.class);
        target.saveContactImg = Utils.findRequiredViewAsType(source, R.id.save_contact_img, "field 'saveContactImg'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.save_contact, "field 'saveContact' and method 'onViewClick'");
        target.saveContact = Utils.castView(view, R.id.save_contact, "field 'saveContact'", RelativeLayout.class);
        saveContactView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
    }

    /**
     * Must be called at most once; a second call throws IllegalStateException.
     */
    @Override
    @CallSuper
    public void unbind() {
        OtherDiscussSettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so a repeated call fails at the check above before anything else runs.
        this.target = null;

        // Nulling the fields stops the activity from holding views after unbinding.
        target.btn = null;
        target.number = null;
        target.img = null;
        target.speakNum = null;
        target.numberLinear = null;
        target.endTime = null;
        target.endTimeLinear = null;
        target.discussType = null;
        target.openDiscussLinear = null;
        target.pauseDiscussTv = null;
        target.pauseDiscussLinear = null;
        target.notDisturbImg = null;
        target.messageNotDisturbLinear = null;
        target.actionBar = null;
        target.saveContactImg = null;
        target.saveContact = null;

        // Removing the listeners stops the views from holding the activity through the click
        // callbacks.
        btnView.setOnClickListener(null);
        btnView = null;
        numberLinearView.setOnClickListener(null);
        numberLinearView = null;
        messageNotDisturbLinearView.setOnClickListener(null);
        messageNotDisturbLinearView = null;
        saveContactView.setOnClickListener(null);
        saveContactView = null;
    }
}

/*
 * Binds CreateClassActivity's views to its fields and routes clicks on five of them to its
 * onViewClicked; unbind undoes all of it. The one-argument constructor binds against the window's
 * decor view, so the layout must be set before it runs. unbind may be called only once.
 */
package net.cylalix.app.eyu.ui.classinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.widget.RoundedImageView;

/**
 * The views and clicks of CreateClassActivity's @BindView/@OnClick members, as ButterKnife binds them.
 */
public class CreateClassActivity_ViewBinding implements Unbinder {
    private CreateClassActivity target;
    private View[] clickViews;

    @UiThread
    public CreateClassActivity_ViewBinding(CreateClassActivity target) {
        // Searches the whole window, so ids anywhere in the content view resolve.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CreateClassActivity_ViewBinding(final CreateClassActivity target, View source) {
        this.target = target;
        // Each lookup throws if the id is missing or the view has another type, and names the
        // field in the message.
        target.mLeftBtn = Utils.findRequiredViewAsType(source, R.id.leftBtn, "field 'mLeftBtn'", ImageButton.class);
        target.mLeftText = Utils.findRequiredViewAsType(source, R.id.leftText, "field 'mLeftText'", TextView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mClassNameEdt = Utils.findRequiredViewAsType(source, R.id.class_name, "field 'mClassNameEdt'", EditText.class);
        target.iv_photo = Utils.findRequiredViewAsType(source, R.id.iv_photo, "field 'iv_photo'", RoundedImageView.class);
        target.createBtn = Utils.findRequiredViewAsType(source, R.id.createBtn, "field 'createBtn'", Button.class);
        target.mSettingClassIcon = Utils.findRequiredViewAsType(source, R.id.settings_photo, "field 'mSettingClassIcon'", LinearLayout.class);
        target.mDone = Utils.findRequiredViewAsType(source, R.id.rightBtn5, "field 'mDone'", TextView.class);
        // Only these five get click handlers; the title, the name field and the photo are bound
        // but not clickable.
        clickViews = new View[]{target.mLeftBtn, target.mLeftText, target.mSettingClassIcon, target.createBtn, target.mDone};
        for (View view : clickViews) {
            // The debouncing listener drops clicks that follow one another too quickly, so a
            // double tap does not run onViewClicked twice.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });
        }
    }

    @Override
    @CallSuper
    public void unbind() {
        CreateClassActivity target = this.target;
        // A second unbind fails here instead of clearing an already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        for (View view : clickViews) {
            // Removes the listeners, which hold the target, so the views no longer keep the
            // activity.
            view.setOnClickListener(null);
        }
        clickViews = null;
        target.mLeftBtn = null;
        target.mLeftText = null;
        target.mTitle = null;
        target.mClassNameEdt = null;
        target.iv_photo = null;
        target.createBtn = null;
        target.mSettingClassIcon = null;
        target.mDone = null;
    }
}

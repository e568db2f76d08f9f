/*
 * A centered horizontal LinearLayout that lays the wheel views added to it side by side.
 */
package com.cylalix.eschoolbag.mobclass.view.pickerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

/** Holds the wheels a TimeWheel puts in it. */
public class TimePickerView extends LinearLayout {
    public TimePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Horizontal, so wheels added with width 0 and weight 1 share the width equally.
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }
}

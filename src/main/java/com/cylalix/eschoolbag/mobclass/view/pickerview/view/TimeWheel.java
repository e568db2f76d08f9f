/*
 * Builds two NumberPickers, each limited to 0..59 and started at the config's mFirst and mSecond,
 * adds them side by side to the given view, and reads their current values back.
 */
package com.cylalix.eschoolbag.mobclass.view.pickerview.view;

import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.cylalix.eschoolbag.mobclass.view.pickerview.IController;
import com.cylalix.eschoolbag.mobclass.view.pickerview.TimePickerView;
import com.cylalix.eschoolbag.mobclass.view.pickerview.config.PickerConfig;

/** Two wheels, minutes and seconds (0..59 each), in a TimePickerView. */
public class TimeWheel {
    private final NumberPicker minute;
    private final NumberPicker second;

    public TimeWheel(IController controller, TimePickerView view, PickerConfig config) {
        minute = wheel(view, config.mFirst);
        second = wheel(view, config.mSecond);
    }

    /**
     * Range first, then value, so setValue is checked against the 0..59 range already in place.
     */
    private static NumberPicker wheel(TimePickerView view, int value) {
        NumberPicker picker = new NumberPicker(view.getContext());
        picker.setMinValue(0);
        picker.setMaxValue(59);
        picker.setValue(value);
        // Width 0 with weight 1 makes the two wheels split the row's width equally, while each
        // fills its height.
        view.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        return picker;
    }

    public int getCurrentMinute() {
        return minute.getValue();
    }

    public int getCurrentSecond() {
        return second.getValue();
    }
}

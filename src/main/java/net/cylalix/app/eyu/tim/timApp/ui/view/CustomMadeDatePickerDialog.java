/*
 * A dialog with a 24-hour time picker and a date picker, the date picker shown only when built
 * with the two-argument constructor. Confirm and cancel both dismiss first, then call the listener
 * if one is set. Confirm builds the string from the pickers' current values.
 */
package net.cylalix.app.eyu.tim.timApp.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Locale;

import net.cylalix.app.eyu.R;

/** Picks a time of day (mode 1): confirm hands "HH:mm" to the listener; without a mode a day and time, "yyyy-MM-dd HH:mm". */
public class CustomMadeDatePickerDialog extends Dialog {

    public interface PickerConfirmListener {
        void doConfirm(String date);

        void doCancel();
    }

    /**
     * Optional; without a listener both buttons only dismiss.
     */
    private PickerConfirmListener listener;
    private final boolean withDate;

    public CustomMadeDatePickerDialog(Context context, int theme) {
        super(context, theme);
        withDate = true;
    }

    /**
     * This constructor always gives the time-only form.
     */
    public CustomMadeDatePickerDialog(Context context, int theme, int mode) {
        super(context, theme);
        withDate = false;
    }

    public void setListener(PickerConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_made_time_picker);
        final TimePicker picker = (TimePicker) findViewById(R.id.picker_time);
        // In 24-hour mode getCurrentHour runs 0–23, and "%02d" pads it, so 7 becomes "07".
        picker.setIs24HourView(true);
        final DatePicker date = (DatePicker) findViewById(R.id.picker_date);
        date.setVisibility(withDate ? View.VISIBLE : View.GONE);
        findViewById(R.id.picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.doCancel();
                }
            }
        });
        findViewById(R.id.picker_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    // Locale.US keeps ASCII digits whatever the device locale; hour 9 and minute 5
                    // give "09:05".
                    String time = String.format(Locale.US, "%02d:%02d", picker.getCurrentHour(), picker.getCurrentMinute());
                    // DatePicker months count from 0, hence the +1, so month index 0 is written
                    // "01"; the date and time are joined by one space.
                    listener.doConfirm(withDate ? String.format(Locale.US, "%04d-%02d-%02d %s", date.getYear(),
                            date.getMonth() + 1, date.getDayOfMonth(), time) : time);
                }
            }
        });
    }
}

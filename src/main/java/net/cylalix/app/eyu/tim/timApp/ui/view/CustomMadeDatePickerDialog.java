package net.cylalix.app.eyu.tim.timApp.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TimePicker;

import java.util.Locale;

import net.cylalix.app.eyu.R;

/** Picks a time of day; confirm hands "HH:mm" to the listener. */
public class CustomMadeDatePickerDialog extends Dialog {

    public interface PickerConfirmListener {
        void doConfirm(String date);

        void doCancel();
    }

    private PickerConfirmListener listener;

    public CustomMadeDatePickerDialog(Context context, int theme, int mode) {
        super(context, theme);
    }

    public void setListener(PickerConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_made_time_picker);
        final TimePicker picker = (TimePicker) findViewById(R.id.picker_time);
        picker.setIs24HourView(true);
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
                    listener.doConfirm(String.format(Locale.US, "%02d:%02d", picker.getCurrentHour(), picker.getCurrentMinute()));
                }
            }
        });
    }
}

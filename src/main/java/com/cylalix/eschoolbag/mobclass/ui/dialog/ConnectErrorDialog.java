package com.cylalix.eschoolbag.mobclass.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.cylalix.eschoolbag.mobclass.R;

/** The PC could not be reached: names the Wi-Fi the phone is on. */
public class ConnectErrorDialog {
    private final Context context;

    public ConnectErrorDialog(Context context) {
        this.context = context;
    }

    public void show(String ssid) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.connect_error_title)
                .setMessage(context.getString(R.string.connect_error_ssid, ssid))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}

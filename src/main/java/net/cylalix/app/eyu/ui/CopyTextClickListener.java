/*
 * Dialog click listener that copies its stored text to the clipboard through ClipboardHelp, with
 * the held MainActivity as context, whichever button is pressed.
 */
package net.cylalix.app.eyu.ui;

import android.content.DialogInterface;

import net.cylalix.app.eyu.utils.ClipboardHelp;

class CopyTextClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;
    final String text;

    CopyTextClickListener(MainActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ClipboardHelp.copy(this.activity, this.text);
    }
}

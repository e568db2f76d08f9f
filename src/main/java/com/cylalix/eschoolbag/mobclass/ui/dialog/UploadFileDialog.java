/*
 * Non-cancelable dialog with a progress bar and a text line, both looked up once in the
 * constructor from dialog_upload_file. Callers push updates through setProgress and setText and
 * can be told when the dialog is dismissed.
 */
package com.cylalix.eschoolbag.mobclass.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.cylalix.eschoolbag.mobclass.R;

import android.widget.ProgressBar;
import android.widget.TextView;

/** Progress of a push to the PC. */
public class UploadFileDialog extends Dialog {
    private final ProgressBar progressBar;
    private final TextView tvText;

    public UploadFileDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_upload_file);
        // Back presses and outside taps cannot close it, so the owner must call dismiss when the
        // push ends.
        setCancelable(false);
        progressBar = findViewById(R.id.pb_upload);
        tvText = findViewById(R.id.tv_upload);
    }

    /**
     * Replaces any dismiss listener set earlier. The listener must not be null, since onDismiss
     * calls it without a check.
     */
    public void setOnDialogDismissListener(final OnDialogDismissListener listener) {
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.onDismiss();
            }
        });
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    public void setText(String text) {
        tvText.setText(text);
    }

    public interface OnDialogDismissListener {
        void onDismiss();
    }
}

package net.cylalix.app.eyu.ui.work;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Progress of an upload of homework files (percent).
 */
public class UploadDialog extends ProgressDialog {
    public UploadDialog(Context context) {
        super(context);
        setProgressStyle(STYLE_HORIZONTAL);
        setMax(100);
    }
}

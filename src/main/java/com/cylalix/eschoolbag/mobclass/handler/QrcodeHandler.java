/*
 * Sorts a scanned string for the listener: a connect code is passed on whole, a login code passes
 * only its guid, and anything else shows a toast and asks the scanner to restart.
 * setOnQrcodeListener must be called before handleResult.
 */
package com.cylalix.eschoolbag.mobclass.handler;

import android.app.Activity;
import android.net.Uri;

import com.cylalix.eschoolbag.mobclass.R;
import com.cylalix.eschoolbag.mobclass.util.CCToast;

/**
 * Codes shown by the classroom PC: "mobclass://connect?ip=..&port=..&classId=..&className=..
 * &version=..&objType=..&authorized=0|1" joins the PC, "mobclass://login?guid=.." signs the PC in.
 */
public class QrcodeHandler {
    private static final String SCHEME = "mobclass://";
    private final Activity activity;
    private OnQrcodeListener listener;

    public QrcodeHandler(Activity activity) {
        this.activity = activity;
    }

    public void setOnQrcodeListener(OnQrcodeListener listener) {
        this.listener = listener;
    }

    public boolean isIntelligentClass(String result) {
        return result != null && result.startsWith(SCHEME);
    }

    public void handleResult(String result) {
        Uri uri = Uri.parse(result);
        if ("connect".equals(uri.getHost())) {
            // The whole string goes on, so the listener reads ip, port and the other parameters
            // itself.
            listener.onConnect(result);
        } else if ("login".equals(uri.getHost()) && uri.getQueryParameter("guid") != null) {
            listener.onLogin(uri.getQueryParameter("guid"));
        } else {
            CCToast.toast(R.string.qrcode_unknown);
            listener.onRestartScanner();
        }
    }

    public interface OnQrcodeListener {
        void onConnect(String result);

        void onLogin(String guid);

        void onRestartScanner();
    }
}

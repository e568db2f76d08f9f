package net.cylalix.app.eyu.ui;

import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.entity.JyUser;

/**
 * Base of the app's screens: runtime permissions and the logged-in user.
 */
public class BaseActivity extends RxAppCompatActivity {

    /**
     * Asks for the permissions not yet granted. When all are granted (at once or by the user),
     * onRequestPermissionsSuccess(true, requestCode) follows; when the user refuses any,
     * onRequestPermissionsFailed(requestCode, grantResults).
     */
    public void checkPermissions(int requestCode, String[] permissions) {
        List<String> missing = new ArrayList<String>();
        if (shouldCheckPermission()) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        }
        if (missing.isEmpty()) {
            onRequestPermissionsSuccess(true, requestCode);
        } else {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // No results: the request was cancelled.
        if (grantResults.length == 0) {
            onRequestPermissionsFailed(requestCode, grantResults);
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                onRequestPermissionsFailed(requestCode, grantResults);
                return;
            }
        }
        onRequestPermissionsSuccess(true, requestCode);
    }

    protected void onRequestPermissionsSuccess(boolean granted, int requestCode) {
    }

    protected void onRequestPermissionsFailed(int requestCode, int[] grantResults) {
    }

    /** Runtime permissions exist from Android 6.0 on. */
    protected boolean shouldCheckPermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public BaseActivity getActivity() {
        return this;
    }

    public JyUser getJyUser() {
        return EyuApplication.I.getJyUser();
    }

    /*-------------------- progress dialog --------------------*/

    private android.app.ProgressDialog progressDialog;
    private android.content.DialogInterface.OnCancelListener dialogCancelListener;

    public void showDialog(String msg) {
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new android.app.ProgressDialog(this);
        }
        progressDialog.setMessage(msg);
        progressDialog.setOnCancelListener(dialogCancelListener);
        progressDialog.show();
    }

    public void setOnDialogCancelListener(android.content.DialogInterface.OnCancelListener listener) {
        dialogCancelListener = listener;
        if (progressDialog != null) {
            progressDialog.setOnCancelListener(listener);
        }
    }

    public void dismissdialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /** Logs a failed server action (code, URL, parameters, tag, answer) for the error report. */
    public void addHttpErrAction(int code, String action, String param, String tag, String data) {
        android.util.Log.e("HttpErr", tag + " " + code + " " + action + " [" + param + "] " + data);
    }

    /** Awards the person integral points for an action (code, e.g. "JF000356" 传资源). */
    public static void addpoint(String personId, String code, String loginPlatformCode, String desc) {
        org.json.JSONObject json = new org.json.JSONObject();
        try {
            json.put("personId", personId);
            json.put("code", code);
            json.put("loginPlatformCode", loginPlatformCode);
            json.put("desc", desc);
        } catch (org.json.JSONException ignored) {
        }
        new net.cylalix.app.eyu.manager.BaseWebLoadManager().startJsonLoad(net.cylalix.app.eyu.utils.HttpActions.ADD_POINT, json);
    }

    /** Counts a user action (e.g. "RESOURCE-JXB008" share) in the analytics. */
    public static void addAction(String action) {
        com.umeng.analytics.MobclickAgent.onEvent(EyuApplication.context, action);
    }
}

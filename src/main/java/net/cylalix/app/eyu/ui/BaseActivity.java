package net.cylalix.app.eyu.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.utils.ToastUtil;
import net.cylalix.app.eyu.utils.UmengEvent;

/**
 * Base of the app's screens: runtime permissions and the logged-in user.
 */
public class BaseActivity extends RxAppCompatActivity {
    private ProgressDialog loadingDialog;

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

    /** The camera asked for by an app tile or a "+" menu's 扫一扫 (MainActivity.PERMISSION_REQUESTCODE_CAMERA_SAN) opens the scanner. */
    protected void onRequestPermissionsSuccess(boolean granted, int requestCode) {
        if (requestCode == MainActivity.PERMISSION_REQUESTCODE_CAMERA_SAN) {
            Intent intent = new Intent();
            intent.setClassName(this, "com.tallalix.zbar.scanqr.CaptureZbarActivity");
            startActivity(intent);
        }
    }

    protected void onRequestPermissionsFailed(int requestCode, int[] grantResults) {
        if (requestCode == MainActivity.PERMISSION_REQUESTCODE_CAMERA_SAN) {
            ToastUtil.showLongToast(this, getString(R.string.main_camera_refused));
        }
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

    /** What a sharing screen shares: its kind, and the file it was started with ("fileUri"). */
    public int getShareType() {
        return 0;
    }

    public String getShareUri() {
        return getIntent().getStringExtra("fileUri");
    }

    /** Shows the loading dialog (one per screen) until dismissdialog(). */
    public void showDialog() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage(getString(R.string.loading));
        }
        if (!loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.show();
        }
    }

    /** Shows the loading dialog with the message until dismissdialog(). */
    public void showDialog(String message) {
        showDialog();
        loadingDialog.setMessage(message);
    }

    public void dismissdialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /** Records an earned-points action (pointCode) of the person as an analytics event. */
    public static void addpoint(String personId, String pointCode, String loginPlatformCode, String desc) {
        UmengEvent.addEvent(EyuApplication.I, "action_point", pointCode);
    }

    /** Records a user action (an analytics event named by the action code, e.g. "MESSAGE-JXB0015"). */
    public static void addAction(String action) {
        MobclickAgent.onEvent(EyuApplication.I, action);
    }

    /** Hides the soft keyboard of the focused view, if it shows; true when it did. */
    protected boolean hideSoftInputView() {
        View focus = getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        return focus != null && imm != null && imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    /** Called when the user cancels the loading dialog. */
    public void setOnDialogCancelListener(android.content.DialogInterface.OnCancelListener listener) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage(getString(R.string.loading));
        }
        loadingDialog.setOnCancelListener(listener);
    }

    /** Logs a failed server action (code, URL, parameters, tag, answer) for the error report. */
    public void addHttpErrAction(int code, String action, String param, String tag, String data) {
        android.util.Log.e("HttpErr", tag + " " + code + " " + action + " [" + param + "] " + data);
    }

    /** The height of the status bar above the screen (0 when the system names none). */
    protected int statusBarHeight = statusBarHeight();

    private static int statusBarHeight() {
        android.content.res.Resources res = android.content.res.Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}

package net.cylalix.app.eyu.ui;

import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.entity.JyUser;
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

    public void dismissdialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /** Records an earned-points action (pointCode) of the person as an analytics event. */
    public static void addpoint(String personId, String pointCode, String loginPlatformCode, String desc) {
        UmengEvent.addEvent(EyuApplication.I, "action_point", pointCode);
    }

    /** The height of the status bar above the screen (0 when the system names none). */
    protected int statusBarHeight = statusBarHeight();

    private static int statusBarHeight() {
        android.content.res.Resources res = android.content.res.Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}

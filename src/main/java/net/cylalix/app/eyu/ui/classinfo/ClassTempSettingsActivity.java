/*
 * Settings screen reached from the class page with the "number" extra. initUI binds the rows and
 * routes every click to this activity's onClick, which dispatches by view id. Back finishes the
 * activity, about opens AboutActivity, clear-cache asks for confirmation before deleting cache
 * directories, and logout starts the login screen and empties the netdisk upload list. The
 * remaining rows open the join-class prompt, which appends number to the page it loads in
 * X5BrowserActivity. formatFileSize is a standalone byte-to-text helper.
 */
package net.cylalix.app.eyu.ui.classinfo;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;

import java.io.File;
import java.text.DecimalFormat;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.http.HttpHandler;
import net.cylalix.app.eyu.ui.LoginNewActivity;
import net.cylalix.app.eyu.ui.dialog.lib.NiftyDialogBuilder;
import net.cylalix.app.eyu.ui.gateway.X5BrowserActivity;
import net.cylalix.app.eyu.ui.netdisk.NetdiskUploadManager;
import net.cylalix.app.eyu.ui.settings.AboutActivity;
import net.cylalix.app.eyu.utils.FileUtil;
import net.cylalix.app.eyu.widget.NumberProgressBar;
import net.cylalix.app.eyu.widget.swipeback.SwipeBackActivity;

public class ClassTempSettingsActivity extends SwipeBackActivity implements View.OnClickListener {

    private JyUser jyUser;
    private TextView title;
    private TextView settings_comm;
    private TextView settings_feedback;
    private TextView s_update;
    private TextView settings_about;
    private TextView settings_clearcache;
    private RelativeLayout settings_update;
    private TextView size;
    private ImageButton leftBtn;
    private TextView logout;
    private HttpHandler httpHandler;
    private ImageView mNewVersionImg;
    private HttpUtils mHttpUtils;
    private com.lidroid.xutils.http.HttpHandler<File> mDownloadHandler;
    private Notification mDownloadApkNotification;
    private NotificationManager mNotificationManager;
    String mFileTotal = "";
    String mDownloadCurrentSize = "";
    private String mLoginPlatformCode;
    private String mPersonId;
    private NumberProgressBar numberProgressBar;
    private String target = "";
    private String tempTarget = "";
    private boolean isDisplayNotify = true;
    /**
     * Copied from the "number" extra and used only when building the join-class page address; it
     * stays null without the extra.
     */
    private String number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity);
        initUI();

        if (getIntent() != null) {
            number = getIntent().getStringExtra("number");
        }
    }

    private void initUI() {
        // The object stored under "eyu.user" is cast without a check, so a stored object of
        // another type throws ClassCastException.
        jyUser = (JyUser) EyuApplication.I.readObject("eyu.user");
        title = (TextView) findViewById(R.id.title);
        title.setText(R.string.settings_set);
        leftBtn = (ImageButton) findViewById(R.id.leftBtn);
        leftBtn.setVisibility(View.VISIBLE);
        // Every listener registered here is this activity, so all taps land in the single onClick
        // switch.
        leftBtn.setOnClickListener(this);
        settings_comm = (TextView) findViewById(R.id.settings_comm);
        settings_feedback = (TextView) findViewById(R.id.settings_feedback);
        s_update = (TextView) findViewById(R.id.s_update);
        settings_about = (TextView) findViewById(R.id.settings_about);
        settings_clearcache = (TextView) findViewById(R.id.settings_clearcache);
        settings_update = (RelativeLayout) findViewById(R.id.settings_update);
        mNewVersionImg = (ImageView) findViewById(R.id.new_tips);
        logout = (TextView) findViewById(R.id.logout);
        logout.setOnClickListener(this);
        settings_comm.setOnClickListener(this);
        settings_feedback.setOnClickListener(this);
        settings_update.setOnClickListener(this);
        settings_about.setOnClickListener(this);
        settings_clearcache.setOnClickListener(this);
        // This row is looked up inline without a field, because it needs nothing beyond its click
        // routing.
        findViewById(R.id.account_and_safety).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.leftBtn:
                finish();
                break;
            // Password, account, common, feedback and update all lead to the same join-class
            // prompt.
            case R.id.settings_password: // 修改密码
                showNoClassDialog();
                break;
            case R.id.account_and_safety:
                showNoClassDialog();
                break;
            case R.id.settings_comm:
                showNoClassDialog();
                break;
            case R.id.settings_clearcache: // 清除缓存
                showClearCacleDialog();
                break;
            case R.id.settings_feedback:
                showNoClassDialog();
                break;

            case R.id.settings_update: // 新版本更新
                showNoClassDialog();
                break;
            case R.id.settings_about:
                intent = new Intent(this, AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.logout: // 退出登录
                // Any exception while starting the login screen is only printed, so the upload
                // list is still cleared. This activity itself is not finished here.
                try {
                    intent = new Intent(this, LoginNewActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                NetdiskUploadManager.instance().clearAllUploadFiles();
                break;

            default:
                break;
        }

    }

    /**
     * Confirm-then-delete dialog: the left button only dismisses it, while the right button clears
     * the cache.
     */
    private void showClearCacleDialog() {
        final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(ClassTempSettingsActivity.this);
        dialogBuilder.withTitle("确定清除缓存？").withMessage(
                "清除后，图片、音频等多媒体文件需要重新下载查看");
        dialogBuilder.withDividerColor(null)
                .withButtonLeftText("取消")
                .withButtonRightText("清除")
                .setButtonLeftClick(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialogBuilder.dismiss();
                    }
                }).setButtonRightClick(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialogBuilder.dismiss();
                        // Two locations are deleted: the "workGuidance" folder under
                        // FileUtil.BASEPATH and the directory from getApkFilePath. Only the first
                        // deletion's result selects a branch.
                        String filePath = FileUtil.BASEPATH + File.separator
                                + "workGuidance";
                        showDialog();
                        String apk_target = FileUtil.getApkFilePath();
                        FileUtil.deleteDirectory(apk_target);
                        // In both branches the progress dialog opened by showDialog is closed by
                        // dismissdialog and the same toast is shown, so the user sees the same
                        // outcome whether or not the deletion succeeds.
                        if (FileUtil.deleteDirectory(filePath)) {
                            Toast.makeText(ClassTempSettingsActivity.this, "缓存已成功清除", Toast.LENGTH_SHORT)
                                    .show();
                            dismissdialog();
                        } else {
                            dismissdialog();
                            Toast.makeText(ClassTempSettingsActivity.this, "缓存已成功清除", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                }).show();

    }

    /**
     * Same prompt as on the class page, but the join-page intent is built inline; a null number
     * appears as "null" in the address.
     */
    private void showNoClassDialog() {
        final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(ClassTempSettingsActivity.this);
        dialogBuilder.withTitle(null).withMessage("您还没加入孩子的班级，这样接收不到老师的信息，赶紧加入孩子的班级吧");
        dialogBuilder.withDividerColor(null)
                .withButtonLeftText("取消")
                .withButtonRightText("确定")
                .setButtonLeftClick(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialogBuilder.dismiss();
                    }
                }).setButtonRightClick(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialogBuilder.dismiss();
                        String url = "http://h5.joinclass.example/joinClass2/#/JoinClass?isBack=true&phoneNumber="
                                + number;
                        Intent intent = new Intent(ClassTempSettingsActivity.this, X5BrowserActivity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("showTitle", false);
                        intent.putExtra("isVerifySession", false);
                        startActivity(intent);
                    }
                }).show();
    }

    // 将字节数格式化为带单位的文件大小
    public String formatFileSize(long fileS) {
        // Picks the unit from binary thresholds: 1024 (1 KB), 1048576 (1024²) and 1073741824
        // (1024³). For example, 1536 falls in the KB branch: 1536 / 1024 = 1.5, which gives
        // "1.50KB". Negative sizes take the byte branch.
        String fileSizeString;
        // "#.00" always prints two decimals but no leading zero for values below one, so 0 bytes
        // gives ".00B" and 512 bytes gives "512.00B".
        DecimalFormat df = new DecimalFormat("#.00");
        if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824) + "G";
        }
        return fileSizeString;
    }
}

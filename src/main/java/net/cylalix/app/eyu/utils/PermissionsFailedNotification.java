/*
 * Shows a prompt whose title is the caller's text. The left button only closes it; the right one
 * closes it and then calls NotificationsUtils.goToNotificationSettings.
 */
package net.cylalix.app.eyu.utils;

import android.content.Context;
import android.view.View;

import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.ui.dialog.lib.NiftyDialogBuilder;

public class PermissionsFailedNotification {
    /**
     * 通知栏权限提示弹框提示
     * @param sContent
     */
    public static void showNotificationTipDialog(final Context mContext, String sContent) {
        // mContext is final because the right-button listener captures it to open settings. The
        // message is passed as null, so sContent appears only as the title.
        final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(mContext);
        dialogBuilder.withTitle(sContent)
                .withMessage(null)
                .withDividerColor(null)
                .withButtonLeftText("取消")
                .withButtonRightText("去设置")
                .withButtonRightTextColor(R.color.green_45c018)
                .setButtonRightClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogBuilder.dismiss();
                        NotificationsUtils.goToNotificationSettings(
                                null,
                                mContext);
                    }
                })
                .setButtonLeftClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogBuilder.dismiss();
                    }
                })
                .show();
    }
}

/*
 * Static helpers that show reminder dialogs and route the user onward. Each dialog inflates the
 * same identity_verification_dialog_view layout and fills its cancel, bind and msg views. Both
 * buttons dismiss the builder, and bind also opens the next screen: a web page for teachers,
 * BindChildStep1Activity for parents, or BindPhoneActivity. startWebPageWithUrl is the shared
 * entry into X5BrowserActivity.
 */
package net.cylalix.app.eyu.utils;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.ui.dialog.lib.NiftyDialogBuilder;
import net.cylalix.app.eyu.ui.gateway.X5BrowserActivity;
import net.cylalix.app.eyu.ui.register.BindChildStep1Activity;
import net.cylalix.app.eyu.ui.settings.BindPhoneActivity;

public class LoginDialogUtil {

    public interface OnActionClick {
        void onClick(int dialogNumber);
    }

    /**
     * The bind handler reads the JyUser from EyuApplication.I when clicked, not when the dialog
     * opens. If getJyUser returns null by then, the click only closes the dialog.
     */
    public static void identityVerificationDialogForTeacher(final Context context) {
        final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(context);
        View view = LayoutInflater.from(context).inflate(R.layout.identity_verification_dialog_view, null);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        cancel.setText("暂不验证");
        TextView bind = (TextView) view.findViewById(R.id.bind);
        bind.setText("立即验证");
        TextView msg = (TextView) view.findViewById(R.id.msg);
        msg.setText("您的账号暂未进行身份验证，为保障您享有账号正常使用权益。请尽快进行身份验证。");
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogBuilder.dismiss();
            }
        });
        bind.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Every bind handler here dismisses before navigating, so the dialog is closed
                // whether or not a page is launched.
                dialogBuilder.dismiss();

                JyUser jyUser = EyuApplication.I.getJyUser();
                if (jyUser != null) {
                    // The query carries type=3, then the user type, session id and account,
                    // appended as the getters return them. For example, usertype 2, usessionid abc
                    // and account t01 end the URL with &userType=2&usessionid=abc&account=t01.
                    String url = "http://wwp.edu-cloud.example/registerZjh/index.html#/?type=3&userType="
                            + jyUser.getUsertype()
                            + "&usessionid="
                            + jyUser.getUsessionid()
                            + "&account="
                            + jyUser.getAccount();
                    startWebPageWithUrl(context, url);
                }
            }
        });
        dialogBuilder.setCustomView(view);
        dialogBuilder.withTitle(null).withMessage(null).withDividerColor(null)
                .show();

    }

    /**
     * Uses the same layout and wiring as the teacher dialog with parent wording. The bind button
     * needs no user data and goes straight to BindChildStep1Activity.launchSelf.
     */
    public static void identityVerificationDialogForParent(final Context context) {
        final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(context);
        View view = LayoutInflater.from(context).inflate(R.layout.identity_verification_dialog_view, null);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        cancel.setText("暂不绑定");
        TextView bind = (TextView) view.findViewById(R.id.bind);
        bind.setText("立即关联");
        TextView msg = (TextView) view.findViewById(R.id.msg);
        msg.setText("您的账号暂未关联孩子，为保障您享有账号正常使用权益。请尽快关联孩子。");
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogBuilder.dismiss();
            }
        });
        bind.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogBuilder.dismiss();
                BindChildStep1Activity.launchSelf(context);
            }
        });
        dialogBuilder.setCustomView(view);
        dialogBuilder.withTitle(null).withMessage(null).withDividerColor(null)
                .show();
    }

    /**
     * Passes the extras url, showTitle as true and isVerifySession as false. No new-task flag is
     * added, so ctx should be an Activity context.
     */
    public static void startWebPageWithUrl(Context ctx, String url) {
        Intent intent = new Intent(ctx, X5BrowserActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("showTitle", true);
        intent.putExtra("isVerifySession", false);
        ctx.startActivity(intent);
    }

    public static void registeredSuccessDislog() {

    }

    /**
     * 绑定手机提示弹框提醒
     *
     * @param context
     */
    public static void bindPhoneDialog(final Context context) {
        // Unlike the two dialogs above, this sets no text, so cancel, bind and msg keep whatever
        // the layout defines.
        final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(context);
        View view = LayoutInflater.from(context).inflate(R.layout.identity_verification_dialog_view, null);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        TextView bind = (TextView) view.findViewById(R.id.bind);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogBuilder.dismiss();
            }
        });
        bind.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogBuilder.dismiss();
                Intent intent = new Intent(context, BindPhoneActivity.class);
                context.startActivity(intent);
            }
        });
        dialogBuilder.setCustomView(view);
        dialogBuilder.withTitle(null).withMessage(null).withDividerColor(null)
                .show();
    }
}

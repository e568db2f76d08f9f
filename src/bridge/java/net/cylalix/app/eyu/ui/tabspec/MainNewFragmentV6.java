// Bridge: the first-commit MainNewFragmentV6 (src/main/java, still excluded in the pom) is brought in
// by the work-tab branch; the scanner calls its static ssoLoigin, the message settings its enterX5Broaser
// (an app's portal page in the browser screen with its name as title, "建设中..." for an app without one).
// This file stands in for those methods until then and is deleted when that branch lands.
package net.cylalix.app.eyu.ui.tabspec;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import java.util.ArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import net.cylalix.app.eyu.EyuPreference;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.recast.http.subscriber.BaseSubscriber;
import net.cylalix.app.eyu.recast.module.api.HttpApi;
import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.ui.gateway.X5BrowserActivity;
import net.cylalix.app.eyu.ui.register_new.moudle.TicketResponse;
import net.cylalix.app.eyu.utils.ToastUtil;

public class MainNewFragmentV6 extends Fragment {

    public static final void enterX5Broaser(final BaseActivity context, String url, JyUser mJyUser, String titleName,
                                            ArrayList<?> allList) {
        if (TextUtils.isEmpty(url) || "建设中".equals(url)) {
            ToastUtil.showToast(context, "建设中...");
            return;
        }
        Intent intent = new Intent(context, X5BrowserActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", titleName);
        intent.putExtra("showTitle", true);
        context.startActivity(intent);
    }

    /** Opens url in the browser with the session ("u") and a ticket for it. */
    public static void ssoLoigin(final String url, final JyUser jyUser, final Context context,
                                 final boolean isShowTitle, final String tilte) {
        final String usessionid = EyuPreference.I().getString("usessionid", "");
        HttpApi.Instanse().getRegisterService(jyUser.getAamifUrl())
                .getTicketByUsession(usessionid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<TicketResponse>() {
                    @Override
                    public void doOnNext(TicketResponse result) {
                        if ("000000".equals(result.result) && !TextUtils.isEmpty(result.ticket)) {
                            Intent intent = new Intent(context, X5BrowserActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("url", url + (url.contains("?") ? "&u=" : "?u=") + usessionid
                                    + "&ticket=" + result.ticket);
                            intent.putExtra("showTitle", isShowTitle);
                            if (!TextUtils.isEmpty(tilte)) {
                                intent.putExtra("tilte", tilte);
                            }
                            context.startActivity(intent);
                        } else {
                            ToastUtil.showToast(context, "获取ticket失败：" + result.desc);
                        }
                    }
                });
    }
}

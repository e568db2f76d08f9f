// Bridge: the first-commit MsgListAdapter (src/main/java, still excluded in the pom) is brought in by
// the class-feed work; this file stands in for its static getTicket (called by the push redirect,
// HWPushCustomActivity) until then and is deleted when that work lands.
package net.cylalix.app.eyu.tim.timApp.adapters;

import android.content.Context;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.EyuPreference;
import net.cylalix.app.eyu.recast.http.subscriber.BaseSubscriber;
import net.cylalix.app.eyu.recast.module.api.HttpApi;
import net.cylalix.app.eyu.tim.timApp.utils.ChatUtils;
import net.cylalix.app.eyu.ui.register_new.moudle.TicketResponse;
import net.cylalix.app.eyu.utils.ToastUtil;

public class MsgListAdapter {

    /** A single-sign-on ticket for the session; callBack gets it (a toast instead when refused). */
    public static void getTicket(final Context context, final ChatUtils.CallBack<String> callBack) {
        HttpApi.Instanse().getRegisterService(EyuApplication.I.getJyUser().getAamifUrl())
                .getTicketByUsession(EyuPreference.I().getString("usessionid", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<TicketResponse>() {
                    @Override
                    public void doOnNext(TicketResponse result) {
                        if ("000000".equals(result.result)) {
                            callBack.doNext(result.ticket);
                        } else {
                            ToastUtil.showToast(context, "获取ticket失败：" + result.desc);
                        }
                    }
                });
    }
}

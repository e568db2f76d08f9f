// Bridge: stands in for the first-commit MsgListAdapter (still excluded: the class feed's list) for the
// app reminders, which call its static getTicket. It asks the user's aamif server for a ticket of the
// session and hands it (null when there is none) to the callback. Delete this file when the class feed
// brings the first-commit file in.
package net.cylalix.app.eyu.tim.timApp.adapters;

import android.content.Context;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.EyuPreference;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.recast.http.subscriber.BaseSubscriber;
import net.cylalix.app.eyu.recast.module.api.HttpApi;
import net.cylalix.app.eyu.tim.timApp.utils.ChatUtils;

public class MsgListAdapter {

    public static void getTicket(Context context, final ChatUtils.CallBack<String> callBack) {
        JyUser user = EyuApplication.I.getJyUser();
        if (user == null) {
            callBack.doNext(null);
            return;
        }
        HttpApi.Instanse().getRegisterService(user.getAamifUrl())
                .getTicketByUsession(EyuPreference.I().getString("usessionid", ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<net.cylalix.app.eyu.ui.register_new.moudle.TicketResponse>() {
                    @Override
                    public void doOnNext(net.cylalix.app.eyu.ui.register_new.moudle.TicketResponse result) {
                        callBack.doNext("000000".equals(result.result) ? result.ticket : null);
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        callBack.doNext(null);
                    }
                });
    }
}

// Bridge: placeholder until the first-commit MsgListAdapter (src/main/java, same package) is brought into the
// build by its own issue (class feed); delete this file then. Only what the notice centre and the push redirect call:
// getTicket asks the account server for a single-sign-on ticket of the user's session.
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
import net.cylalix.app.eyu.ui.register_new.moudle.TicketResponse;

public class MsgListAdapter {

    public static void getTicket(final Context context, final ChatUtils.CallBack<String> callBack) {
        JyUser jyUser = EyuApplication.I.getJyUser();
        if (jyUser == null) {
            callBack.doNext(null);
            return;
        }
        String usessionid = EyuPreference.I().getString("usessionid", "");
        HttpApi.Instanse().getRegisterService(jyUser.getAamifUrl()).getTicketByUsession(usessionid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<TicketResponse>(context, "", context != null) {
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        callBack.doNext(null);
                    }

                    @Override
                    public void doOnNext(TicketResponse result) {
                        callBack.doNext("000000".equals(result.result) ? result.ticket : null);
                    }
                });
    }
}

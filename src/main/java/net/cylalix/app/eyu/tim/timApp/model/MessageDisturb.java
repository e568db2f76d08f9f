/*
 * Records whether a conversation is muted, and changes that on the server before changing it
 * locally. setDisturbStatus builds the request with params and hands it to toggle, which sends it
 * on an IO thread and reads the reply on the main thread. Only a "000000" result runs the store
 * step, which writes the row and posts an event; the callback then gets the outcome. TopChatBean
 * reuses params and toggle with the operate value "top", so both settings go through the same
 * server call.
 */
package net.cylalix.app.eyu.tim.timApp.model;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.recast.db.DbManager;
import net.cylalix.app.eyu.recast.db.greendao.MessageDisturbDao;
import net.cylalix.app.eyu.recast.http.subscriber.BaseSubscriber;
import net.cylalix.app.eyu.recast.module.api.HttpApi;
import net.cylalix.app.eyu.tim.common.EventMsg;
import net.cylalix.app.eyu.tim.timApp.utils.ChatUtils;
import net.cylalix.app.eyu.utils.HttpActions;

import okhttp3.ResponseBody;

/**
 * A muted (免打扰) conversation, stored in MESSAGE_DISTURB and keyed by identifier: a message
 * type's conversation key (type 1) or a chat's identifier (type 2).
 */
public class MessageDisturb {
    private String identifier;
    private int type;
    /**
     * Public as well as exposed through getDisturb and setDisturb, so it can be read directly, as
     * isDisturb does.
     */
    public boolean disturb;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean getDisturb() {
        return disturb;
    }

    public void setDisturb(boolean disturb) {
        this.disturb = disturb;
    }

    /** The conversation key of an app message type (NewMessageListBean's keys). */
    public static String getIdentifierByType(int type) {
        return NewMessageListBean.getConversationKeyMap(type);
    }

    /** The stored record, or null; a null dao means the session's. */
    public static MessageDisturb getMessageDisturbBeanById(MessageDisturbDao dao, String identifier) {
        // A null dao is replaced by the application's DAO session, so callers without a dao at
        // hand can pass null.
        if (dao == null) {
            dao = DbManager.getDaoSession(EyuApplication.I).getMessageDisturbDao();
        }
        // The lookup is by primary key; a conversation never switched has no row, and load returns
        // null.
        return dao.load(identifier);
    }

    public static boolean isDisturb(MessageDisturbDao dao, String identifier) {
        MessageDisturb bean = getMessageDisturbBeanById(dao, identifier);
        // A missing row counts as not muted.
        return bean != null && bean.disturb;
    }

    /**
     * Mutes or unmutes a conversation on the server; once the server agrees, stores the record and
     * posts "message_disturb_init_finish" with it. The callback gets whether it was stored.
     */
    public static void setDisturbStatus(final boolean disturb, final int type, final String identifier,
                                        final ChatUtils.CallBack<Boolean> cb) {
        toggle(params(type, identifier, "disturb", disturb), cb, new Runnable() {
            @Override
            public void run() {
                MessageDisturb bean = new MessageDisturb();
                bean.identifier = identifier;
                bean.type = type;
                bean.disturb = disturb;
                // insertOrReplace overwrites any row with the same identifier, so toggling again
                // keeps one row per conversation.
                DbManager.getDaoSession(EyuApplication.I).getMessageDisturbDao().insertOrReplace(bean);
                EventBus.getDefault().post(new EventMsg(bean, EventMsg.MESSAGE_DISTURB_INIT_FINISH));
            }
        });
    }

    /**
     * Reads the logged-in user on each call, so it needs a user to be set; for example, muting a
     * chat of type 2 gives operate "disturb", type 2 and status 1.
     */
    static HashMap<String, Object> params(int type, String identifier, String operate, boolean on) {
        JyUser user = EyuApplication.I.getJyUser();
        HashMap<String, Object> map = new HashMap<>();
        map.put("personId", user.getPersonid());
        map.put("loginPlatformCode", user.getLoginPlatformCode());
        map.put("identifier", identifier);
        map.put("type", type);
        map.put("operate", operate);
        // The server gets 1 for on and 0 for off, whatever the operate value.
        map.put("status", on ? 1 : 0);
        return map;
    }

    /** Sends the switch to the server; store runs (on the main thread) when it answers "000000". */
    static void toggle(HashMap<String, Object> params, final ChatUtils.CallBack<Boolean> cb, final Runnable store) {
        // subscribeOn runs the request off the main thread; observeOn brings the reply back to it,
        // so store and the callback can touch views and the event bus there.
        HttpApi.Instanse().getTimService(HttpActions.EDUOPEN).setMessageDisturbOrTop(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    public void doOnNext(ResponseBody body) {
                        boolean ok;
                        try {
                            // The body can be read only once. A non-JSON body, a missing "result"
                            // or any other code all count as a refusal.
                            ok = "000000".equals(new JSONObject(body.string()).optString("result"));
                        } catch (Exception e) {
                            ok = false;
                        }
                        if (ok) {
                            // Store runs before the callback, so a callback that reads the
                            // database already sees the new row.
                            store.run();
                        }
                        cb.doNext(ok);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // On a network or HTTP error nothing is stored and the callback gets
                        // false.
                        super.onError(t);
                        cb.doNext(false);
                    }
                });
    }
}

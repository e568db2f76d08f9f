package net.cylalix.app.eyu.tim.timApp.utils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.manager.AbstractWebLoadManager;
import net.cylalix.app.eyu.manager.BaseWebLoadManager;

public class ChatUtils {

    /** The text trimmed, or "" for null, so ids join into IM identifiers without gaps or "null". */
    public static String formatStr(String s) {
        return s == null ? "" : s.trim();
    }

    private static ChatUtils instance;

    /** The answer of an asynchronous call. */
    public interface CallBack<T> {
        void doNext(T t);
    }

    public static synchronized ChatUtils getInstance() {
        if (instance == null) {
            instance = new ChatUtils();
        }
        return instance;
    }

    /**
     * A person's card from the platform ("aamif/user/info" on the logged-in user's aamif server), given
     * to callBack on the main thread; null when the person is unknown or the request fails.
     */
    public void getUserInfo(String personId, final CallBack<JyUser> callBack) {
        BaseWebLoadManager manager = new BaseWebLoadManager();
        manager.setOnWebLoadListener(new AbstractWebLoadManager.OnWebLoadListener<String>() {
            @Override
            public void OnStart() {
            }

            @Override
            public void OnError(String msg) {
                callBack.doNext(null);
            }

            @Override
            public void OnEnd(String result) {
                JsonObject answer = JsonParser.parseString(result).getAsJsonObject();
                boolean found = "000000".equals(answer.get("result").getAsString()) && answer.has("data");
                callBack.doNext(found ? new Gson().fromJson(answer.get("data"), JyUser.class) : null);
            }
        });
        String base = EyuApplication.I.getJyUser().getAamifUrl();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("personId", personId);
        manager.startLoadGet(base + (base.endsWith("/") ? "" : "/") + "aamif/user/info", params);
    }
}

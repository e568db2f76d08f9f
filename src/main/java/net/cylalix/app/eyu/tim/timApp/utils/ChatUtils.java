/*
 * Looks up other users' profiles, first in the static EyuApplication.userMap cache, else from the
 * server through HttpApi. Successful server answers are put into the cache. getUserInfo answers
 * asynchronously on the main thread, while getUserInfo2 blocks its caller. A profile with a null
 * personid is reported as null.
 */
package net.cylalix.app.eyu.tim.timApp.utils;

import com.google.gson.Gson;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.recast.http.subscriber.BaseSubscriber;
import net.cylalix.app.eyu.recast.module.api.HttpApi;
import net.cylalix.app.eyu.utils.HttpActions;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class ChatUtils {

    /** The text trimmed, or "" for null, so ids join into IM identifiers without gaps or "null". */
    public static String formatStr(String s) {
        return s == null ? "" : s.trim();
    }

    /** The answer of an asynchronous call. */
    public interface CallBack<T> {
        void doNext(T t);
    }

    /**
     * One shared instance; the class keeps no state of its own.
     */
    private static final ChatUtils INSTANCE = new ChatUtils();

    public static ChatUtils getInstance() {
        return INSTANCE;
    }

    /** Another user's profile (EyuApplication.userMap, else the server's), on the main thread; null if unknown. */
    public void getUserInfo(final String personId, final CallBack<JyUser> callBack) {
        getUserInfo(personId, null, callBack);
    }

    /** As getUserInfo, of a person of the given platform (null: the user's own). */
    public void getUserInfo(final String personId, String platformCode, final CallBack<JyUser> callBack) {
        // A null id skips the cache and goes straight to the server.
        JyUser cached = personId == null ? null : EyuApplication.userMap.get(personId);
        if (cached != null) {
            // A cache hit answers at once, on the caller's thread, before getUserInfo returns.
            callBack.doNext(cached);
            return;
        }
        fetchUser(personId, platformCode).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<JyUser>() {
                    @Override
                    public void doOnNext(JyUser user) {
                        // Any user without a personid is reported as null.
                        callBack.doNext(user.getPersonid() == null ? null : user);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // After BaseSubscriber's own handling, the callback still gets null, so
                        // the caller always hears back.
                        super.onError(t);
                        callBack.doNext(null);
                    }
                });
    }

    /** As getUserInfo, but answered on the calling thread (which waits for the server). */
    public void getUserInfo2(String personId, CallBack<JyUser> callBack) {
        JyUser user = personId == null ? null : EyuApplication.userMap.get(personId);
        if (user == null) {
            try {
                // The request runs and waits on the calling thread, with no scheduler applied.
                user = fetchUser(personId, null).blockingFirst();
            } catch (Exception e) {
                // Any failure, from the network or the parsing, gives null.
                user = null;
            }
        }
        // Cached users pass the same personid check as fetched ones.
        callBack.doNext(user == null || user.getPersonid() == null ? null : user);
    }

    private Flowable<JyUser> fetchUser(final String personId, String platformCode) {
        JyUser me = EyuApplication.I.getJyUser();
        // The platform code is the given one, else the signed-in user's, else null.
        return HttpApi.Instanse().getTimService(HttpActions.EDUOPEN)
                .getOtherUserInfoById(personId, platformCode != null ? platformCode : me == null ? null : me.getPlatformCode())
                .map(new io.reactivex.functions.Function<ResponseBody, JyUser>() {
                    @Override
                    public JyUser apply(ResponseBody body) throws Exception {
                        JSONObject o = new JSONObject(body.string());
                        // Any result other than "000000" gives an empty JyUser, which is not
                        // cached.
                        if (!"000000".equals(o.optString("result"))) {
                            return new JyUser();
                        }
                        // The whole response object is parsed into a JyUser, so its fields come
                        // from the top-level keys.
                        JyUser user = new Gson().fromJson(o.toString(), JyUser.class);
                        // Cached under the requested id, so later lookups of it skip the network.
                        EyuApplication.userMap.put(personId, user);
                        return user;
                    }
                });
    }
}

/*
 * Retrofit interface with one POST call that sends the params map as the request body and emits
 * the parsed UserLevel.
 */
package net.cylalix.app.eyu.recast.module.api;

import io.reactivex.Flowable;

import java.util.HashMap;

import net.cylalix.app.eyu.ui.tabspec.bean.UserLevel;

import retrofit2.http.Body;
import retrofit2.http.POST;

/** A user's level: {userid, usertype} → data.level. */
public interface UserLevelService {
    @POST("userlevel/get")
    Flowable<UserLevel> getUserLevel(@Body HashMap<String, Object> params);
}

/*
 * Declares the one endpoint that fetches a user's red-flower count by POSTing the parameter map.
 */
package net.cylalix.app.eyu.recast.module.api;

import io.reactivex.Flowable;

import java.util.HashMap;

import net.cylalix.app.eyu.ui.tabspec.bean.RedFlower;

import retrofit2.http.Body;
import retrofit2.http.POST;

/** Red flowers: {userid, u, platformCode, loginPlatformCode} → data.sumFlower. */
public interface FlowerService {
    /**
     * The parameter is typed HashMap, not Map, so callers must pass a HashMap.
     */
    @POST("flower/count")
    Flowable<RedFlower> getFlowerCount(@Body HashMap<String, Object> params);
}

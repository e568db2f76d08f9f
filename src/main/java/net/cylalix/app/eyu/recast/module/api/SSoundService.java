package net.cylalix.app.eyu.recast.module.api;

import java.util.Map;

import io.reactivex.Flowable;

import net.cylalix.app.eyu.ui.classinfo.bean.SSoundResp;

import retrofit2.http.Body;
import retrofit2.http.POST;

/** The sound app service: an app's URL for its strategy, and the user's login token. */
public interface SSoundService {

    @POST("ssound/getAppUrl")
    Flowable<SSoundResp> getAppUrl(@Body Map<String, Object> params);

    @POST("ssound/getLoginToken")
    Flowable<SSoundResp> getLoginToken(@Body Map<String, Object> params);
}

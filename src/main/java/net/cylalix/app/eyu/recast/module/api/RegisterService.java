package net.cylalix.app.eyu.recast.module.api;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Account services: the params map is sent as a JSON body.
 */
public interface RegisterService {

    /** Logs in again with the stored account (username, password, platform codes); answers the user. */
    @POST("mocklogin")
    Flowable<ResponseBody> mocklogin(@Body Map<String, Object> params);
}

package net.cylalix.app.eyu.recast.module.api;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The school's organisation service (EDUOPEN): the params map is sent as a JSON body.
 */
public interface DeptApi {

    /** Drops the server's cached home data of the person, so the next load sees new classes. */
    @POST("dept/cache/clear")
    Flowable<ResponseBody> cacheClearGet(@Body Map<String, Object> params);
}

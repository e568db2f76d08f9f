package net.cylalix.app.eyu.recast.module.api;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * Organisation calls.
 */
public interface DeptApi {

    /** Drops what the server keeps of the person's classes and contacts (after joining a class). */
    @GET("dept/cache/clear")
    Flowable<ResponseBody> cacheClearGet(@QueryMap Map<String, Object> params);
}

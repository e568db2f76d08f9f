package net.cylalix.app.eyu.recast.module.api;

import io.reactivex.Flowable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Micro apps: the apps bound to a message type's identifier.
 */
public interface MicroAppService {

    /** Answers {result, applist: [{appportalurl, name}]}. */
    @GET("microapp/getidentifyapp")
    Flowable<ResponseBody> getidentifyapp(@Query("identifier") String identifier);
}

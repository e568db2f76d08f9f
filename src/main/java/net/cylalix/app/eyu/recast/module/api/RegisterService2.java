package net.cylalix.app.eyu.recast.module.api;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Push registration on the EDUOPEN server: the params map is sent as a JSON body.
 */
public interface RegisterService2 {

    /** Binds this device's push token (cid) to the person. */
    @POST("push/addCid")
    Flowable<ResponseBody> addCid(@Body Map<String, Object> params);

    /** Unbinds the person's push token. */
    @POST("push/deleteCid")
    Flowable<ResponseBody> deleteCid(@Body Map<String, Object> params);

    /** A pushed message's detail by its msgid: result "000000" with the message's fields. */
    @POST("push/getMsg")
    Flowable<ResponseBody> getMsg(@Body Map<String, Object> params);
}

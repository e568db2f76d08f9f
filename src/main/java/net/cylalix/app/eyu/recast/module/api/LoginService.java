package net.cylalix.app.eyu.recast.module.api;

import io.reactivex.Flowable;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Login on the EDUOPEN server. The answer is the user (JyUser's fields, with its service URLs and
 * usessionid) under result "000000", or another result with a message.
 */
public interface LoginService {

    @FormUrlEncoded
    @POST("login")
    Flowable<ResponseBody> login(@Field("account") String account, @Field("password") String password);

    /** Single sign-on: a ticket that the system sysCode issued for the user. */
    @FormUrlEncoded
    @POST("login/ticket")
    Flowable<ResponseBody> loginByTicket(@Field("sysCode") String sysCode, @Field("ticket") String ticket);
}

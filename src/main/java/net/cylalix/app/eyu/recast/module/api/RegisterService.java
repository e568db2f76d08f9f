package net.cylalix.app.eyu.recast.module.api;

import io.reactivex.Flowable;

import java.util.Map;

import net.cylalix.app.eyu.ui.register_new.moudle.TicketResponse;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Account calls: the silent login (params as a JSON body) and a single-sign-on ticket for a session.
 */
public interface RegisterService {

    /** Logs in again with the stored account; answers the user as a login does. */
    @POST("mocklogin")
    Flowable<ResponseBody> mocklogin(@Body Map<String, Object> params);

    @GET("aamif/rest/ticket/getTicketByUsession")
    Flowable<TicketResponse> getTicketByUsession(@Query("usessionid") String usessionid);
}

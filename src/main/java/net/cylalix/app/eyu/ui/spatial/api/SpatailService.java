/*
 * A Retrofit interface for a space's message board. Every call returns a Flowable and sends the
 * access token as a query parameter. Listing pages by number, publishing sends a
 * PublishMessageBody as the request body, and deleting names the message id.
 */
package net.cylalix.app.eyu.ui.spatial.api;

import io.reactivex.Flowable;

import net.cylalix.app.eyu.ui.spatial.bean.BaseResponseResult;
import net.cylalix.app.eyu.ui.spatial.bean.MessageListResult;
import net.cylalix.app.eyu.ui.spatial.bean.PublishMessageBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The message board of a space (userId: the space's owner).
 */
public interface SpatailService {

    @GET("space/message/list")
    Flowable<MessageListResult> getMessagelist(@Query("access_token") String accessToken, @Query("userId") String userId,
                                               @Query("page") int page);

    /** Answers the new message's id in data. */
    @POST("space/message/publish")
    Flowable<BaseResponseResult> publishMessage(@Query("access_token") String accessToken, @Body PublishMessageBody body);

    /**
     * Even though this is a POST, the message id travels in the query string rather than in a
     * body.
     */
    @POST("space/message/delete")
    Flowable<BaseResponseResult> delMessage(@Query("access_token") String accessToken, @Query("id") String id);
}

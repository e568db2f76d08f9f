package net.cylalix.app.eyu.recast.module.api;

import io.reactivex.Flowable;

import java.util.Map;

import net.cylalix.app.eyu.ui.tabspec.bean.NewsResult;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * News items: each call answers the item as it is afterwards.
 */
public interface NewsService {

    @GET("news/detail")
    Flowable<NewsResult> detail(@Query("id") String id, @Query("userId") String userId);

    /** params: id, userId, userName (a second like takes it back). */
    @POST("news/like")
    Flowable<NewsResult> like(@Body Map<String, String> params);

    /** params: id, userId, userName, content. */
    @POST("news/comment")
    Flowable<NewsResult> comment(@Body Map<String, String> params);

    /** params: id, userId, userName. */
    @POST("news/forward")
    Flowable<NewsResult> forward(@Body Map<String, String> params);
}

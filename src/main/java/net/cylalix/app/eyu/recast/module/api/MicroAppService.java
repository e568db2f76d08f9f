package net.cylalix.app.eyu.recast.module.api;

import io.reactivex.Flowable;

import java.util.Map;

import net.cylalix.app.eyu.ui.tabspec.AdBean;
import net.cylalix.app.eyu.ui.tabspec.bean.MainAppResponse;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Micro apps: the apps bound to a message type's identifier, the work tab's apps and banner.
 */
public interface MicroAppService {

    /** Answers {result, applist: [{appportalurl, name}]}. */
    @GET("microapp/getidentifyapp")
    Flowable<ResponseBody> getidentifyapp(@Query("identifier") String identifier);

    /** The work tab's apps of the user: {result, microappList, categorys}. */
    @GET("microapp/main/list")
    Flowable<MainAppResponse> getMainApps(@QueryMap Map<String, String> user);

    /** The work tab's banner: {result, data: [{title, imageUrl, linkUrl, seq}]}. */
    @GET("microapp/ad/list")
    Flowable<AdBean> getAds(@QueryMap Map<String, String> user);
}

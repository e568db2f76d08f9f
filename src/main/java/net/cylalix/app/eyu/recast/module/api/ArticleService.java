package net.cylalix.app.eyu.recast.module.api;

import java.util.Map;

import io.reactivex.Flowable;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/** Collections and articles of the personal space. */
public interface ArticleService {
    @POST("cmsgateway/collect/add")
    Flowable<ResponseBody> addCollect(@Body Map<String, Object> body);
}

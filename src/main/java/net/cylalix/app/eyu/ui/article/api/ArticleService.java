package net.cylalix.app.eyu.ui.article.api;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.Map;

import net.cylalix.app.eyu.ui.article.moudle.ArticleContributeRequest;
import net.cylalix.app.eyu.ui.article.moudle.AdmireRequest;
import net.cylalix.app.eyu.ui.article.moudle.ArticleContributeResponse;
import net.cylalix.app.eyu.ui.article.moudle.ArticleDetailResult;
import net.cylalix.app.eyu.ui.article.moudle.BaseResult;
import net.cylalix.app.eyu.ui.article.moudle.PostArticleRequest;
import net.cylalix.app.eyu.ui.article.moudle.ReportRequest;
import net.cylalix.app.eyu.ui.article.moudle.SubmitArticleResult;
import net.cylalix.app.eyu.ui.spatial.bean.SpatialPostPhotoBean;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Articles on the space server; and calls whose path the caller gives on the base URL it names (e.g. the
 * cloud-coin balance: → result, data.coin).
 */
public interface ArticleService {

    @POST("article/column/list")
    Flowable<ArticleContributeResponse> columnList(@Body ArticleContributeRequest request);

    /** Publishes (creates or replaces) an article; answers its id. */
    @POST("article/publish")
    Flowable<SubmitArticleResult> editArticle(@Body PostArticleRequest request);

    @POST("article/delete")
    Flowable<BaseResult> delArticle(@Body PostArticleRequest request);

    /** Saves a draft on the server; answers code and message. */
    @POST("article/draft/save")
    Flowable<HashMap<String, Object>> submitDraft(@Body PostArticleRequest request);

    /** params: access_token, fileName, data (the file in base64); answers fileSrc. */
    @POST("article/photo/upload")
    Flowable<SpatialPostPhotoBean> uploadPhoto(@Body Map<String, String> params);

    @GET("article/detail")
    Flowable<ArticleDetailResult> detail(@Query("id") String id, @Query("platformCode") String platformCode);

    @POST("article/report")
    Flowable<BaseResult> report(@Body ReportRequest request);

    @POST
    Flowable<HashMap<String, Object>> getUserAccount(@Url String url, @Body AdmireRequest request);

    /** Collects a resource into the person's net disk (on the net-disk gateway's base URL). */
    @POST("cmsgateway/collect/add")
    Flowable<ResponseBody> addCollect(@Body Map<String, Object> body);
}

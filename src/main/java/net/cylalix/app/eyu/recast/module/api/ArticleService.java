package net.cylalix.app.eyu.recast.module.api;

import io.reactivex.Flowable;

import java.util.HashMap;

import net.cylalix.app.eyu.ui.article.moudle.AdmireRequest;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/** Calls whose path the caller gives, e.g. the cloud-coin balance: → result, data.coin. */
public interface ArticleService {
    @POST
    Flowable<HashMap<String, Object>> getUserAccount(@Url String url, @Body AdmireRequest request);
}

package net.cylalix.app.eyu.recast.module.api;

import io.reactivex.Flowable;

import java.util.HashMap;

import net.cylalix.app.eyu.ui.tabspec.bean.CommonBean;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The recommendation service: feedback on recommended items.
 */
public interface SearchService {

    /** "Not interested" in an item, with the chosen reasons (type "dislike"). */
    @POST("search/feedback")
    Flowable<CommonBean> sendDisLikeData(@Body HashMap<String, Object> params);
}

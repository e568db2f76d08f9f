/*
 * Declares the Retrofit endpoints of the textbook resource centre under the coursecenter path;
 * each call POSTs its body and yields a Flowable of the parsed answer. The list queries (chapters,
 * boutique courses, cloud items) return typed result classes, while moving, uploading and
 * collecting a resource return only BaseResponseResult.
 */
package net.cylalix.app.eyu.recast.module.api;

import java.util.Map;

import io.reactivex.Flowable;

import net.cylalix.app.eyu.recast.module.resource.bean.requestbody.CloudListBody;
import net.cylalix.app.eyu.recast.module.resource.bean.requestbody.CloudUploadBody;
import net.cylalix.app.eyu.recast.module.resource.bean.requestbody.CollectionResBody;
import net.cylalix.app.eyu.recast.module.resource.bean.requestbody.CourseBoutiqueListBody;
import net.cylalix.app.eyu.recast.module.resource.bean.requestbody.MoveCloudBody;
import net.cylalix.app.eyu.recast.module.resource.bean.responsebody.BaseResponseResult;
import net.cylalix.app.eyu.recast.module.resource.bean.responsebody.ChapterListResult;
import net.cylalix.app.eyu.recast.module.resource.bean.responsebody.CloudListResult;
import net.cylalix.app.eyu.recast.module.resource.bean.responsebody.CourseBoutiqueListResult;

import retrofit2.http.Body;
import retrofit2.http.POST;

/** The textbook resource centre (HttpActions.COURSE_CENTER). */
public interface CourseCenterService {
    /**
     * Takes a map, so no request class fixes its parameters.
     */
    @POST("coursecenter/chapters")
    Flowable<ChapterListResult> chapters(@Body Map<String, Object> body);

    @POST("coursecenter/courseBoutiqueList")
    Flowable<CourseBoutiqueListResult> courseBoutiqueList(@Body CourseBoutiqueListBody body);

    @POST("coursecenter/cloudList")
    Flowable<CloudListResult> cloudList(@Body CloudListBody body);

    @POST("coursecenter/moveCloud")
    Flowable<BaseResponseResult> moveCloud(@Body MoveCloudBody body);

    @POST("coursecenter/cloudUpload3")
    Flowable<BaseResponseResult> cloudUpload3(@Body CloudUploadBody body);

    /**
     * Collecting returns only BaseResponseResult, so callers learn success or failure but get no
     * item back.
     */
    @POST("coursecenter/collectionRes")
    Flowable<BaseResponseResult> collectionRes(@Body CollectionResBody body);
}

package net.cylalix.app.eyu.recast.module.api;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Class management on the user's aamif server: the params map is sent as a JSON body.
 */
public interface ClassInfoService {

    /** Creates a class (groupName, groupMasterId, belongOrgaId, ...); answers result/desc. */
    @POST("aamif/class/createClass")
    Flowable<ResponseBody> createClass(@Body Map<String, Object> params);
}

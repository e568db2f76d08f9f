package net.cylalix.app.eyu.recast.module.api;

import io.reactivex.Flowable;

import java.util.Map;

import net.cylalix.app.eyu.ui.classinfo.bean.StudentLinkInfoResp;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Choosing people on the user's aamif server: the params map is sent as a JSON body.
 */
public interface ChooseApi {

    /** The members of a class (groupId, type "0" students, start, end) with the people linked to each. */
    @POST("aamif/choose/studentLinkInfo")
    Flowable<StudentLinkInfoResp> getStudentLinkInfo(@Body Map<String, Object> params);
}

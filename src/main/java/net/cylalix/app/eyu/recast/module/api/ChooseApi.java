package net.cylalix.app.eyu.recast.module.api;

import io.reactivex.Flowable;

import java.util.Map;

import net.cylalix.app.eyu.ui.app.beans.DeptResp;
import net.cylalix.app.eyu.ui.app.beans.MemberResp;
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

    /** The sub-departments of a department (orgaId, pathLength, deptId) with their member counts. */
    @POST("aamif/choose/deptList")
    Flowable<DeptResp> getDeptList(@Body Map<String, Object> params);

    /** A department's own members (orgaId, deptId, start, end), under memberInfo. */
    @POST("aamif/choose/userList")
    Flowable<MemberResp> getUserList(@Body Map<String, Object> params);

    /** Everyone in the departments (orgaId, deptIds) and their sub-departments, once each. */
    @POST("aamif/choose/allUserList")
    Flowable<MemberResp> getAllUserList(@Body Map<String, Object> params);
}

/*
 * Retrofit service declaring the HTTP endpoints for user lookups, message lists and read state,
 * leave messages, usage statistics and discussion-group management. Each call returns an RxJava
 * Flowable. Most yield the raw ResponseBody for the caller to parse, while the class-auth queries
 * and changeAuth are converted straight into response beans by the converter registered with
 * Retrofit. POST bodies are HashMaps serialized by that converter. Relative paths resolve against
 * the Retrofit base URL, while @Url methods take a full address from the caller.
 */
package net.cylalix.app.eyu.tim.api;

import io.reactivex.Flowable;

import java.util.HashMap;

import net.cylalix.app.eyu.ui.classinfo.bean.BatchClassAuthResp;
import net.cylalix.app.eyu.ui.classinfo.bean.GroupInfoResp;
import net.cylalix.app.eyu.ui.classinfo.bean.QueryAuthResp;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ITimService {
    String appId = "YOUR_APP_ID";
    String keyInfo = "YOUR_KEY_INFO";


    /**
     * Kept as a String so the leading zeros survive; as a number this code would read as 0.
     */
    String RESPONSE_OK = "000000";

    /**
     * Both values become query parameters, and Retrofit leaves out a query parameter whose value
     * is null.
     */
    @GET("dataService/getUserInfoById.action")
    Flowable<ResponseBody> getOtherUserInfoById(@Query("personId") String personId, @Query("platformCode") String platformCode);

    /**
     * The whole address, query string included, comes from the caller and replaces the base URL
     * for this request.
     */
    @GET
    Flowable<ResponseBody> getUserInfoById(@Url String url);


    /**
     * A raw ResponseBody must be read or closed by the subscriber to release the connection.
     */
    @POST("contacts/tops")
    Flowable<ResponseBody> getRecommendContact(@Body HashMap<String, Object> params);

    @POST("messagelist/queryUserMessageList")
    Flowable<ResponseBody> queryMsgList(@Body HashMap<String, Object> params);

    @POST("message/getMessageInfo")
    Flowable<ResponseBody> getAltMsgList(@Body HashMap<String, Object> hashMap);

    @POST("message/getMessageSaveAndForWard")
    Flowable<ResponseBody> sendAltMsg(@Body HashMap<String, Object> params);


    /**
     * This is separate from setListMsgRead, which posts to the message-list path instead.
     */
    @POST("message/modifyMessageStatus")
    Flowable<ResponseBody> setMessageRead(@Body HashMap<String, Object> params);


    @POST("apigateway/getAccessToken")
    Flowable<ResponseBody> getMsgV2Token(@Body HashMap<String, Object> params);

    /**
     * Relative paths like this one have no leading slash, so they append to the base URL's path,
     * which Retrofit requires to end with a slash.
     */
    @POST("aamif/rest/users/get")
    Flowable<ResponseBody> getUserInfoList(@Body HashMap<String, Object> params);


    //获取IdentityAndUserSig
    @GET
    Flowable<ResponseBody> getIdentityAndUserSig(@Url String versionUrl);

    @POST("messagelist/reportIsRead")
    Flowable<ResponseBody> setListMsgRead(@Body HashMap<String, Object> params);

    @POST("discussion/owner/query/msgtime")
    Flowable<ResponseBody> queryMsgTime(@Body HashMap<String, Object> hashMap);

    /**
     * Posts the body to whatever address the caller passes in url rather than to a fixed path.
     */
    @POST
    Flowable<ResponseBody> confirmNotice(@Body HashMap<String, Object> hashMap, @Url String url);

    @POST("eduopen/discussion/nodisturbing/getNoDisturbingOrMsgTypeList")
    Flowable<ResponseBody> getMessageDisturbOrTopStatus(@Body HashMap<String, Object> hashMap);


    @POST("eduopen/discussion/nodisturbing/toggleNoDisturbingOrMsgTop")
    Flowable<ResponseBody> setMessageDisturbOrTop(@Body HashMap<String, Object> hashMap);

    //新增留言消息和获取留言消息接口
    //留言消息列表
    @POST("customerservice/remainMessage/getRemainMsgList")
    Flowable<ResponseBody> getLeaveMsgList(@Body HashMap<String, Object> params);

    //留言消息列表的消息的已读状态
    @POST("customerservice/readStatus/getReadStatus")
    Flowable<ResponseBody> getReadStatus(@Body HashMap<String, Object>  params);

    //创建留言
    @POST("customerservice/remainMessage/ctSendRemainMessage")
    Flowable<ResponseBody> sendLeaveMsg(@Body HashMap<String, Object> params);

    //获取最新留言
    @POST("customerservice/remainMessage/getLatestRemainMessage")
    Flowable<ResponseBody> getLastLeaveMsg(@Body HashMap<String, Object>  params);

    //查询运营数据
    @POST("statistics/discussion/collect/view")
    Flowable<ResponseBody> view(@Body HashMap<String, Object> hashMap);

    /**
     * Unlike its neighbours, this takes any Map, so callers may pass a map other than a HashMap.
     */
    @POST("statistics/discussion/collect/comment")
    Flowable<ResponseBody> comment(@Body java.util.Map<String, Object> hashMap);

    @POST("statistics/discussion/collect/commentSendInTime")
    Flowable<ResponseBody> commentSingle(@Body HashMap<String, Object> hashMap);

    @POST("worktime/search")
    Flowable<ResponseBody> queryWorkTime(@Body HashMap<String, Object> hashMap);


    /**
     * As with the other POST calls, the params map supplies every request field; the interface
     * itself adds none.
     */
    @POST("task/query/have/record/today")
    Flowable<ResponseBody> batchPunchInList(@Body HashMap<String, Object> params);

    /**
     * 查询班群讨论权限
     */
    @POST("ms/discussion/queryClassAuth")
    Flowable<QueryAuthResp> queryClassAuth(@Body HashMap<String, Object> hashMap);

    /**
     * 查询整个班群的讨论权限
     */
    @POST("ms/discussion/batchQueryClassAuth")
    Flowable<BatchClassAuthResp> batchQueryClassAuth(@Body HashMap<String, Object> hashMap);

    /**
     * 获取讨论列表
     */
    @POST("ms/discussion/queryDiscussionList")
    Flowable<ResponseBody> queryDiscussionList(@Body HashMap<String, Object> hashMap);

    /**
     * 查看讨论区群详情
     */
    @POST("ms/discussion/discussionView")
    Flowable<ResponseBody> getDiscussionList(@Body HashMap<String, Object> hashMap);

    /**
     * 开启讨论区
     */
    @POST("ms/discussion/openMessageFree")
    Flowable<ResponseBody> openMessageFree(@Body HashMap<String, Object> hashMap);

    /**
     * 暂停讨论区
     */
    @POST("ms/discussion/pauseDiscussion")
    Flowable<ResponseBody> pauseDiscussion(@Body HashMap<String, Object> hashMap);

    /**
     * 学生退出讨论区
     */
    @POST("ms/discussion/quitDiscussion")
    Flowable<ResponseBody> quitDiscussion(@Body HashMap<String, Object> hashMap);

    /**
     * 老师解散讨论组
     */
    @POST("ms/discussion/dismissDiscussion")
    Flowable<ResponseBody> dismissDiscussion(@Body HashMap<String, Object> hashMap);

    /**
     * 刷新讨论组使用时长
     */
    @POST("ms/discussion/reSettingDiscussionEndTime")
    Flowable<ResponseBody> setEndTime(@Body HashMap<String, Object> hashMap);

    /**
     * 重启一个讨论组
     */
    @POST("ms/discussion/reSettingOpenDiscussion")
    Flowable<ResponseBody> reSettingOpenDiscussion(@Body HashMap<String, Object> hashMap);


    /**
     * 校本汇总数据 批量查询讨论组评论数 访问数
     */
    @POST("ms/discussion/statistics/batch/query/comment/view")
    Flowable<ResponseBody> queryCommentAndView(@Body HashMap<String, Object> hashMap);

    /**
     * 删除收藏
     */
    @POST("ms/discussion/chatGroupManager/delCollectGroup")
    Flowable<ResponseBody> deleteCollectGroup(@Body HashMap<String, Object> hashMap);

    /**
     * 查询收藏讨论组列表
     */
    @POST("ms/discussion/chatGroupManager/getChatGroupList")
    Flowable<ResponseBody> queryGroupCollectList(@Body HashMap<String, Object> hashMap);

    /**
     * 添加收藏讨论组
     */
    @POST("ms/discussion/chatGroupManager/collectChatGroup")
    Flowable<ResponseBody> addGroupCollect(@Body HashMap<String, Object> hashMap);

    /**
     * 查询已参与人群
     */
    @POST("ms/discussion/queryHaveRecordPersonList")
    Flowable<ResponseBody> queryLookAndSpeakPerson(@Body HashMap<String, Object> hashMap);

    /**
     * 修改 讨论组权限
     */
    @POST("ms/discussion/changeAuth")
    Flowable<GroupInfoResp> changeAuth(@Body HashMap<String, Object> hashMap);
}

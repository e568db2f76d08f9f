/*
 * Retrofit interface for approval to-dos. Each call POSTs its params bean as the request body and
 * emits the server's reply, parsed into the named bean, on an RxJava Flowable.
 */
package net.cylalix.app.eyu.recast.module.api;

import io.reactivex.Flowable;

import net.cylalix.app.eyu.ui.tabspec.bean.CommonBean;
import net.cylalix.app.eyu.ui.work.bean.NeedDealDoParamsBean;
import net.cylalix.app.eyu.ui.work.bean.NeedDealParamsBean;
import net.cylalix.app.eyu.ui.work.bean.NeedDealResultBean;

import retrofit2.http.Body;
import retrofit2.http.POST;

/** The approvals' to-dos (待办): the list, and agreeing or refusing one. */
public interface NeedDealService {

    @POST("backlog/getBackLogList")
    Flowable<NeedDealResultBean> getBackLogList(@Body NeedDealParamsBean params);

    /**
     * Acts on one to-do. The reply is the shared CommonBean rather than an updated list.
     */
    @POST("backlog/deal")
    Flowable<CommonBean> deal(@Body NeedDealDoParamsBean params);
}

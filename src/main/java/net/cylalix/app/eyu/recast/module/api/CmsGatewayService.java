/*
 * Declares the Retrofit endpoints of the net-disk gateway. Each method POSTs its argument as the
 * request body to a path under the base URL and returns a Flowable of the parsed answer. Creating
 * a disk, querying resources and creating a catalog return typed results, while moving and
 * deleting return only BaseResponseResult.
 */
package net.cylalix.app.eyu.recast.module.api;

import java.util.Map;

import io.reactivex.Flowable;

import net.cylalix.app.eyu.recast.module.resource.bean.requestbody.CreateNetdiskBody;
import net.cylalix.app.eyu.recast.module.resource.bean.requestbody.DelDiskResBody;
import net.cylalix.app.eyu.recast.module.resource.bean.requestbody.MoveFilesBody;
import net.cylalix.app.eyu.recast.module.resource.bean.requestbody.QueryDiskResourceBody;
import net.cylalix.app.eyu.recast.module.resource.bean.requestbody.RemoveCatalogBody;
import net.cylalix.app.eyu.recast.module.resource.bean.responsebody.BaseResponseResult;
import net.cylalix.app.eyu.recast.module.resource.bean.responsebody.CreateNetdiskResult;
import net.cylalix.app.eyu.recast.module.resource.bean.responsebody.QueryDiskResourceResult;
import net.cylalix.app.eyu.ui.classinfo.bean.ClassFileReq;
import net.cylalix.app.eyu.ui.classinfo.bean.ClassFileResp;

import retrofit2.http.Body;
import retrofit2.http.POST;

/** The net-disk gateway (HttpActions.NETDISK_CMS_GATEWAY). */
public interface CmsGatewayService {
    @POST("cmsgateway/netdisk/createNetdisk")
    Flowable<CreateNetdiskResult> createNetdisk(@Body CreateNetdiskBody body);

    @POST("cmsgateway/netdisk/queryDiskResource")
    Flowable<QueryDiskResourceResult> queryDiskResource(@Body QueryDiskResourceBody body);

    /**
     * Takes a free-form map instead of a request class, yet its answer is parsed as
     * QueryDiskResourceResult.
     */
    @POST("cmsgateway/netdisk/createCatalog")
    Flowable<QueryDiskResourceResult> createCatalog(@Body Map<String, Object> body);

    @POST("cmsgateway/netdisk/moveFiles")
    Flowable<BaseResponseResult> moveFiles(@Body MoveFilesBody body);

    @POST("cmsgateway/netdisk/delDiskRes")
    Flowable<BaseResponseResult> delDiskRes(@Body DelDiskResBody body);

    @POST("cmsgateway/netdisk/removeCatalog")
    Flowable<BaseResponseResult> removeCatalog(@Body RemoveCatalogBody body);

    /**
     * Uses the classfile path instead of netdisk, and its request and answer types come from the
     * class-info package.
     */
    @POST("cmsgateway/classfile/queryClassResource")
    Flowable<ClassFileResp> queryClassResource(@Body ClassFileReq body);

    /**
     * Also takes a map, so its field names are not checked at compile time.
     */
    @POST("cmsgateway/netdisk/delClassDiskRes")
    Flowable<BaseResponseResult> delClassDiskRes(@Body Map<String, Object> body);
}

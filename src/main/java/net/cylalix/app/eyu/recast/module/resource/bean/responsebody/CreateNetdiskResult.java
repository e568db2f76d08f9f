/*
 * Response carrying only the inherited status fields, with no data.
 */
package net.cylalix.app.eyu.recast.module.resource.bean.responsebody;

public class CreateNetdiskResult extends BaseResponseResult {
}

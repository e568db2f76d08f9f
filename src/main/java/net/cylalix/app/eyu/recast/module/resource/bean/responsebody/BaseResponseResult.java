/*
 * Status fields shared by the responses in this package, which extend this class.
 */
package net.cylalix.app.eyu.recast.module.resource.bean.responsebody;

/** result "000000" = success; resultDesc (or desc) tells why not. */
public class BaseResponseResult {
    protected String result;
    protected String resultDesc;
    protected String desc;

    public String getResult() { return result; }
    /**
     * Falls back to desc when resultDesc is null, while getDesc falls back the other way, so
     * either getter returns whichever message the server filled.
     */
    public String getResultDesc() { return resultDesc != null ? resultDesc : desc; }
    public String getDesc() { return desc != null ? desc : resultDesc; }
}

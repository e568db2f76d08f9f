/*
 * An immutable request holder of four values set once in the constructor: login platform code,
 * platform code, person id and organisation id. It has no getters or setters.
 */
package net.cylalix.app.eyu.ui.work.bean;

/** Asks for the person's to-dos. */
public class NeedDealParamsBean {
    private final String loginPlatformCode;
    private final String platformCode;
    private final String personId;
    private final String orgId;

    public NeedDealParamsBean(String loginPlatformCode, String platformCode, String personId, String orgId) {
        this.loginPlatformCode = loginPlatformCode;
        this.platformCode = platformCode;
        this.personId = personId;
        this.orgId = orgId;
    }
}

/*
 * A request holder for acting on one to-do. Its fields can only be written, one setter each, and
 * are never read in this class. Their names match BacklogListBean's ids and platform codes,
 * FromPersonBean's personId and orgaId, and BacklogBean's actionId.
 */
package net.cylalix.app.eyu.ui.work.bean;

/** Deals with a to-do: operateType "y" agrees, "n" refuses. */
public class NeedDealDoParamsBean {
    private String backlogId;
    private String businessId;
    private String loginplatformcode;
    private String platformcode;
    private String personId;
    private String orgaId;
    private String actionId;
    /**
     * Takes the choice for this to-do; any value not set stays null.
     */
    private String operateType;

    public void setBacklogId(String backlogId) {
        this.backlogId = backlogId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setLoginplatformcode(String loginplatformcode) {
        this.loginplatformcode = loginplatformcode;
    }

    public void setPlatformcode(String platformcode) {
        this.platformcode = platformcode;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public void setOrgaId(String orgaId) {
        this.orgaId = orgaId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public void setOperateType(String operateType) {
        this.operateType = operateType;
    }
}

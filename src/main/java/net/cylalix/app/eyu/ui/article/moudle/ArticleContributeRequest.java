/*
 * Write-only body of ArticleService.columnList: every field has a setter and none has a getter, so
 * the class only carries values out, and any field not set is sent as its default (null, or 0 for
 * step). Nothing here checks that type and typeid agree.
 */
package net.cylalix.app.eyu.ui.article.moudle;

/**
 * Body of the column list request: who asks, and for a class or a school (type, typeid).
 */
public class ArticleContributeRequest {
    private int step;
    private String access_token;
    private String userid;
    private String username;
    private String usertype;
    private String organizationid;
    private String organizationname;
    private String type;
    private String typeid;

    public void setStep(int step) {
        this.step = step;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }

    public void setOrganizationid(String organizationid) {
        this.organizationid = organizationid;
    }

    public void setOrganizationname(String organizationname) {
        this.organizationname = organizationname;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }
}

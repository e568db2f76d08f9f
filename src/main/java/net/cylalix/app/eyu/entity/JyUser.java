package net.cylalix.app.eyu.entity;

import java.io.Serializable;

/**
 * The logged-in user as the server's login answer gives it (field names are the answer's keys).
 * EyuApplication keeps it in the file "eyu.user" (saveObject/readObject).
 */
public class JyUser implements Serializable {
    private static final long serialVersionUID = 1L;

    private String personid;
    private String loginPlatformCode;
    private String platformCode;
    /** Per-user service base URLs. */
    private String cmsFtUrl;
    private String cmsGatewayUrl;
    private String spaceUrl;
    private String amsUrl;

    public String getPersonid() {
        return personid;
    }

    public String getLoginPlatformCode() {
        return loginPlatformCode;
    }

    public String getPlatformCode() {
        return platformCode;
    }

    public String getCmsFtUrl() {
        return cmsFtUrl;
    }

    public String getCmsGatewayUrl() {
        return cmsGatewayUrl;
    }

    public String getSpaceUrl() {
        return spaceUrl;
    }

    public String getAmsUrl() {
        return amsUrl;
    }

    private String name;
    private String usertype;
    private String orgid;
    private String organame;
    private String classid;
    /** The user's classes as the login answer gives them: a JSON array of {classId, className}. */
    private String classEntitys;

    public String getName() {
        return name;
    }

    public String getUsertype() {
        return usertype;
    }

    public String getOrgid() {
        return orgid;
    }

    public String getOrganame() {
        return organame;
    }

    public String getClassid() {
        return classid;
    }

    public String getClassEntitys() {
        return classEntitys;
    }
}

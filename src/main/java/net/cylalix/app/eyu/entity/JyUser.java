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
    private String name;
    private String usertype;
    private String susertype;
    private String orgid;
    private String msconfig;
    private String childs;
    private boolean childIsSelect;
    private String areaCode;
    private String cityCode;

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

    public String getName() {
        return name;
    }

    /** The type code: 0 student, 1 teacher, 2 parent, 100 manager (UserType). */
    public String getUsertype() {
        return usertype;
    }

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }

    public String getSusertype() {
        return susertype;
    }

    public String getOrgid() {
        return orgid;
    }

    /** Feature switches, one character each ("1" = on). */
    public String getMsconfig() {
        return msconfig;
    }

    /** A parent's children: a JSON array of users. */
    public String getChilds() {
        return childs;
    }

    public boolean isChildIsSelect() {
        return childIsSelect;
    }

    public void setPlatformCode(String platformCode) {
        this.platformCode = platformCode;
    }

    public void setLoginPlatformCode(String loginPlatformCode) {
        this.loginPlatformCode = loginPlatformCode;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public boolean isParent() {
        return "2".equals(usertype);
    }

    /** A user of no school ("散户"). */
    public boolean isRetailUser() {
        return orgid == null || orgid.isEmpty();
    }
}

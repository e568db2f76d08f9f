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
    private String usessionid;
    private String onlinecsUrl;
    /** Upload targets chosen by the login answer ("1" = the Baidu cloud store, else the CMS). */
    private String netDiskUseBaiduCloud;
    private String universalUploadBaiduCloud;
    private String workUseBaiduCloud;
    /** "1" when the user's province opens its resource library. */
    private String openProvincialResources;

    public String getName() {
        return name;
    }

    public String getUsertype() {
        return usertype;
    }

    public String getOrgid() {
        return orgid;
    }

    public String getUsessionid() {
        return usessionid;
    }

    public String getOnlinecsUrl() {
        return onlinecsUrl;
    }

    public boolean isNetDiskUseBaiduCloud() {
        return "1".equals(netDiskUseBaiduCloud);
    }

    public boolean isUniversalUploadBaiduCloud() {
        return "1".equals(universalUploadBaiduCloud);
    }

    public boolean isWorkUseBaiduCloud() {
        return "1".equals(workUseBaiduCloud);
    }

    public boolean isOpenProvincialResources() {
        return "1".equals(openProvincialResources);
    }
}

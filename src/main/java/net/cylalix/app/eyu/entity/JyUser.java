package net.cylalix.app.eyu.entity;

import com.google.gson.Gson;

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

    /** Fields of the login answer read by the contacts and class screens. */
    private String name;
    private String mobnum;
    private String usertype;
    private String orgid;
    private String organame;
    private String aamifUrl;
    private String usessionid;

    public String getName() {
        return name;
    }

    public String getMobnum() {
        return mobnum;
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

    public String getAamifUrl() {
        return aamifUrl;
    }

    public String getUsessionid() {
        return usessionid;
    }

    private boolean netDiskUseBaiduCloud;

    /** Whether the user's net-disk files go to the cloud store rather than the CMS file store. */
    public boolean isNetDiskUseBaiduCloud() {
        return netDiskUseBaiduCloud;
    }

    /** The person's sex ("1" male, "2" female) and account, on a contact's card. */
    private String gender;
    private String account;
    /** The classes the person belongs to, on a contact's card. */
    private String classname;

    public String getGender() {
        return gender;
    }

    public String getAccount() {
        return account;
    }

    public String getClassname() {
        return classname;
    }

    /** The login answer's result code ("000000": logged in). */
    private String result;

    public String getResult() {
        return result;
    }

    /** The user of a login answer; null when the text is not one. */
    public static JyUser parseJSON(String json) {
        try {
            return new Gson().fromJson(json, JyUser.class);
        } catch (RuntimeException e) {
            return null;
        }
    }
}

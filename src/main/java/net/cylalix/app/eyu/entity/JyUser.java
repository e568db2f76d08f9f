package net.cylalix.app.eyu.entity;

import java.io.Serializable;
import java.util.List;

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

    // Message centre (login answer keys): the user's type, school, name, classes and groups, and
    // the message-centre base URL.
    private String usertype;
    private String orgid;
    private String name;
    private String msgcenterV2Url;
    private List<ClassEntity> classEntitys;
    private List<NewGroupsBean> newGroupsBeans;

    public String getUsertype() {
        return usertype;
    }

    public String getOrgid() {
        return orgid;
    }

    public String getName() {
        return name;
    }

    public String getMsgcenterV2Url() {
        return msgcenterV2Url;
    }

    public List<ClassEntity> getClassEntities() {
        return classEntitys;
    }

    public List<NewGroupsBean> getNewGroupsBeans() {
        return newGroupsBeans;
    }

    // Message tab: the account, session, school name, phone, linked children (JSON, parents),
    // verification state, and the account server's base URL.
    private String account;
    private String usessionid;
    private String organame;
    private String mobnum;
    private String childs;
    private String userstatus;
    private String comeFrom;
    private String aamifUrl;
    private String onlinecsUrl;

    public String getAccount() {
        return account;
    }

    public String getUsessionid() {
        return usessionid;
    }

    public String getOrganame() {
        return organame;
    }

    public String getMobnum() {
        return mobnum;
    }

    public String getChilds() {
        return childs;
    }

    public String getUserstatus() {
        return userstatus;
    }

    public String getComeFrom() {
        return comeFrom;
    }

    public String getAamifUrl() {
        return aamifUrl;
    }

    public String getOnlinecsUrl() {
        return onlinecsUrl;
    }

    /** A user of no school (registered alone). */
    public boolean isRetailUser() {
        return orgid == null || orgid.isEmpty();
    }
}

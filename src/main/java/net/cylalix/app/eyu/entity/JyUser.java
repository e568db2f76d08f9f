package net.cylalix.app.eyu.entity;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.Serializable;
import java.util.List;

/**
 * The logged-in user as the server's login answer gives it (field names are the answer's keys).
 * EyuApplication keeps it in the file "eyu.user" (saveObject/readObject).
 */
public class JyUser implements Serializable {
    private static final long serialVersionUID = 1L;

    private String result;
    private String personid;
    private String loginPlatformCode;
    private String platformCode;
    private String account;
    private String name;
    private String mobnum;
    /** The person's sex ("1" male, "2" female), on a contact's card. */
    private String gender;
    /** "1" teacher, "0" student, "2" parent, "100" manager (see UserType). */
    private String usertype;
    private String usessionid;
    private String orgid;
    private String organame;
    private String areaCode;
    private String classid;
    private String classname;
    /** The user's classes as JSON text: an array of {classId, className} (ClassEntitysManager reads it). */
    private String classEntitys;
    private String grade;
    private String gradeList;
    /** The user's classes as a list (the message centre and the scanner read and add to it). */
    private List<ClassEntity> classEntities;
    private List<NewGroupsBean> newGroupsBeans;
    /** Per-user service base URLs. */
    private String cmsFtUrl;
    private String cmsGatewayUrl;
    private String spaceUrl;
    private String amsUrl;
    private String aamifUrl;
    private String msgcenterV2Url;
    private boolean netDiskUseBaiduCloud;

    /** The user of a login answer (its keys are the field names), or null when it is no JSON object. */
    public static JyUser parseJSON(String json) {
        try {
            return new Gson().fromJson(json, JyUser.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public String getResult() {
        return result;
    }

    public String getPersonid() {
        return personid;
    }

    public String getLoginPlatformCode() {
        return loginPlatformCode;
    }

    public String getPlatformCode() {
        return platformCode;
    }

    public String getAccount() {
        return account;
    }

    public String getName() {
        return name;
    }

    public String getMobnum() {
        return mobnum;
    }

    public String getGender() {
        return gender;
    }

    public String getUsertype() {
        return usertype;
    }

    public String getUsessionid() {
        return usessionid;
    }

    public String getOrgid() {
        return orgid;
    }

    public void setOrgid(String orgid) {
        this.orgid = orgid;
    }

    public String getOrganame() {
        return organame;
    }

    public void setOrganame(String organame) {
        this.organame = organame;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getClassid() {
        return classid;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public String getClassEntitys() {
        return classEntitys;
    }

    public void setClassEntitys(String classEntitys) {
        this.classEntitys = classEntitys;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setGradeList(String gradeList) {
        this.gradeList = gradeList;
    }

    public List<ClassEntity> getClassEntities() {
        return classEntities;
    }

    public void setClassEntities(List<ClassEntity> classEntities) {
        this.classEntities = classEntities;
    }

    public List<NewGroupsBean> getNewGroupsBeans() {
        return newGroupsBeans;
    }

    public void setNewGroupsBeans(List<NewGroupsBean> newGroupsBeans) {
        this.newGroupsBeans = newGroupsBeans;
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

    public String getAamifUrl() {
        return aamifUrl;
    }

    public String getMsgcenterV2Url() {
        return msgcenterV2Url;
    }

    /** Whether the user's net-disk files go to the cloud store rather than the CMS file store. */
    public boolean isNetDiskUseBaiduCloud() {
        return netDiskUseBaiduCloud;
    }

    // Message tab: linked children (JSON, parents), verification state, where the user came from,
    // and the customer-service base URL.
    private String childs;
    private String userstatus;
    private String comeFrom;
    private String onlinecsUrl;

    public String getChilds() {
        return childs;
    }

    public String getUserstatus() {
        return userstatus;
    }

    public String getComeFrom() {
        return comeFrom;
    }

    public String getOnlinecsUrl() {
        return onlinecsUrl;
    }

    /** A user of no school (registered alone). */
    public boolean isRetailUser() {
        return orgid == null || orgid.isEmpty();
    }

    // Me tab: the user's sub-type, feature switches, whether a parent has chosen a child, the city.
    private String susertype;
    private String msconfig;
    private boolean childIsSelect;
    private String cityCode;

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }

    public String getSusertype() {
        return susertype;
    }

    /** Feature switches, one character each ("1" = on). */
    public String getMsconfig() {
        return msconfig;
    }

    public boolean isChildIsSelect() {
        return childIsSelect;
    }

    public void setChildIsSelect(boolean childIsSelect) {
        this.childIsSelect = childIsSelect;
    }

    /** The child a parent looks at, and the parent's children (JSON). */
    private String childId;

    public String getChildId() {
        return childId;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public void setChilds(String childs) {
        this.childs = childs;
    }

    /** The administrative level of an admin user (1 province or city, 2 area, 3 school) and its area's name. */
    private int level;
    private String areaName;
    /** The school job (post) of the user, as the school's roles number them. */
    private int roleSchoolJobs;

    public int getLevel() {
        return level;
    }

    public String getAreaName() {
        return areaName;
    }

    public int getRoleSchoolJobs() {
        return roleSchoolJobs;
    }

    public void setRoleSchoolJobs(int roleSchoolJobs) {
        this.roleSchoolJobs = roleSchoolJobs;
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

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public boolean isParent() {
        return "2".equals(usertype);
    }

    // Where uploads go: "1" when the user's big uploads / homework files use the cloud object store; "1"
    // when the user's province opens its resource library.
    private String universalUploadBaiduCloud;
    private String workUseBaiduCloud;
    private String openProvincialResources;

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

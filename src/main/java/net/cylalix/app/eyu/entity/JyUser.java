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

    private String personid;
    private String loginPlatformCode;
    private String platformCode;
    private String account;
    /** "1" teacher, "0" student, "2" parent, "100" manager (see UserType). */
    private String usertype;
    private String orgid;
    private String usessionid;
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

    private String result;
    private String account;
    private String name;
    /** The type code, see UserType. */
    private String usertype;
    private String usessionid;
    private String aamifUrl;
    private String orgid;
    private String organame;
    private String areaCode;
    private String classid;
    private String classname;
    private String classEntitys;
    private String grade;
    private String gradeList;
    private List<ClassEntity> classEntities;
    private List<NewGroupsBean> newGroupsBeans;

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

    public String getAccount() {
        return account;
    }
    /** Fields of the login answer read by the contacts and class screens. */
    private String name;
    private String mobnum;
    private String usertype;
    private String orgid;
    private String organame;
    private String aamifUrl;
    private String usessionid;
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

    // Message centre (login answer keys): the user's type, school, name, classes and groups, and
    // the message-centre base URL.
    private String usertype;
    private String orgid;
    private String name;
    private String msgcenterV2Url;
    private List<ClassEntity> classEntitys;
    private List<NewGroupsBean> newGroupsBeans;
    public String getMobnum() {
        return mobnum;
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
    public String getUsessionid() {
        return usessionid;
    public String getOrganame() {
        return organame;
    }

    public String getAamifUrl() {
        return aamifUrl;
    }

    public String getClassid() {
        return classid;
    }

    public void setOrgid(String orgid) {
        this.orgid = orgid;
    }

    public void setOrganame(String organame) {
        this.organame = organame;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }

    public void setClassname(String classname) {
        this.classname = classname;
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

    public void setNewGroupsBeans(List<NewGroupsBean> newGroupsBeans) {
        this.newGroupsBeans = newGroupsBeans;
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
    public String getClassEntitys() {
        return classEntitys;
    }
}

/*
 * Holds an administrative class's fields, read from one JSON object by paserBean; the getters only
 * return them.
 */
package net.cylalix.app.eyu.ui.classmanagement.bean;

import org.json.JSONObject;

/**
 * An administrative class as the server answers it for a class code.
 */
public class ClassmanagementJyUserBean {
    private String classid;
    private String classname;
    private String organame;
    private String orgaid;
    private String areaCode;
    private String grade;
    /**
     * Kept as raw text, not parsed into a list.
     */
    private String gradeList;
    private String classEntitys;

    /**
     * optString gives "" for a missing key and the text form of a non-string value. So no field is
     * ever null, and gradeList and classEntitys keep any nested JSON as a string.
     */
    public static ClassmanagementJyUserBean paserBean(JSONObject json) {
        ClassmanagementJyUserBean bean = new ClassmanagementJyUserBean();
        bean.classid = json.optString("classid");
        bean.classname = json.optString("classname");
        bean.organame = json.optString("organame");
        bean.orgaid = json.optString("orgaid");
        bean.areaCode = json.optString("areaCode");
        bean.grade = json.optString("grade");
        bean.gradeList = json.optString("gradeList");
        bean.classEntitys = json.optString("classEntitys");
        return bean;
    }

    public String getClassid() {
        return classid;
    }

    public String getClassname() {
        return classname;
    }

    public String getOrganame() {
        return organame;
    }

    public String getOrgaid() {
        return orgaid;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getGrade() {
        return grade;
    }

    public String getGradeList() {
        return gradeList;
    }

    public String getClassEntitys() {
        return classEntitys;
    }
}

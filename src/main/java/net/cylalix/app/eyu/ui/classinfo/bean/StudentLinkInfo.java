package net.cylalix.app.eyu.ui.classinfo.bean;

/**
 * A person linked to a class member (a student's parent), as the link-info answer gives it
 * (personid, name) and as the STUDENT_LINK_INFO table keeps it: _id = class id + member id + linked
 * person id, classId, userId (the member).
 */
public class StudentLinkInfo {
    public String _id;
    public String classId;
    public String userId;
    public String personid;
    public String name;

    public StudentLinkInfo() {
    }

    public String getName() {
        return name;
    }
}

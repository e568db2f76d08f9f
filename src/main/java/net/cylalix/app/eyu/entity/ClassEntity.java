package net.cylalix.app.eyu.entity;

import java.io.Serializable;

/**
 * A class the user belongs to, kept in the stored user (JyUser.classEntities).
 */
public class ClassEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String classId;
    private String className;
    private String classCode;
    private String grade;
    /**
     * On the class choose screen: a class (selectedType 0) or one of its member groups (its kind,
     * as the members' Contact.classType) named classSubName, and whether it is chosen whole.
     */
    public int selectedType;
    public String classSubName;
    public boolean isChoose;
    /** The class's avatar URL. */
    public String flagpic;

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }
}

package net.cylalix.app.eyu.entity;

import java.io.Serializable;

/**
 * One class of the logged-in user (login answer, JyUser.classEntitys).
 */
public class ClassEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String classId;
    private String className;
    /** The class's avatar URL. */
    public String flagpic;

    public String getClassId() {
        return classId;
    }

    public String getClassName() {
        return className;
    }
}

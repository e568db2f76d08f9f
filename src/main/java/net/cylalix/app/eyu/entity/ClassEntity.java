package net.cylalix.app.eyu.entity;

import java.io.Serializable;

/**
 * One class of the user (the login answer's classEntitys items).
 */
public class ClassEntity implements Serializable {
    private String classId;

    public String getClassId() {
        return classId;
    }
}

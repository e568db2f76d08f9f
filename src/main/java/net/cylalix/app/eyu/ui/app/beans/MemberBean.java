package net.cylalix.app.eyu.ui.app.beans;

import java.io.Serializable;

/** A member of a department: person id, name, user type, and memberType "1" for its manager. */
public class MemberBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public String personId;
    public String name;
    public String userType;
    public String memberType;
}

package net.cylalix.app.eyu.ui.app.beans;

import java.io.Serializable;

/**
 * A department of the organisation (DeptResp.deptList): its id, name, depth in the tree and
 * member count; isChecked marks it chosen as a whole on the choose screen.
 */
public class DeptBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public String deptId;
    public String name;
    public int pathLength;
    public int memberCount;
    public transient boolean isChecked;
}

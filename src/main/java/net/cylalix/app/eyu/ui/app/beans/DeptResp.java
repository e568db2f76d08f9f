package net.cylalix.app.eyu.ui.app.beans;

import java.io.Serializable;
import java.util.ArrayList;

/** The sub-departments of a department (aamif/choose/deptList), cached as an object file. */
public class DeptResp implements Serializable {
    private static final long serialVersionUID = 1L;

    public String retCode;
    public ArrayList<DeptBean> deptList;
}

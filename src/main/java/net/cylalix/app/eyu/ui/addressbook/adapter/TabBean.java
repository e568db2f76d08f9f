package net.cylalix.app.eyu.ui.addressbook.adapter;

import java.io.Serializable;

/** One level of the organisation path shown as a tab: the department's id, name and depth. */
public class TabBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public String detpId;
    public String name;
    public int pathLehth;
}

package net.cylalix.app.eyu.entity;

/** An organisation's tree as the older address book had it: its departments (deptType "2" a class). */
public class OrganizeBean {

    public static class DeptBean {
        public String deptType;
        public boolean isChecked;
    }
}

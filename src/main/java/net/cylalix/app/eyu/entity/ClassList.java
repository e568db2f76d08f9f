package net.cylalix.app.eyu.entity;

/** The user's classes as the older address book had them. */
public class ClassList {

    public static class ClassInfolist {
        public boolean isChecked;
    }
}

package net.cylalix.app.eyu.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.cylalix.app.eyu.db.Contact;

/**
 * The school address book (principals, teachers, other staff), cached in the file named
 * {@link #key}.
 */
public class ContactEducator implements Serializable {
    private static final long serialVersionUID = 1L;

    public static String key = "contact_educator";

    private List<Contact> mPrincipalList = new ArrayList<Contact>();
    private List<Contact> mTeacherList = new ArrayList<Contact>();
    private List<Contact> mOtherList = new ArrayList<Contact>();

    public List<Contact> getmPrincipalList() {
        return mPrincipalList;
    }

    public List<Contact> getmTeacherList() {
        return mTeacherList;
    }

    public List<Contact> getmOtherList() {
        return mOtherList;
    }
}

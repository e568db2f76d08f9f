/*
 * Holds the school address book as three contact lists that are serialized together, and supplies
 * the sort order for contacts grouped under index letters.
 */
package net.cylalix.app.eyu.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.cylalix.app.eyu.db.Contact;

/**
 * The school address book (principals, teachers, other staff), cached in the file named
 * {@link #key}.
 */
public class ContactEducator implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Public and not final, so any code can change the cache file name; the writer and the reader
     * must see the same value.
     */
    public static String key = "contact_educator";

    /** By index letter, "#" last, then by pinyin. */
    public static final Comparator<Contact> comparator = new Comparator<Contact>() {
        @Override
        public int compare(Contact a, Contact b) {
            // Mapping "#" to "~" puts it after every letter, because "~" sorts above all ASCII
            // letters, so "A" < "Z" < "~"; a null letter or pinyin becomes the text "null" rather
            // than failing.
            String za = "#".equals(a.getZimu()) ? "~" : String.valueOf(a.getZimu());
            String zb = "#".equals(b.getZimu()) ? "~" : String.valueOf(b.getZimu());
            int byLetter = za.compareTo(zb);
            return byLetter != 0 ? byLetter : String.valueOf(a.getPinYin()).compareTo(String.valueOf(b.getPinYin()));
        }
    };

    /**
     * Each list starts empty, so a fresh book never hands out null lists.
     */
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

package net.cylalix.app.eyu.db;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.ui.classinfo.bean.StudentLinkInfo;

/**
 * A person of the address book. Lists of contacts are cached in files (ContactClass,
 * ContactEducator), so the class is Serializable.
 */
public class Contact implements Serializable {
    private static final long serialVersionUID = 1L;

    private String personId;
    private String name;
    /** "friend" for a friend, else the kind of address-book entry. */
    private String type;
    private String loginPlatformCode;

    public Contact() {
    }

    public String getPersonId() {
        return personId;
    }

    public String getName() {
        return name;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLoginPlatformCode() {
        return loginPlatformCode;
    }

    private String userType;

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    /** Shown beside a teacher in the class member list (班主任 for the class's head teacher). */
    private String headUrl;

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    /** A person linked to a class member (type "2"), and the people linked to this member. */
    public boolean isLinkMember;
    public transient ArrayList<StudentLinkInfo> linkInfos;
    private String account;
    private String pinYin;
    private String zimu;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPinYin(String pinYin) {
        this.pinYin = pinYin;
    }

    public String getPinYin() {
        return pinYin;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    /** The people of the list once each (by person id), in their order. */
    public static ArrayList<Contact> removeDup(List<Contact> contacts) {
        ArrayList<Contact> once = new ArrayList<>();
        java.util.Set<String> seen = new java.util.HashSet<>();
        for (Contact contact : contacts) {
            if (seen.add(contact.getPersonId())) {
                once.add(contact);
            }
        }
        return once;
    }

    /** Takes the logged-in user out of a list of people. */
    public static void removeMe(ArrayList<Contact> contacts, JyUser me) {
        for (int i = contacts.size() - 1; i >= 0; i--) {
            if (me.getPersonid().equals(contacts.get(i).getPersonId())) {
                contacts.remove(i);
            }
        }
    }

    public String getZimu() {
        return zimu;
    }

    public void setZimu(String zimu) {
        this.zimu = zimu;
    }

    /**
     * The choose screens' state: ticked, locked (already in the group), the matched characters of
     * a search; the class the contact was listed under and its kind (99 the school's staff).
     */
    public boolean isChecked;
    public boolean unSelected;
    public transient ArrayList<Integer> matches;
    public String className;
    public int classType;
    /** "1" for a department's manager; selectedGroup marks a row that stands for a group. */
    public String memberType;
    public boolean selectedGroup;
    private String photo;

    /** Whether the contact created the group shown, and whether the contact stands for a group (1). */
    private boolean isCreater;
    private int isGroup;

    public void setIsCreater(boolean isCreater) {
        this.isCreater = isCreater;
    }

    public void setIsGroup(int isGroup) {
        this.isGroup = isGroup;
    }
}

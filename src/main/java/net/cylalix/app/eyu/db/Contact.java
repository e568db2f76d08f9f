package net.cylalix.app.eyu.db;

import java.io.Serializable;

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
}

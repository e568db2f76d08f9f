/*
 * Plain holder for one row of the USER table; UserDao copies each field to and from its column.
 */
package net.cylalix.app.eyu.db;

/**
 * Entity of table USER (greenDAO 2): a person known to the local address book.
 */
public class User {

    /**
     * Null until UserDao inserts the row and stores the new SQLite row id.
     */
    private Long id;
    private String personId;
    private String name;
    /** The group this row makes the person a member of. */
    private String groupId;
    /**
     * account and userType may be null; UserDao then leaves their columns NULL.
     */
    private String account;
    private String userType;

    public User() {
    }

    /**
     * Used by UserDao.readEntity, which then sets all six fields from the cursor, these three
     * included.
     */
    public User(Long id, String personId, String name) {
        this.id = id;
        this.personId = personId;
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}

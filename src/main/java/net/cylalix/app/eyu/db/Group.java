package net.cylalix.app.eyu.db;

/**
 * Entity of table GROUP_INFO (greenDAO 2): a chat group, or a person's chat settings row: members (person ids joined by ","), photo (a local file), admin 1 when the user manages it, state "1" when its messages are muted, isOpen 1 when the group is open.
 */
public class Group {

    private Long id;
    private String groupId;
    private String groupName;
    private String members;
    private String photo;
    private Integer admin;
    private String state;

    public Group() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getMembers() {
        return members;
    }

    public void setMembers(String members) {
        this.members = members;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public int getAdmin() {
        return admin == null ? 0 : admin;
    }

    public void setAdmin(Integer admin) {
        this.admin = admin;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /** Who created the group (person id or account), and 1 when the user keeps it as a frequent group. */
    private String createrId;
    private Integer often;

    public String getCreaterId() {
        return createrId;
    }

    public void setCreaterId(String createrId) {
        this.createrId = createrId;
    }

    public int getOften() {
        return often == null ? 0 : often;
    }

    public void setOften(Integer often) {
        this.often = often;
    }

    private int isOpen;

    public int getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }
}

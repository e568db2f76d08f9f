package net.cylalix.app.eyu.db;

/**
 * Entity of table GROUP_INFO (greenDAO 2): a chat group or a person's chat settings row (state "1": messages muted).
 */
public class Group {

    private Long id;
    private String groupId;
    private String groupName;
    private String state;

    public Group() {
    }

    public Group(Long id, String groupId, String groupName, String state) {
        this.id = id;
        this.groupId = groupId;
        this.groupName = groupName;
        this.state = state;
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

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}

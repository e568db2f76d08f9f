package net.cylalix.app.eyu.tim.timApp.model;

/**
 * EventBus event: a discussion's data changed (type "data_update_finish", "data_add_finish",
 * "data_delete_finish", "data_delete_finish2").
 */
public class NotifyBean {
    public String type;
    public String groupId;

    public NotifyBean(String type, String groupId) {
        this.type = type;
        this.groupId = groupId;
    }
}

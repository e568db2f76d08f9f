package net.cylalix.app.eyu.tim.timApp.model;

/** A discussion's new count (type 2: the members who have spoken), posted on the EventBus. */
public class ReadNumEvent {
    public String groupId;
    public int type;
    public int count;
}

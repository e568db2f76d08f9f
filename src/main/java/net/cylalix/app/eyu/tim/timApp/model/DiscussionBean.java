package net.cylalix.app.eyu.tim.timApp.model;

/** A discussion's own local row (table DISCUSSION_BEAN) by its IM group id; the settings delete it with the discussion. */
public class DiscussionBean {
    public Long id;
    public String groupId;
}

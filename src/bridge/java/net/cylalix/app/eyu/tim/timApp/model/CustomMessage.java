// Bridge: the first-commit CustomMessage (src/main/java, still excluded in the pom) is brought in by
// the group-chat branch (i6a); this file stands in for the members PushUtil calls until then (no
// custom message is made here: MessageFactory's bridge makes none) and is deleted when that branch lands.
package net.cylalix.app.eyu.tim.timApp.model;

public class CustomMessage extends Message {
    public enum Type {
        TYPING, PAUSE, SETTIME, OPENGROUP, DISCUSSIONLOOK, GROUP_NOTIFY, ORDINARYGROUP, WORK, CLASS, NOTICE_1, CREATE
    }

    private Type type;
    private String data;
    private String groupName;

    public Type getType() {
        return type;
    }

    public String getData() {
        return data;
    }

    public String getGroupName() {
        return groupName;
    }

    @Override
    public String getSummary() {
        return "";
    }
}

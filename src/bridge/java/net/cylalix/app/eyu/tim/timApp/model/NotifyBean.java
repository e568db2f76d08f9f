// Bridge: written for real by the message-tab branch (i5); stands in for the members the push
// redirect (HWPushCustomActivity) calls until then and is deleted when that branch lands.
package net.cylalix.app.eyu.tim.timApp.model;

/** EventBus event: a discussion's data changed. */
public class NotifyBean {
    public String type;
    public String groupId;

    public NotifyBean(String type, String groupId) {
        this.type = type;
        this.groupId = groupId;
    }
}

// Bridge: written for real by the group-chat branch (i6a); stands in for the members the message
// notifications (PushUtil) call until then and is deleted when that branch lands.
package net.cylalix.app.eyu.entity;

/** One record of a class. */
public class InteractiveClass {
    private String title;
    private String typeId;

    public String getTitle() {
        return title;
    }

    public String getTypeId() {
        return typeId;
    }
}

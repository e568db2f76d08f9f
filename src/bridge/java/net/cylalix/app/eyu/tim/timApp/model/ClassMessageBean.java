// Bridge: written for real by the message-tab branch (i5); stands in for the members the message
// notifications (PushUtil) call until then and is deleted when that branch lands.
package net.cylalix.app.eyu.tim.timApp.model;

/** A class discussion (an IM group), keyed by its discussion id. */
public class ClassMessageBean {
    public String discussionId;
    /** "1": muted. */
    public String disturb;
    /** "1": open to every member. */
    public String isOpenDiscussion;
    public String publishId;
    /** Kept in memory only by this bridge. */
    public int readNumber;
    public int lookNumber;
}

// Bridge: written for real by the group-chat branch (i6a); stands in for the members the message
// notifications (PushUtil) call until then and is deleted when that branch lands.
package net.cylalix.app.eyu.tim.timApp.model;

import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.utils.lib_mgson.MGson;

/** A work (practice) message's item, from the custom message's data. */
public class WorkMsgItem {
    public String title;
    public String desc;
    public String url;
    public String classid;

    public static WorkMsgItem convert(CustomMessage message, JyUser user) {
        try {
            return MGson.newGson().fromJson(message.getData(), WorkMsgItem.class);
        } catch (Exception e) {
            return null;
        }
    }
}

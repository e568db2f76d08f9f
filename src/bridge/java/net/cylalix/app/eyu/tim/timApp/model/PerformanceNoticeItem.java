// Bridge: written for real by the group-chat branch (i6a); stands in for the members the message
// notifications (PushUtil) call until then and is deleted when that branch lands.
package net.cylalix.app.eyu.tim.timApp.model;

import net.cylalix.app.eyu.utils.lib_mgson.MGson;

/** A score notice's item, from the custom message's data. */
public class PerformanceNoticeItem {
    public String scoreid;
    public String title;

    public static PerformanceNoticeItem convert(CustomMessage message) {
        try {
            return MGson.newGson().fromJson(message.getData(), PerformanceNoticeItem.class);
        } catch (Exception e) {
            return null;
        }
    }
}

// Bridge: written for real by the group-chat branch (i6a); stands in for the members the message
// notifications (PushUtil) call until then and is deleted when that branch lands.
package net.cylalix.app.eyu.tim.timApp.model;

import java.util.List;

import net.cylalix.app.eyu.entity.InteractiveClass;
import net.cylalix.app.eyu.utils.lib_mgson.MGson;

/** A class record message's item, from the custom message's data (kept whole in data). */
public class InteractiveClassItem {
    public List<InteractiveClass> msg;
    public String data;
    public String title;

    public static InteractiveClassItem convert(CustomMessage message) {
        try {
            InteractiveClassItem item = MGson.newGson().fromJson(message.getData(), InteractiveClassItem.class);
            item.data = message.getData();
            return item;
        } catch (Exception e) {
            return null;
        }
    }
}

package net.cylalix.app.eyu.tim.timApp.model;

import java.util.List;

import net.cylalix.app.eyu.entity.InteractiveClass;
import net.cylalix.app.eyu.utils.lib_mgson.MGson;

import org.json.JSONObject;

/**
 * A class record: the app's class message (userAction 9998, actionParam type 38) with its title and
 * records (msg); data keeps the actionParam itself, which the push redirect reads back as this item.
 */
public class InteractiveClassItem {
    public List<InteractiveClass> msg;
    public String title;
    public String data;

    /** The class record of a custom message, or null when it is not one. */
    public static InteractiveClassItem convert(CustomMessage message) {
        if (message.getType() != CustomMessage.Type.CLASS) {
            return null;
        }
        try {
            String param = new JSONObject(message.getData()).optString("actionParam");
            InteractiveClassItem item = MGson.newGson().fromJson(param, InteractiveClassItem.class);
            item.data = param;
            return item;
        } catch (Exception e) {
            return null;
        }
    }
}

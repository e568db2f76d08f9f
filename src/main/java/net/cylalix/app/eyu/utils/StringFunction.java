package net.cylalix.app.eyu.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Text helpers.
 */
public class StringFunction {

    /** The items of a comma-separated list (e.g. a group's member ids), trimmed, empty ones left out. */
    public static List<String> stringToArray(String text) {
        List<String> items = new ArrayList<String>();
        if (text != null) {
            for (String item : text.split(",")) {
                if (!item.trim().isEmpty()) {
                    items.add(item.trim());
                }
            }
        }
        return items;
    }
}

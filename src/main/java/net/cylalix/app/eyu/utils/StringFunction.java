package net.cylalix.app.eyu.utils;

import java.util.ArrayList;
import java.util.List;

/** Text helpers: checks on typed text and lists in text. */
public class StringFunction {

    /** A mainland mobile number: 11 digits starting 13-19. */
    public static boolean isPhoneValid(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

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

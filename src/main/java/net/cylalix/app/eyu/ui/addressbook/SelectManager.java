package net.cylalix.app.eyu.ui.addressbook;

import java.util.ArrayList;
import java.util.List;

import net.cylalix.app.eyu.db.Contact;

/**
 * The contacts chosen while picking people for a chat; cleared before a new choice starts.
 */
public class SelectManager {
    private static final List<Contact> SELECTED = new ArrayList<>();

    public static void clear() {
        SELECTED.clear();
    }
}

package net.cylalix.app.eyu.manager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import net.cylalix.app.eyu.db.Contact;

import org.json.JSONObject;

/**
 * The address book's server answers.
 */
public class AddressBookManager {

    /** The contacts of a "tops" answer (often-used contacts: personId, name), or an empty list. */
    public static ArrayList<Contact> paserOftenContactList(String result) throws Exception {
        String tops = new JSONObject(result).optString("tops", "[]");
        ArrayList<Contact> list = new Gson().fromJson(tops, new TypeToken<ArrayList<Contact>>() {
        }.getType());
        return list == null ? new ArrayList<Contact>() : list;
    }
}

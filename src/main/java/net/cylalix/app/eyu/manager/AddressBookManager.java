package net.cylalix.app.eyu.manager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.db.Contact;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.utils.HttpActions;

import org.json.JSONObject;

/**
 * The address book's server calls: the user's often-used contacts ("tops"); the answer's text goes
 * to OnEnd.
 */
public class AddressBookManager extends BaseWebLoadManager {

    public void getOftenContactList() {
        JyUser user = EyuApplication.I.getJyUser();
        Map<String, String> params = new HashMap<>();
        params.put("personId", user.getPersonid());
        params.put("loginPlatformCode", user.getLoginPlatformCode());
        startFormLoad(HttpActions.join(HttpActions.EDU_MESSAGER, "contacts/tops"), params);
    }

    /** The contacts of a "tops" answer (often-used contacts: personId, name), or an empty list. */
    public static ArrayList<Contact> paserOftenContactList(String result) throws Exception {
        String tops = new JSONObject(result).optString("tops", "[]");
        ArrayList<Contact> list = new Gson().fromJson(tops, new TypeToken<ArrayList<Contact>>() {
        }.getType());
        return list == null ? new ArrayList<Contact>() : list;
    }
}

package net.cylalix.app.eyu.manager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.db.Contact;
import net.cylalix.app.eyu.utils.HttpActions;

import org.json.JSONObject;

/** Searches the platform's people (personal spaces) by name, 25 a page; the answer's text goes to OnEnd. */
public class SearchStudioManager extends BaseWebLoadManager {

    public void searchSpaceList(String key, int pageNum) {
        Map<String, String> params = new HashMap<>();
        params.put("keyword", key);
        params.put("page", String.valueOf(pageNum));
        params.put("pageSize", "25");
        params.put("personId", EyuApplication.I.getJyUser().getPersonid());
        startFormLoad(HttpActions.join(HttpActions.SPATIAL, "space/search"), params);
    }

    /** The people of a "list" answer (personId, name, userType). */
    public static ArrayList<Contact> getSpaceList(String result) throws Exception {
        String list = new JSONObject(result).optString("list", "[]");
        ArrayList<Contact> contacts = new Gson().fromJson(list, new TypeToken<ArrayList<Contact>>() {
        }.getType());
        return contacts == null ? new ArrayList<Contact>() : contacts;
    }
}

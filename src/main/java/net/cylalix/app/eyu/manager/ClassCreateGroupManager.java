/*
 * Builds one JSON object per call and posts it to createDiscussion. request() fills the fields
 * every discussion type shares, each public method adds the fields of its own type, and send()
 * posts the finished object. All writes go through put(), so no builder needs its own try block
 * for org.json's checked exception.
 */
package net.cylalix.app.eyu.manager;

import java.util.ArrayList;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.db.Contact;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.utils.HttpActions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates a class discussion on the relation server (ms/discussion/createDiscussion, JSON): for a
 * class (discussionType 1, its receivers by kind), the school (2, the chosen teachers) or the
 * classes and groups of a message's range (3, one discussion per list of people). Each request
 * carries the subject, the attachments, whether everyone sees all comments (isOpenDiscussion), the
 * send time and the end time ("yyyy-MM-dd HH:mm", or none); the answer's text goes to OnEnd.
 */
public class ClassCreateGroupManager extends AbstractWebLoadManager<String> {

    public void createGroupForClass(String classId, String subject, JSONArray userTypes, JSONArray attachments,
                                    int isComment, String sendTime, String endTime, int classType) {
        // The type travels as the string "1", not as a number. Types 2 and 3 follow the same rule.
        JSONObject json = request("1", subject, attachments, isComment, sendTime, endTime);
        put(json, "classId", classId);
        put(json, "userTypes", userTypes);
        put(json, "classType", classType);
        send(json);
    }

    public void createGroupForSchool(String subject, ArrayList<Contact> contacts, JSONArray attachments,
                                     int isComment, String sendTime, String endTime) {
        JSONObject json = request("2", subject, attachments, isComment, sendTime, endTime);
        // The school is the logged-in user's org id, read from the application when the call is
        // made.
        put(json, "schoolId", EyuApplication.I.getJyUser().getOrgid());
        put(json, "members", personIds(contacts));
        send(json);
    }

    public void createMulitClassForMessage(String subject, ArrayList<ArrayList<Contact>> lists, JSONArray attachments,
                                           int isComment, String sendTime, String endTime) {
        JSONObject json = request("3", subject, attachments, isComment, sendTime, endTime);
        JSONArray groups = new JSONArray();
        for (ArrayList<Contact> list : lists) {
            JSONObject group = new JSONObject();
            // A group's className comes from its first contact. For lists [[a, b], []], the first
            // group has a's className and members [a, b], and the second has className "" and
            // members [].
            put(group, "className", list.isEmpty() ? "" : list.get(0).className);
            put(group, "members", personIds(list));
            groups.put(group);
        }
        put(json, "groups", groups);
        send(json);
    }

    /**
     * Reads the current user on every call. org.json drops a key whose value is null, so a null
     * endTime or sendTime is left out of the request instead of being sent as null.
     */
    private JSONObject request(String type, String subject, JSONArray attachments, int isComment, String sendTime, String endTime) {
        JyUser user = EyuApplication.I.getJyUser();
        JSONObject json = new JSONObject();
        put(json, "discussionType", type);
        put(json, "publishId", user.getPersonid());
        put(json, "publishName", user.getName());
        put(json, "loginPlatformCode", user.getLoginPlatformCode());
        put(json, "subject", subject);
        put(json, "attachments", attachments);
        // isComment goes out as text: 1 becomes "1".
        put(json, "isOpenDiscussion", String.valueOf(isComment));
        put(json, "sendTime", sendTime);
        put(json, "endTime", endTime);
        return json;
    }

    private static JSONArray personIds(ArrayList<Contact> contacts) {
        JSONArray ids = new JSONArray();
        for (Contact contact : contacts) {
            // Ids are taken in list order. Duplicates are kept, and an empty list gives [].
            ids.put(contact.getPersonId());
        }
        return ids;
    }

    /**
     * org.json throws the checked JSONException for a null key or a NaN or infinite number. It is
     * rethrown unchecked so the caller's request fails at once.
     */
    private static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private void send(JSONObject json) {
        // The path is appended with no separator, so IM_RELATION has to end with "/".
        startJsonLoad(HttpActions.IM_RELATION + "ms/discussion/createDiscussion", json);
    }

    @Override
    protected String paserJSON(String body) {
        // The body goes to OnEnd unparsed, and the caller reads the answer itself.
        return body;
    }
}

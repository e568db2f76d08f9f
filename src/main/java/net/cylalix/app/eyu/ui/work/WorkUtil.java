package net.cylalix.app.eyu.ui.work;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers of the homework screens.
 */
public class WorkUtil {
    /** The stored file's id in an upload answer ({resourceId} or {resourceUrl}); "" when none. */
    public static String getResourceId(String uploadAnswer) {
        try {
            JSONObject json = new JSONObject(uploadAnswer);
            String id = json.optString("resourceId");
            return id.isEmpty() ? json.optString("resourceUrl") : id;
        } catch (JSONException e) {
            return "";
        }
    }
}

package net.cylalix.app.eyu.ui.spatial.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of a space request: code, message, result (the list as JSON text) and info (the space as
 * JSON text).
 */
public class SpatialRequestBean {
    public String code;
    public String message;
    public String result;
    public String info;

    public static SpatialRequestBean paserBean(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        SpatialRequestBean bean = new SpatialRequestBean();
        bean.code = o.optString("code");
        bean.message = o.optString("message");
        bean.result = o.has("result") ? o.get("result").toString() : null;
        bean.info = o.has("info") ? o.get("info").toString() : null;
        return bean;
    }
}

package net.cylalix.app.eyu.ui.spatial.bean;

import org.json.JSONObject;

/**
 * An answer of the space server: code and message, and the whole answer text in result.
 */
public class SpatialRequestBean {
    public String code;
    public String message;
    public String result;

    public static SpatialRequestBean paserBean(String json) throws Exception {
        JSONObject object = new JSONObject(json);
        SpatialRequestBean bean = new SpatialRequestBean();
        bean.code = object.optString("code");
        bean.message = object.optString("message");
        bean.result = json;
        return bean;
    }
}

package net.cylalix.app.eyu.ui.spatial.bean;

import org.json.JSONObject;

/**
 * A picture uploaded to the space server: its path there (fileSrc).
 */
public class SpatialPostPhotoBean {
    public String fileSrc;

    /** The bean of an upload's "info" object; null without one. */
    public static SpatialPostPhotoBean paserBean(JSONObject info) {
        if (info == null) {
            return null;
        }
        SpatialPostPhotoBean bean = new SpatialPostPhotoBean();
        bean.fileSrc = info.optString("fileSrc");
        return bean;
    }
}

/*
 * paserList turns a JSON array of posts into beans carrying id, userName and content.
 */
package net.cylalix.app.eyu.ui.spatial.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A post of a space's feed.
 */
public class SpatialBean {
    public String id;
    public String userName;
    public String content;

    public static List<SpatialBean> paserList(JSONArray array) {
        List<SpatialBean> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            // Entries that are not objects are skipped, so the list can be shorter than the array,
            // and a missing key becomes an empty string through optString.
            if (o != null) {
                SpatialBean bean = new SpatialBean();
                bean.id = o.optString("id");
                bean.userName = o.optString("userName");
                bean.content = o.optString("content");
                list.add(bean);
            }
        }
        return list;
    }
}

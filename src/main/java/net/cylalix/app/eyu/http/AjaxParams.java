package net.cylalix.app.eyu.http;

import java.util.LinkedHashMap;
import java.util.Map;

/** Form parameters of a FinalHttp request. */
public class AjaxParams {
    final Map<String, String> params = new LinkedHashMap<>();

    public void put(String key, String value) {
        params.put(key, value);
    }
}

package net.cylalix.app.eyu.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads the parameters of a link.
 */
public class NetUtil {

    /** The name=value pairs of the link's query (after the first "?", up to a "#"). */
    public static Map<String, String> URLRequest(String url) {
        int start = url.indexOf('?');
        if (start < 0) {
            return new HashMap<String, String>();
        }
        int end = url.indexOf('#', start);
        return pairs(end < 0 ? url.substring(start + 1) : url.substring(start + 1, end));
    }

    /** The name=value pairs after the last "?", as in links whose query follows a "#/route". */
    public static Map<String, String> URLRequest2(String url) {
        int start = url.lastIndexOf('?');
        return start < 0 ? new HashMap<String, String>() : pairs(url.substring(start + 1));
    }

    private static Map<String, String> pairs(String query) {
        Map<String, String> map = new HashMap<String, String>();
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return map;
    }
}

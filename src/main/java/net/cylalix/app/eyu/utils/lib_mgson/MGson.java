package net.cylalix.app.eyu.utils.lib_mgson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The Gson the app stores its beans with (cached conversation rows, custom-service rows).
 */
public class MGson {
    public static Gson newGson() {
        return new GsonBuilder().serializeNulls().create();
    }
}

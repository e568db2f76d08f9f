package net.cylalix.app.eyu.manager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import net.cylalix.app.eyu.entity.ClassEntity;

/**
 * Reads the user's classes from the JSON text kept in JyUser.classEntitys.
 */
public class ClassEntitysManager {

    /** An empty list for empty or unreadable text. */
    public static List<ClassEntity> paserClassEntities(String json) {
        List<ClassEntity> list = null;
        if (json != null && !json.trim().isEmpty()) {
            try {
                list = new Gson().fromJson(json, new TypeToken<List<ClassEntity>>() {}.getType());
            } catch (RuntimeException e) {
                list = null;
            }
        }
        return list == null ? new ArrayList<ClassEntity>() : list;
    }
}

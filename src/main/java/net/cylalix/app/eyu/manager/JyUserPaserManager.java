package net.cylalix.app.eyu.manager;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import net.cylalix.app.eyu.entity.JyUser;

/** Reads the users of a JSON array, such as a parent's children (JyUser.getChilds()). */
public class JyUserPaserManager {

    public static List<JyUser> parser(CharSequence json) {
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        return new Gson().fromJson(json.toString(), new TypeToken<List<JyUser>>() {
        }.getType());
    }
}

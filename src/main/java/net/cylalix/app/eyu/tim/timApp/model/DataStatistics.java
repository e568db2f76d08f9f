/*
 * Fetches a discussion's speak or look statistics and hands them to a CallBack. Both public
 * methods go through load, which builds a one-off AbstractWebLoadManager. That manager parses the
 * body as a JSONObject and sends a form GET with the discussion id. The caller then gets either
 * onError or the count together with the done and to-do id lists.
 */
package net.cylalix.app.eyu.tim.timApp.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.cylalix.app.eyu.manager.AbstractWebLoadManager;
import net.cylalix.app.eyu.utils.HttpActions;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A discussion's members split by whether they spoke (getSpeckNum) or viewed it (getLookNum), from
 * the statistics server: result, count, doList, notList (person ids).
 */
public class DataStatistics {

    public interface CallBack {
        void getDoOrToDoList(int count, List<String> done, List<String> todo);

        void onError(String error);
    }

    public static void getSpeckNum(String groupId, CallBack callBack) {
        load("statistics/discussion/speak", groupId, callBack);
    }

    public static void getLookNum(String groupId, CallBack callBack) {
        load("statistics/discussion/look", groupId, callBack);
    }

    private static void load(String path, String groupId, final CallBack callBack) {
        AbstractWebLoadManager<JSONObject> manager = new AbstractWebLoadManager<JSONObject>() {
            @Override
            protected JSONObject paserJSON(String body) throws Exception {
                return new JSONObject(body);
            }
        };
        manager.setOnWebLoadListener(new AbstractWebLoadManager.OnWebLoadListener<JSONObject>() {
            @Override
            public void OnStart() {
            }

            @Override
            public void OnError(String error) {
                callBack.onError(error);
            }

            @Override
            public void OnEnd(JSONObject answer) {
                // Any result other than "000000" is an error; its desc text is passed on, or
                // "数据异常" when the answer has no desc.
                if (!"000000".equals(answer.optString("result"))) {
                    callBack.onError(answer.optString("desc", "数据异常"));
                    return;
                }
                // The count is passed as sent, not taken from the list sizes, and is 0 when
                // missing; doList becomes the done list and notList the to-do list.
                callBack.getDoOrToDoList(answer.optInt("count"), ids(answer.optJSONArray("doList")),
                        ids(answer.optJSONArray("notList")));
            }
        });
        Map<String, String> params = new HashMap<>();
        params.put("discussionId", groupId);
        manager.startFormLoadGet(HttpActions.IM_STATISTICS + path, params);
    }

    private static List<String> ids(JSONArray array) {
        List<String> list = new ArrayList<>();
        // The null check sits in the loop condition, so a missing array gives an empty list;
        // optString turns a number entry like 12 into "12".
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }
}

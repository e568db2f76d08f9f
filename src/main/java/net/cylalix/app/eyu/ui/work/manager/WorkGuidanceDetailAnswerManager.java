/*
 * Posts a student's answer to a guidance homework. addAnswer packs its arguments into one JSON
 * object and sends it as the form field "params" to POST_HOMEWORK_GUIDANCE_ADD_ANSWER through
 * load. paserJSON turns the reply into a WorkResponse holding the result code and the whole body.
 */
package net.cylalix.app.eyu.ui.work.manager;

import net.cylalix.app.eyu.manager.AbstractWebLoadManager;
import net.cylalix.app.eyu.ui.work.bean.WorkResponse;
import net.cylalix.app.eyu.utils.HttpActions;

import okhttp3.FormBody;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands in a student's answer (text and files) to a guidance homework.
 */
public class WorkGuidanceDetailAnswerManager extends AbstractWebLoadManager<WorkResponse> {
    @Override
    protected WorkResponse paserJSON(String body) throws JSONException {
        JSONObject json = new JSONObject(body);
        // data keeps the full reply text, not just its data member, so callers can parse any part
        // of it.
        return new WorkResponse(json.optString("result"), body);
    }

    public void addAnswer(String pid, String userId, String userName, String content, JSONArray files) {
        JSONObject params = new JSONObject();
        // With constant keys and no numeric values, put cannot throw here. A null argument removes
        // its key, so a null content sends no "content" at all.
        try {
            params.put("pid", pid);
            params.put("userId", userId);
            params.put("userName", userName);
            params.put("content", content);
            params.put("fileResource", files);
        } catch (JSONException ignored) {
        }
        load(new Request.Builder().url(HttpActions.POST_HOMEWORK_GUIDANCE_ADD_ANSWER)
                .post(new FormBody.Builder().add("params", params.toString()).build()).build());
    }
}

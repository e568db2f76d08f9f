// Stands in for the platform's space message board (space_messages): space/message/list (10 a page,
// newest first), space/message/publish (answers the new id), space/message/delete (with its answers).
package platform.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class SpaceMessageHandler implements PlatformServer.Handler {

    /** The space and article services' answer: {code, message}. */
    static JsonObject answer(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        if (message != null) {
            o.addProperty("message", message);
        }
        return o;
    }

    @Override
    public JsonElement handle(Request request) {
        switch (request.rest) {
            case "list":
                return list(request);
            case "publish":
                return publish(request);
            case "delete":
                return delete(request);
            default:
                return answer("100404", "unknown request " + request.rest);
        }
    }

    private JsonElement list(Request request) {
        String userId = request.param("userId");
        if (userId.isEmpty()) {
            return answer("100001", "缺少空间用户");
        }
        int page = request.param("page").isEmpty() ? 1 : Math.max(1, Integer.parseInt(request.param("page")));
        JsonArray all = request.data.collection("space_messages");
        JsonArray data = new JsonArray();
        int skip = (page - 1) * SpaceHomeHandler.PAGE;
        for (int i = all.size() - 1; i >= 0 && data.size() < SpaceHomeHandler.PAGE; i--) {
            JsonObject m = all.get(i).getAsJsonObject();
            if (userId.equals(m.get("userId").getAsString()) && skip-- <= 0) {
                data.add(m);
            }
        }
        JsonObject o = answer("000000", null);
        o.add("data", data);
        return o;
    }

    private JsonElement publish(Request request) {
        String content = request.param("content").trim();
        if (content.isEmpty()) {
            return answer("100001", "留言内容不能为空");
        }
        String userId = request.param("userId");
        if (request.data.find("users", "personid", userId) == null) {
            return answer("100004", "空间不存在");
        }
        if (request.data.find("users", "personid", request.param("authorId")) == null) {
            return answer("100003", "请先登录");
        }
        synchronized (request.data) {
            JsonArray all = request.data.collection("space_messages");
            int id = 0;
            for (JsonElement e : all) {
                id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
            }
            id++;
            JsonObject m = new JsonObject();
            m.addProperty("id", id);
            m.addProperty("pid", request.param("pid").isEmpty() ? 0 : Integer.parseInt(request.param("pid")));
            m.addProperty("content", content);
            m.addProperty("userId", userId);
            m.addProperty("authorId", request.param("authorId"));
            m.addProperty("authorName", request.param("authorName"));
            if (request.param("reply").startsWith("{")) {
                m.add("reply", JsonParser.parseString(request.param("reply")));
            }
            m.addProperty("time", System.currentTimeMillis());
            all.add(m);
            JsonObject o = answer("000000", null);
            o.addProperty("data", String.valueOf(id));
            return o;
        }
    }

    private JsonElement delete(Request request) {
        String id = request.param("id");
        synchronized (request.data) {
            JsonArray all = request.data.collection("space_messages");
            boolean found = false;
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject m = all.get(i).getAsJsonObject();
                if (id.equals(m.get("id").getAsString()) || id.equals(m.get("pid").getAsString())) {
                    found |= id.equals(m.get("id").getAsString());
                    all.remove(i);
                }
            }
            return found ? answer("000000", null) : answer("100004", "留言不存在");
        }
    }
}

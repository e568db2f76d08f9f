// Stands in for the organisation server's cache reset after a class change: checks the session and
// records the reset (collection cacheClears: {personid, classid, time}).
package platform.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class CacheClearHandler implements PlatformServer.Handler {
    @Override
    public JsonElement handle(Request request) {
        JsonObject session = request.data.find("sessions", "usessionid", request.param("usessionid"));
        if (session == null || !session.get("personid").getAsString().equals(request.param("personid"))) {
            JsonObject answer = Request.result("100005", null);
            answer.addProperty("desc", "登录已失效，请重新登录");
            return answer;
        }
        JsonObject reset = new JsonObject();
        reset.addProperty("personid", request.param("personid"));
        reset.addProperty("classid", request.param("classid"));
        reset.addProperty("time", System.currentTimeMillis());
        request.data.add("cacheClears", reset);
        return Request.result("000000", null);
    }
}

// Stands in for the platform's personal space: GET space/home answers a page (10, after startId) of the
// space owner's posts (space_posts), newest first, and the space with its recent visitors; a visit by
// another user is recorded (space_visitors).
package platform.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class SpaceHomeHandler implements PlatformServer.Handler {
    static final int PAGE = 10;

    @Override
    public JsonElement handle(Request request) {
        String visitorId = request.param("userId");
        String ownerId = request.param("spaceuserid").isEmpty() ? visitorId : request.param("spaceuserid");
        JsonObject owner = request.data.find("users", "personid", ownerId);
        if (owner == null) {
            return SpaceMessageHandler.answer("100004", "空间不存在");
        }
        JsonObject visitor = request.data.find("users", "personid", visitorId);
        if (visitor != null && !visitorId.equals(ownerId)) {
            synchronized (request.data) {
                JsonArray visits = request.data.collection("space_visitors");
                for (int i = visits.size() - 1; i >= 0; i--) {
                    JsonObject v = visits.get(i).getAsJsonObject();
                    if (ownerId.equals(v.get("spaceUserId").getAsString()) && visitorId.equals(v.get("visitorId").getAsString())) {
                        visits.remove(i);
                    }
                }
                JsonObject visit = new JsonObject();
                visit.addProperty("spaceUserId", ownerId);
                visit.addProperty("visitorId", visitorId);
                visit.addProperty("visitorName", visitor.get("name").getAsString());
                visit.addProperty("time", System.currentTimeMillis());
                visits.add(visit);
            }
        }
        String type = request.param("type");
        List<JsonObject> posts = new ArrayList<>();
        for (JsonElement e : request.data.collection("space_posts")) {
            JsonObject post = e.getAsJsonObject();
            if (ownerId.equals(post.get("userId").getAsString())
                    && (type.isEmpty() || (post.has("type") && type.equals(post.get("type").getAsString())))) {
                posts.add(0, post);
            }
        }
        String startId = request.param("startId");
        int from = 0;
        if (!startId.isEmpty()) {
            from = posts.size();
            for (int i = 0; i < posts.size(); i++) {
                if (startId.equals(posts.get(i).get("id").getAsString())) {
                    from = i + 1;
                    break;
                }
            }
        }
        JsonArray page = new JsonArray();
        for (int i = from; i < posts.size() && i < from + PAGE; i++) {
            page.add(posts.get(i));
        }
        JsonObject info = new JsonObject();
        info.addProperty("spaceUserId", ownerId);
        info.addProperty("name", owner.get("name").getAsString() + "的空间");
        JsonArray visitors = new JsonArray();
        JsonArray visits = request.data.collection("space_visitors");
        for (int i = visits.size() - 1; i >= 0 && visitors.size() < PAGE; i--) {
            JsonObject v = visits.get(i).getAsJsonObject();
            if (ownerId.equals(v.get("spaceUserId").getAsString())) {
                visitors.add(v.get("visitorName").getAsString());
            }
        }
        info.add("visitors", visitors);
        JsonObject answer = SpaceMessageHandler.answer("000000", null);
        answer.add("result", page);
        answer.add("info", info);
        return answer;
    }
}

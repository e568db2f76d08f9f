// Stands in for the platform's integral points: each rewarded action (person, action code,
// description) is kept in "points"; the answer gives the person's count of rewarded actions.
package platform.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class PointsHandler implements PlatformServer.Handler {
    @Override
    public JsonElement handle(Request r) {
        String personId = r.param("personId");
        if (personId.isEmpty() || r.param("code").isEmpty()) {
            return NetdiskHandler.desc("100001", "缺少用户或积分项");
        }
        synchronized (r.data) {
            JsonObject point = new JsonObject();
            point.addProperty("personId", personId);
            point.addProperty("code", r.param("code"));
            point.addProperty("desc", r.param("desc"));
            r.data.add("points", point);
            int count = 0;
            for (JsonElement e : r.data.collection("points")) {
                count += personId.equals(e.getAsJsonObject().get("personId").getAsString()) ? 1 : 0;
            }
            JsonObject data = new JsonObject();
            data.addProperty("count", count);
            return NetdiskHandler.ok(data);
        }
    }
}

// Stands in for the platform's collections: "add" keeps what a person collected (a net-disk or
// textbook resource; JSON body or form field "params"), "cancel" removes a textbook collection by
// its courseId.
package platform.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

public class CollectHandler implements PlatformServer.Handler {
    @Override
    public JsonElement handle(Request r) {
        JsonObject p = new JsonObject();
        if (r.params.containsKey("params")) {
            p = JsonParser.parseString(r.param("params")).getAsJsonObject();
        } else {
            for (Map.Entry<String, String> e : r.params.entrySet()) {
                p.addProperty(e.getKey(), e.getValue());
            }
        }
        synchronized (r.data) {
            String userId = NetdiskHandler.str(p, "userId");
            if (r.rest.equals("add")) {
                String id = p.has("contentId") ? NetdiskHandler.str(p, "contentId") : NetdiskHandler.str(p, "resId");
                if (r.data.find("collects", "userId", userId, "contentId", id) != null) {
                    return NetdiskHandler.desc("100004", "已收藏");
                }
                p.addProperty("contentId", id);
                r.data.add("collects", p);
                return NetdiskHandler.ok(null);
            }
            if (r.rest.equals("cancel")) {
                JsonObject c = r.data.find("collects", "userId", userId, "courseId", NetdiskHandler.str(p, "courseId"));
                return c != null && r.data.collection("collects").remove(c) ? NetdiskHandler.ok(null)
                        : NetdiskHandler.desc("100002", "未收藏");
            }
        }
        return Request.result("404", "no such collect action");
    }
}

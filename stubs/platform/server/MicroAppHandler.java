// Stands in for the platform's micro apps: GET microapp/getidentifyapp?identifier= answers the apps
// bound to a message type's identifier (collection "identifyApps": identifier, name, appportalurl).
package platform.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class MicroAppHandler implements PlatformServer.Handler {

    @Override
    public JsonElement handle(Request request) {
        String identifier = request.param("identifier");
        JsonArray apps = new JsonArray();
        for (JsonElement e : request.data.collection("identifyApps")) {
            JsonObject app = e.getAsJsonObject();
            if (identifier.equals(app.get("identifier").getAsString())) {
                JsonObject o = new JsonObject();
                o.add("name", app.get("name"));
                o.add("appportalurl", app.get("appportalurl"));
                apps.add(o);
            }
        }
        JsonObject answer = Request.result("000000", null);
        answer.add("applist", apps);
        return answer;
    }
}

// Stands in for the platform's home-data cache: POST dept/cache/clear drops what was cached for the
// session's person (the replacement keeps it in the "homeCache" collection).
package platform.server;

import com.google.gson.JsonElement;

public class CacheClearHandler implements PlatformServer.Handler {

    @Override
    public JsonElement handle(Request request) {
        if (request.data.find("sessions", "usessionid", request.param("usessionid")) == null) {
            return Request.result("100001", "unknown session");
        }
        synchronized (request.data) {
            JsonElement cached;
            while ((cached = request.data.find("homeCache", "personid", request.param("personid"))) != null) {
                request.data.collection("homeCache").remove(cached);
            }
        }
        return Request.result("000000", null);
    }
}

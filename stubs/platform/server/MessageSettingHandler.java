// Stands in for the platform's message settings: POST eduopen/discussion/nodisturbing/toggleNoDisturbingOrMsgTop
// switches do-not-disturb (operate "disturb") or top-chat ("top") of one conversation (identifier)
// on (status 1) or off for the person (collection "messageSettings").
package platform.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class MessageSettingHandler implements PlatformServer.Handler {

    @Override
    public JsonElement handle(Request request) {
        String personId = request.param("personId");
        String operate = request.param("operate");
        String identifier = request.param("identifier");
        if (request.data.find("users", "personid", personId) == null) {
            return Request.result("100001", "unknown user " + personId);
        }
        if (!operate.equals("top") && !operate.equals("disturb") || identifier.isEmpty()) {
            return Request.result("100002", "operate top/disturb and identifier are required");
        }
        JsonObject setting = request.data.find("messageSettings", "personId", personId, "identifier", identifier,
                "operate", operate);
        if (setting == null) {
            setting = new JsonObject();
            setting.addProperty("personId", personId);
            setting.addProperty("identifier", identifier);
            setting.addProperty("operate", operate);
            request.data.add("messageSettings", setting);
        }
        setting.addProperty("type", request.param("type"));
        setting.addProperty("status", request.param("status"));
        return Request.result("000000", null);
    }
}

// Stands in for the platform's user directory: GET dataService/getUserInfoById.action?personId=&platformCode=
// answers the user's public profile (the users collection without password and account).
package platform.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public class UserInfoHandler implements PlatformServer.Handler {

    @Override
    public JsonElement handle(Request request) {
        JsonObject user = request.data.find("users", "personid", request.param("personId"));
        if (user == null) {
            return Request.result("100001", "unknown user " + request.param("personId"));
        }
        JsonObject answer = Request.result("000000", null);
        for (Map.Entry<String, JsonElement> e : user.entrySet()) {
            if (!e.getKey().equals("password") && !e.getKey().equals("account")) {
                answer.add(e.getKey(), e.getValue());
            }
        }
        return answer;
    }
}

// Stands in for the platform's account login: account + password (query, form or JSON body) checked
// against the users collection; a good login answers the user with its service URLs and a new session.
package platform.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;

public class LoginHandler implements PlatformServer.Handler {
    static final String[] SERVICE_URLS = {"cmsFtUrl", "cmsGatewayUrl", "spaceUrl", "amsUrl", "aamifUrl",
            "msgcenterV2Url", "onlinecsUrl"};

    @Override
    public JsonElement handle(Request request) {
        String account = request.param("account");
        String password = request.param("password");
        JsonObject user = account.isEmpty() ? null : request.data.find("users", "account", account);
        if (user == null || !user.has("password") || !password.equals(user.get("password").getAsString())) {
            return Request.result("100002", "账号或密码错误");
        }
        JsonObject answer = Request.result("000000", null);
        for (Map.Entry<String, JsonElement> e : user.entrySet()) {
            if (!e.getKey().equals("password")) {
                answer.add(e.getKey(), e.getValue());
            }
        }
        for (String key : SERVICE_URLS) {
            answer.addProperty(key, request.baseUrl);
        }
        String session = UUID.randomUUID().toString().replace("-", "");
        answer.addProperty("usessionid", session);
        JsonObject stored = new JsonObject();
        stored.addProperty("usessionid", session);
        stored.addProperty("personid", user.get("personid").getAsString());
        stored.addProperty("time", System.currentTimeMillis());
        request.data.add("sessions", stored);
        return answer;
    }
}

// Stands in for the platform's re-login: POST mocklogin {username, password, ...} answers as the login
// does, with the names of the person's classes as they are now.
package platform.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class MockLoginHandler implements PlatformServer.Handler {

    @Override
    public JsonElement handle(Request request) {
        request.params.put("account", request.param("username"));
        JsonElement answer = new LoginHandler().handle(request);
        JsonObject o = answer.getAsJsonObject();
        if ("000000".equals(o.get("result").getAsString())) {
            o.addProperty("classname", String.join(",", UserInfoHandler.classNames(request.data,
                    o.get("personid").getAsString())));
        }
        return o;
    }
}

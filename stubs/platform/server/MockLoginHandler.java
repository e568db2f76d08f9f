// Stands in for the message server's silent login: username + password checked and answered as
// the account login does (the user as stored now, with a new session).
package platform.server;

import com.google.gson.JsonElement;

public class MockLoginHandler implements PlatformServer.Handler {
    @Override
    public JsonElement handle(Request request) {
        request.params.put("account", request.param("username"));
        return new LoginHandler().handle(request);
    }
}

// Stands in for the platform's single sign-on: a ticket that another system (sysCode) issued for a user
// (collection "tickets": {ticket, sysCode, personid}) logs that user in, with the same answer as login.
package platform.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class TicketLoginHandler implements PlatformServer.Handler {

    @Override
    public JsonElement handle(Request request) {
        String ticket = request.param("ticket");
        String sysCode = request.param("sysCode");
        JsonObject issued = ticket.isEmpty() ? null : request.data.find("tickets", "ticket", ticket, "sysCode", sysCode);
        JsonObject user = issued == null ? null : request.data.find("users", "personid", issued.get("personid").getAsString());
        if (user == null) {
            return Request.result("100003", "票据无效或已过期");
        }
        request.params.put("account", user.get("account").getAsString());
        request.params.put("password", user.get("password").getAsString());
        return new LoginHandler().handle(request);
    }
}

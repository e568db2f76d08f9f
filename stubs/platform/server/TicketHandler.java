// Stands in for the account server's single-sign-on tickets: a new ticket for a known session
// (collection tickets: {ticket, usessionid}).
package platform.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

public class TicketHandler implements PlatformServer.Handler {
    @Override
    public JsonElement handle(Request request) {
        String usessionid = request.param("usessionid");
        if (request.data.find("sessions", "usessionid", usessionid) == null) {
            JsonObject answer = Request.result("301999", null);
            answer.addProperty("desc", "会话已失效");
            return answer;
        }
        JsonObject ticket = new JsonObject();
        ticket.addProperty("ticket", UUID.randomUUID().toString().replace("-", ""));
        ticket.addProperty("usessionid", usessionid);
        request.data.add("tickets", ticket);
        JsonObject answer = Request.result("000000", null);
        answer.add("ticket", ticket.get("ticket"));
        return answer;
    }
}

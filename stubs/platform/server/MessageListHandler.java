// Stands in for the platform's message centre list: POST messagelist/queryUserMessageList answers the
// user's messages (collection "messages", one object per message with the person's "personid")
// newer than lastMsgTime; POST messagelist/reportIsRead marks the reported msgids read for that person.
package platform.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class MessageListHandler implements PlatformServer.Handler {

    @Override
    public JsonElement handle(Request request) {
        String personId = request.param("personid");
        if (personId.isEmpty() || request.data.find("users", "personid", personId) == null) {
            return code("100001", "unknown user " + personId);
        }
        if (request.rest.equals("queryUserMessageList")) {
            long last = request.param("lastMsgTime").isEmpty() ? 0 : Long.parseLong(request.param("lastMsgTime"));
            JsonArray list = new JsonArray();
            for (JsonElement e : request.data.collection("messages")) {
                JsonObject m = e.getAsJsonObject();
                if (personId.equals(m.get("personid").getAsString()) && m.get("createtime").getAsLong() > last) {
                    JsonObject item = m.deepCopy();
                    item.remove("personid");
                    list.add(item);
                }
            }
            JsonObject answer = code("000000", "ok");
            answer.add("data", list);
            return answer;
        }
        if (request.rest.equals("reportIsRead")) {
            JsonArray reads = JsonParser.parseString(request.param("messageReportReadList")).getAsJsonArray();
            for (JsonElement r : reads) {
                JsonObject m = request.data.find("messages", "personid", personId,
                        "msgid", r.getAsJsonObject().get("msgid").getAsString());
                if (m != null) {
                    m.addProperty("isRead", 1);
                }
            }
            return code("000000", "ok");
        }
        return code("404", "no such call " + request.rest);
    }

    static JsonObject code(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o;
    }
}

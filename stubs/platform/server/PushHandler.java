// Stands in for the platform's push binding and pushed-message detail (EDUOPEN push/...):
// addCid keeps a person's device token (collection push_cids: {personid, cid, type}, one per person
// and type), deleteCid drops the person's tokens, getMsg answers the message-centre message (collection
// messages) of a msgid with its category at the top level, as a push carries it.
package platform.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Iterator;

public class PushHandler implements PlatformServer.Handler {
    @Override
    public JsonElement handle(Request request) {
        String personId = request.param("personid");
        if (request.rest.equals("addCid") || request.rest.equals("deleteCid")) {
            if (request.data.find("users", "personid", personId) == null) {
                return Request.result("100001", "unknown user " + personId);
            }
            synchronized (request.data) {
                for (Iterator<JsonElement> it = request.data.collection("push_cids").iterator(); it.hasNext(); ) {
                    JsonObject c = it.next().getAsJsonObject();
                    if (personId.equals(c.get("personid").getAsString())
                            && (request.rest.equals("deleteCid") || request.param("type").equals(c.get("type").getAsString()))) {
                        it.remove();
                    }
                }
                if (request.rest.equals("addCid")) {
                    if (request.param("cid").isEmpty()) {
                        return Request.result("100002", "no cid");
                    }
                    JsonObject cid = new JsonObject();
                    cid.addProperty("personid", personId);
                    cid.addProperty("cid", request.param("cid"));
                    cid.addProperty("type", request.param("type"));
                    request.data.add("push_cids", cid);
                }
            }
            return Request.result("000000", "ok");
        }
        if (request.rest.equals("getMsg")) {
            JsonObject m = request.data.find("messages", "msgid", request.param("msgid"));
            if (m == null) {
                return Request.result("100003", "no message " + request.param("msgid"));
            }
            JsonObject answer = m.deepCopy();
            answer.remove("personid");
            if (!answer.has("category") && answer.has("content") && answer.getAsJsonObject("content").has("category")) {
                answer.add("category", answer.getAsJsonObject("content").get("category"));
            }
            answer.addProperty("result", "000000");
            return answer;
        }
        return Request.result("404", "no such call " + request.rest);
    }
}

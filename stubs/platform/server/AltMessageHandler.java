// Stands in for the platform's @-mention relay: POST message/getMessageSaveAndForWard
// {to_account:[IM ids], message:{fromAccount, fromName, groupId, messageContent, groupName, messageId,
// messageTime, personId}} keeps one mention per person named (alt_messages) for their message list.
package platform.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class AltMessageHandler implements PlatformServer.Handler {

    @Override
    public JsonElement handle(Request request) {
        JsonArray to;
        JsonObject message;
        try {
            to = JsonParser.parseString(request.param("to_account")).getAsJsonArray();
            message = JsonParser.parseString(request.param("message")).getAsJsonObject();
        } catch (RuntimeException e) {
            return answer("100001", "参数错误");
        }
        if (to.size() == 0 || !message.has("groupId") || !message.has("messageContent")) {
            return answer("100001", "参数错误");
        }
        if (!message.has("personId") || request.data.find("users", "personid", message.get("personId").getAsString()) == null) {
            return answer("100003", "用户不存在");
        }
        for (JsonElement account : to) {
            JsonObject alt = message.deepCopy();
            alt.addProperty("toAccount", account.getAsString());
            request.data.add("alt_messages", alt);
        }
        return answer("000000", "成功");
    }

    static JsonObject answer(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o;
    }
}

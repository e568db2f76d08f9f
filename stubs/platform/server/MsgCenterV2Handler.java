// Stands in for the platform's message centre v2 (notice receipts): POST apigateway/getAccessToken
// checks keyInfo = upper hex HMAC-SHA1(appId + appKey + timeStamp, appKey) with the app's placeholder
// id/key and issues an access token (30 minutes); POST message/api/message-query/behavior?accessToken=
// records a notice's confirmation (collection "noticeConfirms"); .../batch-message-status answers
// the confirmation state of the given notice ids.
package platform.server;

import com.cylalix.apigateway.security.EncryptionUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.UUID;

public class MsgCenterV2Handler implements PlatformServer.Handler {
    static final String APP_ID = "YOUR_MSG_APP_ID";
    static final String APP_KEY = "YOUR_MSG_APP_KEY";
    static final long TOKEN_MILLIS = 30 * 60 * 1000L;

    @Override
    public JsonElement handle(Request request) {
        if (request.rest.isEmpty()) {
            return token(request);
        }
        JsonObject token = request.data.find("msgTokens", "accessToken", request.param("accessToken"));
        if (token == null || System.currentTimeMillis() - token.get("time").getAsLong() > TOKEN_MILLIS) {
            return MessageListHandler.code("100003", "access token invalid");
        }
        JsonObject params = JsonParser.parseString(request.param("params")).getAsJsonObject();
        String userId = params.get("userId").getAsString();
        if (request.rest.equals("behavior")) {
            String msgId = params.get("msgId").getAsString();
            JsonObject confirm = request.data.find("noticeConfirms", "msgId", msgId, "userId", userId);
            if (confirm == null) {
                confirm = new JsonObject();
                confirm.addProperty("msgId", msgId);
                confirm.addProperty("userId", userId);
                request.data.add("noticeConfirms", confirm);
            }
            confirm.addProperty("isConfirm", params.get("isConfirm").getAsInt());
            return MessageListHandler.code("000000", "ok");
        }
        if (request.rest.equals("batch-message-status")) {
            JsonArray data = new JsonArray();
            for (String msgId : params.get("msgIds").getAsString().split(",")) {
                JsonObject confirm = request.data.find("noticeConfirms", "msgId", msgId, "userId", userId);
                JsonObject o = new JsonObject();
                o.addProperty("noticeMsgId", msgId);
                o.addProperty("isConfirm", confirm == null ? 0 : confirm.get("isConfirm").getAsInt());
                data.add(o);
            }
            JsonObject answer = MessageListHandler.code("000000", "ok");
            answer.add("data", data);
            return answer;
        }
        return MessageListHandler.code("404", "no such call " + request.rest);
    }

    private JsonElement token(Request request) {
        String ts = request.param("timeStamp");
        String expected = EncryptionUtils.bytesToHexString(EncryptionUtils.getHmacSHA1(APP_ID + APP_KEY + ts, APP_KEY))
                .toUpperCase();
        JsonObject answer = new JsonObject();
        if (!APP_ID.equals(request.param("appId")) || ts.isEmpty() || !expected.equals(request.param("keyInfo"))) {
            answer.addProperty("retCode", "100002");
            answer.addProperty("retDesc", "signature invalid");
            return answer;
        }
        JsonObject stored = new JsonObject();
        stored.addProperty("accessToken", UUID.randomUUID().toString().replace("-", ""));
        stored.addProperty("time", System.currentTimeMillis());
        request.data.add("msgTokens", stored);
        answer.addProperty("retCode", "000000");
        JsonObject info = new JsonObject();
        info.addProperty("accessToken", stored.get("accessToken").getAsString());
        answer.add("tokenInfo", info);
        return answer;
    }
}

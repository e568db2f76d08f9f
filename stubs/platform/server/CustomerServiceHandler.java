// Stands in for the platform's customer service: POST customerservice/remainMessage/ctSendRemainMessage
// stores a user's leave message (collection "remainMessages"; text must not be empty);
// POST customerservice/file/upload (multipart) keeps an uploaded image and answers its URL.
package platform.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

public class CustomerServiceHandler implements PlatformServer.Handler {

    @Override
    public JsonElement handle(Request request) {
        if (request.rest.equals("file/upload")) {
            if (request.rawBody == null || request.rawBody.isEmpty()) {
                return Request.result("100002", "no file");
            }
            String id = UUID.randomUUID().toString().replace("-", "");
            JsonObject file = new JsonObject();
            file.addProperty("id", id);
            file.addProperty("size", request.rawBody.length());
            request.data.add("uploadedFiles", file);
            JsonObject answer = Request.result("000000", null);
            answer.addProperty("url", request.baseUrl + "/customerservice/file/" + id);
            return answer;
        }
        if (request.rest.equals("remainMessage/ctSendRemainMessage")) {
            String personId = request.param("personId");
            if (request.data.find("users", "personid", personId) == null) {
                return Request.result("100001", "unknown user " + personId);
            }
            if (request.param("content").trim().isEmpty()) {
                return Request.result("100002", "内容不能为空");
            }
            JsonObject message = new JsonObject();
            for (String key : new String[]{"personId", "name", "msgId", "msgType", "content"}) {
                message.addProperty(key, request.param(key));
            }
            message.addProperty("time", System.currentTimeMillis());
            request.data.add("remainMessages", message);
            return Request.result("000000", null);
        }
        return Request.result("404", "no such call " + request.rest);
    }
}

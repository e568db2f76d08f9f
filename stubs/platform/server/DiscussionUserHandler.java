// Stands in for the account server's aam/rest/userinfo/list (names and 3DES-encoded phones of the
// listed persons, from users and discussion_members) and aam/rest/sms/discuss/remind (the reminder
// SMS, kept in the sms collection).
package platform.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class DiscussionUserHandler implements PlatformServer.Handler {

    static JsonObject person(DataStore data, String personId) {
        JsonObject user = data.find("users", "personid", personId);
        return user != null ? user : data.find("discussion_members", "personid", personId);
    }

    /** The person's phone 3DES-encoded, empty for one without a phone. */
    static String phone(JsonObject person) {
        return person == null || !person.has("mobnum") ? "" : Des3.encode(person.get("mobnum").getAsString());
    }

    @Override
    public JsonElement handle(Request request) {
        if (request.rest.equals("remind")) {
            String phones = request.param("phones");
            if (phones.isEmpty() || !phones.matches("1\\d{10}(,1\\d{10})*")) {
                return PasswordHandler.desc("200001", "手机号码有误");
            }
            JsonObject sms = new JsonObject();
            sms.addProperty("phones", phones);
            sms.addProperty("text", String.format("【提醒消息】%s：%s", request.param("name"), request.param("content")));
            sms.addProperty("platformCode", request.param("platformCode"));
            request.data.add("sms", sms);
            return Request.result("000000", null);
        }
        JsonArray list = new JsonArray();
        for (String personId : request.param("personids").split(",")) {
            JsonObject person = person(request.data, personId);
            if (person != null) {
                JsonObject row = new JsonObject();
                row.addProperty("personid", personId);
                row.addProperty("name", person.get("name").getAsString());
                row.addProperty("mobnum", phone(person));
                list.add(row);
            }
        }
        JsonObject answer = Request.result("000000", null);
        answer.add("userinfolist", list);
        return answer;
    }
}

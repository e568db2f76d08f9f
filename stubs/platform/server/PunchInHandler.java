// Stands in for the platform's punch-in (打卡) service: POST task/query/have/record/today answers,
// for each of the given task ids, whether the person has a punch record (collection "punchRecords":
// personId, tableId, time in ms) made today.
package platform.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;

public class PunchInHandler implements PlatformServer.Handler {

    @Override
    public JsonElement handle(Request request) {
        String personId = request.param("personId");
        if (request.data.find("users", "personid", personId) == null) {
            return Request.result("100001", "unknown user " + personId);
        }
        LocalDate today = LocalDate.now();
        JsonArray answers = new JsonArray();
        for (JsonElement id : JsonParser.parseString(request.param("tableIds")).getAsJsonArray()) {
            int have = 0;
            for (JsonElement e : request.data.collection("punchRecords")) {
                JsonObject r = e.getAsJsonObject();
                LocalDate day = Instant.ofEpochMilli(r.get("time").getAsLong()).atZone(ZoneId.systemDefault()).toLocalDate();
                if (personId.equals(r.get("personId").getAsString()) && id.getAsString().equals(r.get("tableId").getAsString())
                        && day.equals(today)) {
                    have = 1;
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("tableId", id.getAsString());
            o.addProperty("haveRecord", have);
            answers.add(o);
        }
        JsonObject answer = Request.result("000000", null);
        answer.add("haveRecordVOS", answers);
        return answer;
    }
}

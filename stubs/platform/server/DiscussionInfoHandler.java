// Stands in for the relation server's ms/discussion/getDiscussionInfo: a discussion of the
// discussions collection with its member, speaker and viewer counts, and "3" (ended) as isPause once its
// scheduled end has passed.
package platform.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class DiscussionInfoHandler implements PlatformServer.Handler {

    @Override
    public JsonElement handle(Request request) {
        JsonObject discussion = request.data.find("discussions", "discussionId", request.param("discussionId"));
        if (discussion == null) {
            return PasswordHandler.desc("300001", "讨论组不存在");
        }
        JsonObject answer = Request.result("000000", null);
        answer.add("data", view(discussion));
        return answer;
    }

    static JsonObject view(JsonObject discussion) {
        JsonObject data = discussion.deepCopy();
        data.remove("members");
        data.remove("speakers");
        data.remove("viewers");
        data.addProperty("memberNumber", discussion.getAsJsonArray("members").size());
        data.addProperty("readNumber", discussion.getAsJsonObject("speakers").size());
        data.addProperty("lookNumber", discussion.getAsJsonArray("viewers").size());
        String end = discussion.has("scheduledEndTime") ? discussion.get("scheduledEndTime").getAsString() : "";
        String pause = discussion.has("isPause") ? discussion.get("isPause").getAsString() : "0";
        data.addProperty("isPause", end.matches("\\d+") && Long.parseLong(end) < System.currentTimeMillis() ? "3" : pause);
        return data;
    }
}

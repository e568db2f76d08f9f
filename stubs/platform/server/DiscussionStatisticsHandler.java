// Stands in for the statistics server's discussion figures: statistics/discussion/speak and /look
// (the members who spoke or viewed, and the others), statistics/discussion/comment/list (a page of
// the speakers with their comment counts and 3DES-encoded phones) and /view/list (a page of the
// members, whether each viewed), from the discussions collection.
package platform.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class DiscussionStatisticsHandler implements PlatformServer.Handler {
    static final int PAGE_SIZE = 20;

    @Override
    public JsonElement handle(Request request) {
        JsonObject discussion = request.data.find("discussions", "discussionId", request.param("discussionId"));
        if (discussion == null) {
            return PasswordHandler.desc("300001", "讨论组不存在");
        }
        JsonObject speakers = discussion.getAsJsonObject("speakers");
        JsonArray viewers = discussion.getAsJsonArray("viewers");
        JsonArray members = discussion.getAsJsonArray("members");
        if (request.rest.equals("comment/list")) {
            int page = Math.max(1, Integer.parseInt(request.param("pageIndex").isEmpty() ? "1" : request.param("pageIndex")));
            JsonArray rows = new JsonArray();
            int index = 0;
            for (String personId : speakers.keySet()) {
                if (index++ / PAGE_SIZE + 1 != page) {
                    continue;
                }
                JsonObject person = DiscussionUserHandler.person(request.data, personId);
                JsonObject row = new JsonObject();
                row.addProperty("personId", personId);
                row.addProperty("personName", person == null ? "" : person.get("name").getAsString());
                row.addProperty("personPhone", DiscussionUserHandler.phone(person));
                row.addProperty("commentCount", speakers.get(personId).getAsInt());
                rows.add(row);
            }
            JsonObject pageVO = new JsonObject();
            pageVO.addProperty("totalCount", speakers.size());
            pageVO.add("entityList", rows);
            JsonObject answer = Request.result("000000", null);
            answer.add("pageVO", pageVO);
            return answer;
        }
        if (request.rest.equals("view/list")) {
            JsonArray rows = new JsonArray();
            int page = Math.max(1, Integer.parseInt(request.param("pageIndex").isEmpty() ? "1" : request.param("pageIndex")));
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(members.size(), page * PAGE_SIZE); i++) {
                String personId = members.get(i).getAsString();
                JsonObject person = DiscussionUserHandler.person(request.data, personId);
                JsonObject row = new JsonObject();
                row.addProperty("personId", personId);
                row.addProperty("personName", person == null ? "" : person.get("name").getAsString());
                row.addProperty("personPhone", DiscussionUserHandler.phone(person));
                row.addProperty("isView", viewers.contains(members.get(i)) ? 1 : 0);
                rows.add(row);
            }
            JsonObject pageVO = new JsonObject();
            pageVO.addProperty("totalCount", members.size());
            pageVO.add("entityList", rows);
            JsonObject answer = Request.result("000000", null);
            answer.add("pageVO", pageVO);
            return answer;
        }
        boolean speak = request.rest.equals("speak");
        JsonArray done = new JsonArray();
        JsonArray todo = new JsonArray();
        for (JsonElement member : members) {
            boolean did = speak ? speakers.has(member.getAsString()) : viewers.contains(member);
            (did ? done : todo).add(member);
        }
        JsonObject answer = Request.result("000000", null);
        answer.addProperty("count", members.size());
        answer.add("doList", done);
        answer.add("notList", todo);
        return answer;
    }
}

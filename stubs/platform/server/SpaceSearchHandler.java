// Stands in for the platform's people search (space/search {keyword, page, pageSize}): the users whose
// name holds the keyword, a page at a time, as list[{personId, name, userType}].
package platform.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class SpaceSearchHandler implements PlatformServer.Handler {

    @Override
    public JsonElement handle(Request request) {
        String keyword = request.param("keyword");
        int size = request.param("pageSize").isEmpty() ? 25 : Integer.parseInt(request.param("pageSize"));
        int from = ((request.param("page").isEmpty() ? 1 : Integer.parseInt(request.param("page"))) - 1) * size;
        JsonArray list = new JsonArray();
        int found = 0;
        for (JsonElement e : request.data.collection("users")) {
            JsonObject user = e.getAsJsonObject();
            if (keyword.isEmpty() || !user.get("name").getAsString().contains(keyword)) continue;
            if (found >= from && found < from + size) {
                JsonObject o = new JsonObject();
                o.add("personId", user.get("personid"));
                o.add("name", user.get("name"));
                o.add("userType", user.get("usertype"));
                list.add(o);
            }
            found++;
        }
        JsonObject answer = Request.result("000000", null);
        answer.add("list", list);
        return answer;
    }
}

// Stands in for the platform's user directory: GET dataService/getUserInfoById.action?personId=&platformCode=
// answers the stored user (no password; else the discussions' person) with the names of the classes the
// person belongs to ("classname").
package platform.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserInfoHandler implements PlatformServer.Handler {

    @Override
    public JsonElement handle(Request request) {
        JsonObject user = DiscussionUserHandler.person(request.data, request.param("personId"));
        if (user == null) {
            return Request.result("100001", "unknown user " + request.param("personId"));
        }
        JsonObject answer = Request.result("000000", null);
        for (Map.Entry<String, JsonElement> e : user.entrySet()) {
            if (!e.getKey().equals("password")) {
                answer.add(e.getKey(), e.getValue());
            }
        }
        answer.addProperty("classname", String.join(",", classNames(request.data, request.param("personId"))));
        return answer;
    }

    /** Names of the classes whose member lists hold the person. */
    static List<String> classNames(DataStore data, String personId) {
        List<String> names = new ArrayList<>();
        for (JsonElement e : data.collection("classMembers")) {
            JsonObject member = e.getAsJsonObject();
            if (personId.equals(member.get("personid").getAsString())) {
                JsonObject group = data.find("classes", "groupId", member.get("groupId").getAsString());
                if (group != null) {
                    names.add(group.get("groupName").getAsString());
                }
            }
        }
        return names;
    }
}

// Stands in for the platform's class member lists: POST aamif/choose/studentLinkInfo {groupId, type,
// start, end} answers the class's members of that type (start..end) with the people linked to each
// (classMembers rows whose linkedPersonid is the member, e.g. parents of a student).
package platform.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class StudentLinkInfoHandler implements PlatformServer.Handler {

    @Override
    public JsonElement handle(Request request) {
        String groupId = request.param("groupId");
        if (request.data.find("classes", "groupId", groupId) == null) {
            return Request.result("100001", "unknown class " + groupId);
        }
        int start = Integer.parseInt(request.param("start").isEmpty() ? "0" : request.param("start"));
        int end = Integer.parseInt(request.param("end").isEmpty() ? "999" : request.param("end"));
        JsonArray list = new JsonArray();
        int count = 0;
        for (JsonElement e : request.data.collection("classMembers")) {
            JsonObject member = e.getAsJsonObject();
            if (!groupId.equals(member.get("groupId").getAsString())
                    || !request.param("type").equals(member.get("type").getAsString())) {
                continue;
            }
            if (count >= start && count <= end) {
                list.add(linkMember(request.data, member));
            }
            count++;
        }
        JsonObject answer = Request.result("000000", null);
        answer.addProperty("count", count);
        answer.add("userinfolist", list);
        return answer;
    }

    private static JsonObject linkMember(DataStore data, JsonObject member) {
        String personId = member.get("personid").getAsString();
        JsonObject user = data.find("users", "personid", personId);
        JsonObject o = new JsonObject();
        o.addProperty("personid", personId);
        o.addProperty("groupid", member.get("groupId").getAsString());
        if (user != null) {
            o.addProperty("name", user.get("name").getAsString());
            o.add("gender", user.get("gender"));
            o.add("orgaid", user.get("orgid"));
            o.add("mobnum", user.get("mobnum"));
        }
        JsonArray linked = new JsonArray();
        for (JsonElement e : data.collection("classMembers")) {
            JsonObject other = e.getAsJsonObject();
            if (other.has("linkedPersonid") && personId.equals(other.get("linkedPersonid").getAsString())
                    && member.get("groupId").getAsString().equals(other.get("groupId").getAsString())) {
                JsonObject linkedUser = data.find("users", "personid", other.get("personid").getAsString());
                JsonObject info = new JsonObject();
                info.addProperty("personid", other.get("personid").getAsString());
                info.add("name", linkedUser == null ? null : linkedUser.get("name"));
                linked.add(info);
            }
        }
        o.add("linkedinfo", linked);
        return o;
    }
}

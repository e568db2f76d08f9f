// Stands in for the platform's organisation lists (aamif/choose/...): POST deptList {orgaId, deptId}
// answers the department's sub-departments with their member counts, userList {deptId, start, end}
// its own members (start..end) under memberInfo, allUserList {deptIds[]} everyone in those
// departments and below, once each. departments [{deptId, orgaId, parentId, name, pathLength}]
// form the tree (the organisation's id is its root); deptMembers [{deptId, personid, memberType}]
// place the users.
package platform.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DeptHandler implements PlatformServer.Handler {
    private final String kind;

    public DeptHandler(String kind) {
        this.kind = kind;
    }

    @Override
    public JsonElement handle(Request request) {
        JsonObject answer = new JsonObject();
        answer.addProperty("retCode", "000000");
        if ("deptList".equals(kind)) {
            JsonArray list = new JsonArray();
            for (JsonObject dept : children(request.data, request.param("deptId"))) {
                JsonObject o = new JsonObject();
                o.add("deptId", dept.get("deptId"));
                o.add("name", dept.get("name"));
                o.add("pathLength", dept.get("pathLength"));
                Map<String, JsonObject> members = new LinkedHashMap<>();
                collect(request.data, dept.get("deptId").getAsString(), true, members);
                o.addProperty("memberCount", members.size());
                list.add(o);
            }
            answer.add("deptList", list);
        } else if ("userList".equals(kind)) {
            Map<String, JsonObject> members = new LinkedHashMap<>();
            collect(request.data, request.param("deptId"), false, members);
            int start = request.param("start").isEmpty() ? 0 : Integer.parseInt(request.param("start"));
            int end = request.param("end").isEmpty() ? 999 : Integer.parseInt(request.param("end"));
            JsonArray list = new JsonArray();
            int i = 0;
            for (JsonObject member : members.values()) {
                if (i >= start && i <= end) list.add(member);
                i++;
            }
            JsonObject info = new JsonObject();
            info.add("userList", list);
            answer.add("memberInfo", info);
        } else {
            Map<String, JsonObject> members = new LinkedHashMap<>();
            for (JsonElement id : JsonParser.parseString(request.param("deptIds")).getAsJsonArray()) {
                collect(request.data, id.getAsString(), true, members);
            }
            JsonArray list = new JsonArray();
            for (JsonObject member : members.values()) list.add(member);
            answer.add("userList", list);
        }
        return answer;
    }

    private static List<JsonObject> children(DataStore data, String deptId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.collection("departments")) {
            if (deptId.equals(e.getAsJsonObject().get("parentId").getAsString())) list.add(e.getAsJsonObject());
        }
        return list;
    }

    /** The department's members (personId, name, userType, memberType), and with below those of its sub-departments. */
    private static void collect(DataStore data, String deptId, boolean below, Map<String, JsonObject> members) {
        for (JsonElement e : data.collection("deptMembers")) {
            JsonObject row = e.getAsJsonObject();
            String personId = row.get("personid").getAsString();
            JsonObject user = data.find("users", "personid", personId);
            if (!deptId.equals(row.get("deptId").getAsString()) || user == null || members.containsKey(personId)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("personId", personId);
            o.add("name", user.get("name"));
            o.add("userType", user.get("usertype"));
            o.addProperty("memberType", row.has("memberType") ? row.get("memberType").getAsString() : "0");
            members.put(personId, o);
        }
        if (below) {
            for (JsonObject child : children(data, deptId)) collect(data, child.get("deptId").getAsString(), true, members);
        }
    }
}

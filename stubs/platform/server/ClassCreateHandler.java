// Stands in for the platform's class management: POST aamif/class/createClass creates a class of the
// session's person (its master) in the given school, with the master as its first member.
package platform.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class ClassCreateHandler implements PlatformServer.Handler {

    @Override
    public JsonElement handle(Request request) {
        JsonObject session = request.data.find("sessions", "usessionid", request.param("uSessionId"));
        if (session == null) {
            return desc("100001", "登录已失效，请重新登录");
        }
        String master = request.param("groupMasterId");
        if (!master.equals(session.get("personid").getAsString())) {
            return desc("100001", "只能创建自己为班主任的班级");
        }
        String name = request.param("groupName").trim();
        String school = request.param("belongOrgaId");
        if (name.isEmpty()) {
            return desc("100002", "班级名称不能为空");
        }
        if (request.data.find("classes", "groupName", name, "orgaId", school) != null) {
            return desc("100003", "班级名称已存在");
        }
        JsonObject group = new JsonObject();
        synchronized (request.data) {
            group.addProperty("groupId", String.valueOf(4000 + request.data.collection("classes").size()));
            group.addProperty("groupName", name);
            group.addProperty("orgaId", school);
            group.addProperty("groupMasterId", master);
            group.addProperty("groupType", request.param("groupType"));
            group.addProperty("groupIcon", request.param("groupIconMiddle"));
            request.data.add("classes", group);
        }
        JsonObject member = new JsonObject();
        member.addProperty("groupId", group.get("groupId").getAsString());
        member.addProperty("personid", master);
        member.addProperty("type", "1");
        request.data.add("classMembers", member);
        JsonObject answer = desc("000000", "创建成功");
        answer.addProperty("groupId", group.get("groupId").getAsString());
        return answer;
    }

    private static JsonObject desc(String code, String desc) {
        JsonObject o = Request.result(code, null);
        o.addProperty("desc", desc);
        return o;
    }
}

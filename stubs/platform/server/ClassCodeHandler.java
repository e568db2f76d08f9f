// Stands in for the account server's class calls (aamif/rest/class/...): an administrative class
// (classes: {classCode, classid, classname, organame, orgaid, areaCode, grade, members}) or a
// teaching class (teachClasses: {classCode, groupId, groupName, groupMasterId, groupMasterName,
// orgaName, members}) by its code, and joining it for the session's person, who is stored as a member
// (joining an administrative class also makes it the person's class in users).
package platform.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public class ClassCodeHandler implements PlatformServer.Handler {
    @Override
    public JsonElement handle(Request request) {
        String call = request.rest;
        String code = request.param("classCode");
        boolean teach = call.equals("getTeachClassInfo") || call.equals("joinTeachClass");
        JsonObject found = request.data.find(teach ? "teachClasses" : "classes", "classCode", code);
        if (call.equals("getTeachClassInfo")) {
            // a teaching class that is not found is an answer without "list"
            JsonObject answer = Request.result("000000", null);
            if (found != null) {
                answer.add("list", teachList(found));
            }
            return answer;
        }
        if (call.equals("getClassInfoByCode")) {
            if (found == null) {
                return fail("200001", "班级不存在");
            }
            JsonObject answer = found.deepCopy();
            answer.remove("members");
            answer.remove("classCode");
            answer.addProperty("result", "000000");
            return answer;
        }
        if (!call.equals("joinClass") && !call.equals("joinTeachClass")) {
            return fail("404", "unknown call " + call);
        }
        JsonObject session = request.data.find("sessions", "usessionid", request.param("usessionid"));
        if (session == null) {
            return fail("100005", "登录已失效，请重新登录");
        }
        if (found == null) {
            return fail("200001", "班级不存在");
        }
        String personid = session.get("personid").getAsString();
        synchronized (request.data) {
            if (!found.has("members")) {
                found.add("members", new JsonArray());
            }
            JsonArray members = found.getAsJsonArray("members");
            if (members.contains(new JsonPrimitive(personid))) {
                return fail("200002", "您已在该班级中");
            }
            members.add(personid);
            JsonObject user = request.data.find("users", "personid", personid);
            if (!teach && user != null) {
                user.add("classid", found.get("classid"));
                user.add("classname", found.get("classname"));
                user.add("organame", found.get("organame"));
            }
        }
        return Request.result("000000", null);
    }

    private static JsonArray teachList(JsonObject group) {
        JsonObject item = new JsonObject();
        for (String key : new String[]{"groupId", "groupName", "groupMasterId", "groupMasterName"}) {
            item.add(key, group.get(key));
        }
        item.add("groupNumber", group.get("classCode"));
        item.addProperty("count", String.valueOf(group.has("members") ? group.getAsJsonArray("members").size() : 0));
        JsonObject orga = new JsonObject();
        orga.add("orgaName", group.get("orgaName"));
        JsonArray memberList = new JsonArray();
        memberList.add(orga);
        item.add("memberList", memberList);
        JsonArray list = new JsonArray();
        list.add(item);
        return list;
    }

    private static JsonObject fail(String code, String desc) {
        JsonObject answer = Request.result(code, null);
        answer.addProperty("desc", desc);
        return answer;
    }
}

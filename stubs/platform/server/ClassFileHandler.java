// Stands in for the platform's class files: POST cmsgateway/classfile/createResource {userId, groupId, fid,
// title, parentId, ...} files an uploaded file (fid) in a class the user belongs to.
package platform.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class ClassFileHandler implements PlatformServer.Handler {

    @Override
    public JsonElement handle(Request request) {
        String groupId = request.param("groupId");
        String userId = request.param("userId");
        if (request.data.find("classMembers", "groupId", groupId, "personid", userId) == null) {
            JsonObject refused = Request.result("100003", null);
            refused.addProperty("resultDesc", "您不是该班级成员");
            return refused;
        }
        if (request.data.find("files", "fid", request.param("fid")) == null) {
            JsonObject refused = Request.result("100004", null);
            refused.addProperty("resultDesc", "文件不存在");
            return refused;
        }
        JsonObject file = new JsonObject();
        synchronized (request.data) {
            file.addProperty("contentId", "cf" + (request.data.collection("classFiles").size() + 1));
            file.addProperty("groupId", groupId);
            file.addProperty("parentId", request.param("parentId"));
            file.addProperty("title", request.param("title"));
            file.addProperty("fid", request.param("fid"));
            file.addProperty("userId", userId);
            file.addProperty("userName", request.param("userName"));
            request.data.add("classFiles", file);
        }
        JsonObject data = new JsonObject();
        data.addProperty("contentId", file.get("contentId").getAsString());
        JsonObject answer = Request.result("000000", null);
        answer.add("data", data);
        return answer;
    }
}

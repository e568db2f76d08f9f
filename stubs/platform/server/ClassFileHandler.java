// Stands in for the platform's class files: POST cmsgateway/classfile/createResource {userId, groupId, fid,
// title, parentId, ...} files an uploaded file (fid) in a class the user belongs to;
// queryClassResource {groupId, parentId, page, pageSize} lists a page of a class folder (the class's
// folders, kept in the net disk under the class's id, then its files, each with the id of its share to
// the class, shareId).
package platform.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class ClassFileHandler implements PlatformServer.Handler {

    @Override
    public JsonElement handle(Request request) {
        if (request.rest.equals("queryClassResource")) {
            return query(request);
        }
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
            file.addProperty("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
            request.data.add("classFiles", file);
        }
        JsonObject data = new JsonObject();
        data.addProperty("contentId", file.get("contentId").getAsString());
        JsonObject answer = Request.result("000000", null);
        answer.add("data", data);
        return answer;
    }

    private static JsonObject query(Request r) {
        String groupId = r.param("groupId"), parentId = r.param("parentId");
        List<JsonObject> found = new ArrayList<>();
        synchronized (r.data) {
            for (JsonElement e : r.data.collection("netdisk")) {
                JsonObject o = e.getAsJsonObject();
                if (groupId.equals(NetdiskHandler.str(o, "userId")) && parentId.equals(NetdiskHandler.str(o, "parentId"))
                        && o.has("isFolder") && o.get("isFolder").getAsBoolean()) {
                    JsonObject folder = o.deepCopy();
                    folder.addProperty("groupId", groupId);
                    found.add(folder);
                }
            }
            for (JsonElement e : r.data.collection("classFiles")) {
                JsonObject o = e.getAsJsonObject();
                if (groupId.equals(NetdiskHandler.str(o, "groupId")) && parentId.equals(NetdiskHandler.str(o, "parentId"))) {
                    JsonObject file = o.deepCopy();
                    String title = NetdiskHandler.str(o, "title");
                    String ext = title.contains(".") ? title.substring(title.lastIndexOf('.') + 1) : "";
                    JsonObject stored = r.data.find("files", "fid", NetdiskHandler.str(o, "fid"));
                    file.addProperty("dirId", NetdiskHandler.str(o, "contentId"));
                    file.addProperty("shareId", NetdiskHandler.str(o, "contentId"));   // the file as shared to the class
                    file.addProperty("fileExt", ext);
                    file.addProperty("format", NetdiskHandler.format(ext));
                    file.addProperty("fileLength", stored == null ? 0 : stored.get("size").getAsLong());
                    file.addProperty("downUrl", r.baseUrl + "/cmsft/file/download/" + NetdiskHandler.str(o, "fid"));
                    found.add(file);
                }
            }
        }
        JsonObject page = NetdiskHandler.page(found, r);
        JsonObject pagination = new JsonObject();
        pagination.add("totalCount", page.get("totalCount"));
        JsonObject data = new JsonObject();
        data.add("pagination", pagination);
        data.add("resOwnerList", page.get("list"));
        return NetdiskHandler.ok(data);
    }
}

// Stands in for the platform's textbook resource centre: chapters, the boutique and shared lists
// of a chapter (paged), and the user's textbook resources ("textbookRes": made from stored files,
// moved from the net disk, moved between chapters); collecting a shared or boutique one ("collects").
package platform.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class CourseCenterHandler implements PlatformServer.Handler {
    @Override
    public JsonElement handle(Request r) {
        DataStore d = r.data;
        synchronized (d) {
            switch (r.rest) {
                case "chapters": {
                    JsonObject answer = NetdiskHandler.ok(null);
                    answer.add("data", d.collection("chapters"));
                    return answer;
                }
                case "courseBoutiqueList":
                case "cloudList": {
                    String chapterId = r.param("chapterId");
                    if (chapterId.isEmpty()) {
                        return NetdiskHandler.desc("100001", "请先选择章节");
                    }
                    boolean boutique = r.rest.equals("courseBoutiqueList");
                    List<JsonObject> found = new ArrayList<>();
                    for (JsonElement e : d.collection(boutique ? "boutique" : "cloud")) {
                        JsonObject o = e.getAsJsonObject();
                        if (chapterId.equals(NetdiskHandler.str(o, "chapterId"))
                                && (boutique || r.param("shareType").isEmpty() || r.param("shareType").equals(NetdiskHandler.str(o, "shareType")))) {
                            found.add(o);
                            if (o.has("fid") && !o.has("downUrl")) {   // a file of the data file: served by its id
                                o.addProperty("downUrl", r.baseUrl + "/cmsft/file/download/" + NetdiskHandler.str(o, "fid"));
                            }
                        }
                    }
                    JsonObject data = NetdiskHandler.page(found, r);
                    if (!boutique) {
                        JsonObject pageInfo = new JsonObject();
                        int size = Math.max(1, NetdiskHandler.parse(r.param("pageSize"), 20));
                        pageInfo.addProperty("recordCount", found.size());
                        pageInfo.addProperty("totalPage", (found.size() + size - 1) / size);
                        data.add("pageInfo", pageInfo);
                    }
                    return NetdiskHandler.ok(data);
                }
                case "moveCloud": {
                    String chapterId = r.param("chapterId");
                    if (d.find("chapters", "chapterId", chapterId) == null) {
                        return NetdiskHandler.desc("100002", "章节不存在");
                    }
                    int moved = 0;
                    for (JsonElement id : JsonParser.parseString(r.param("resIds")).getAsJsonArray()) {
                        JsonObject res = d.find("textbookRes", "resId", id.getAsString(), "userId", r.param("userId"));
                        if (res != null) {
                            res.addProperty("chapterId", chapterId);
                            moved++;
                        }
                    }
                    return moved == 0 ? NetdiskHandler.desc("100002", "资源不存在") : NetdiskHandler.ok(null);
                }
                case "cloudUpload3":
                    return addResource(d, r.params.get("fId"), r.param("userId"), r.param("userName"), r.param("title"),
                            r.param("fileExt"), r.param("courseChapterId"), r.param("courseChapterName"));
                case "uploadResources": {
                    JsonObject p = body(r);
                    return addResource(d, NetdiskHandler.str(p, "fId"), NetdiskHandler.str(p, "userId"),
                            NetdiskHandler.str(p, "userName"), NetdiskHandler.str(p, "title"), NetdiskHandler.str(p, "fileExt"),
                            NetdiskHandler.str(p, "courseChapterId"), NetdiskHandler.str(p, "courseChapterName"));
                }
                case "deleteResources": {
                    JsonObject p = body(r);
                    int removed = 0;
                    for (JsonElement e : p.getAsJsonArray("list")) {
                        JsonObject res = d.find("textbookRes", "courseId", NetdiskHandler.str(e.getAsJsonObject(), "courseId"),
                                "userId", NetdiskHandler.str(p, "userId"));
                        if (res != null && d.collection("textbookRes").remove(res)) {
                            removed++;
                        }
                    }
                    return removed == 0 ? NetdiskHandler.desc("100002", "资源不存在") : NetdiskHandler.ok(null);
                }
                case "collectionRes": {
                    String userId = r.param("userId"), resId = r.param("resId");
                    if (d.find("collects", "userId", userId, "contentId", resId) != null) {
                        return NetdiskHandler.desc("100004", "已收藏");
                    }
                    JsonObject collect = new JsonObject();
                    collect.addProperty("userId", userId);
                    collect.addProperty("contentId", resId);
                    collect.addProperty("title", r.param("title"));
                    d.add("collects", collect);
                    return NetdiskHandler.ok(null);
                }
                default:
                    return Request.result("404", "no such course-centre action");
            }
        }
    }

    /** The JSON sent as the body or as the form field "params". */
    private static JsonObject body(Request r) {
        return JsonParser.parseString(r.params.containsKey("params") ? r.param("params") : r.rawBody).getAsJsonObject();
    }

    private static JsonObject addResource(DataStore d, String fid, String userId, String userName, String title,
                                          String ext, String chapterId, String chapterName) {
        JsonObject file = fid == null ? null : d.find("files", "fid", fid);
        if (file == null) {
            return NetdiskHandler.desc("100002", "文件不存在");
        }
        if (d.find("chapters", "chapterId", chapterId) == null) {
            return NetdiskHandler.desc("100002", "章节不存在");
        }
        JsonObject res = new JsonObject();
        res.addProperty("resId", "r" + fid + "_" + d.collection("textbookRes").size());
        res.addProperty("fid", fid);
        res.addProperty("userId", userId);
        res.addProperty("userName", userName);
        res.addProperty("title", title);
        res.addProperty("fileExt", ext);
        res.addProperty("fileLength", file.get("size").getAsLong());
        res.addProperty("format", NetdiskHandler.format(ext));
        res.addProperty("chapterId", chapterId);
        res.addProperty("chapterName", chapterName);
        d.add("textbookRes", res);
        return NetdiskHandler.ok(null);
    }
}

// Stands in for the platform's net-disk gateway: the "netdisk" collection holds every person's
// folders and files ({contentId, parentId, userId, title, isFolder, fid, ...}); capacity, create
// net disk, list a folder (paged), new folder, move, delete, and resources made from stored files.
package platform.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NetdiskHandler implements PlatformServer.Handler {
    static final long DEFAULT_CAPACITY = 100L * 1024 * 1024;

    @Override
    public JsonElement handle(Request r) {
        DataStore d = r.data;
        synchronized (d) {
            String[] seg = r.segments();
            switch (seg.length == 0 ? "" : seg[0]) {
                case "capacity": {
                    String personId = seg.length > 2 ? seg[2] : "";
                    JsonObject owner = d.find("netdiskOwners", "personId", personId);
                    long used = 0;
                    for (JsonObject o : items(d)) {
                        if (personId.equals(str(o, "userId")) && o.has("fileLength")) {
                            used += o.get("fileLength").getAsLong();
                        }
                    }
                    JsonObject data = new JsonObject();
                    data.addProperty("maxCapacity", owner != null && owner.has("maxCapacity")
                            ? owner.get("maxCapacity").getAsLong() : DEFAULT_CAPACITY);
                    data.addProperty("usedCapacity", used);
                    return ok(data);
                }
                case "createNetdisk": {
                    String personId = r.param("personId");
                    if (personId.isEmpty()) {
                        return Request.result("100001", "缺少用户");
                    }
                    if (d.find("netdiskOwners", "personId", personId) != null) {
                        return desc("01001403", "网盘已创建");
                    }
                    JsonObject owner = new JsonObject();
                    owner.addProperty("personId", personId);
                    d.add("netdiskOwners", owner);
                    return ok(null);
                }
                case "queryDiskResource": {
                    String userId = r.param("userId"), parentId = r.param("parentId");
                    boolean onlyFolder = "true".equals(r.param("onlyFolder"));
                    List<JsonObject> found = new ArrayList<>();
                    for (JsonObject o : items(d)) {
                        if (userId.equals(str(o, "userId")) && parentId.equals(str(o, "parentId"))
                                && (!onlyFolder || folder(o))) {
                            found.add(o);
                            if (o.has("fid") && !o.has("downUrl")) {   // a file of the data file: served by its id
                                o.addProperty("downUrl", r.baseUrl + "/cmsft/file/download/" + str(o, "fid"));
                            }
                        }
                    }
                    found.sort((a, b) -> Boolean.compare(folder(b), folder(a)));
                    return ok(page(found, r));
                }
                case "createCatalog": {
                    String owner = r.params.containsKey("groupId") ? r.param("groupId") : r.param("userId");
                    String parentId = r.param("parentId"), title = r.param("title").trim();
                    if (title.isEmpty()) {
                        return desc("100001", "请输入文件夹名称");
                    }
                    for (JsonObject o : items(d)) {
                        if (owner.equals(str(o, "userId")) && parentId.equals(str(o, "parentId")) && folder(o)
                                && title.equals(str(o, "title"))) {
                            return desc("01001405", "文件夹已存在");
                        }
                    }
                    JsonObject folder = newItem(d, owner, parentId, title);
                    folder.addProperty("isFolder", true);
                    JsonArray list = new JsonArray();
                    list.add(folder);
                    JsonObject data = new JsonObject();
                    data.addProperty("totalCount", 1);
                    data.add("list", list);
                    return ok(data);
                }
                case "moveFiles": {
                    JsonObject item = own(d, r.param("personId"), r.param("contentId"));
                    String target = r.param("targetContentId");
                    if (item == null) {
                        return desc("100002", "资源不存在");
                    }
                    if (!"0".equals(target) && own(d, r.param("personId"), target) == null) {
                        return desc("100002", "目标文件夹不存在");
                    }
                    for (String p = target; !"0".equals(p); p = str(find(d, p), "parentId")) {
                        if (p.equals(str(item, "contentId"))) {
                            return desc("100003", "不能移动到自身或子文件夹");
                        }
                    }
                    item.addProperty("parentId", target);
                    return ok(null);
                }
                case "delDiskRes":
                case "removeCatalog": {
                    JsonObject item = own(d, r.param("userId"), r.param("contentId"));
                    if (item == null) {
                        return desc("100002", "资源不存在");
                    }
                    for (JsonObject o : items(d)) {
                        if (str(item, "contentId").equals(str(o, "parentId"))) {
                            return desc("100000", "文件夹内容不为空，无法直接删除！");
                        }
                    }
                    d.collection("netdisk").remove(item);
                    return ok(null);
                }
                case "createResource": {
                    JsonObject file = d.find("files", "fid", r.param("fid"));
                    if (file == null) {
                        return desc("100002", "文件不存在");
                    }
                    String parent = r.param("parentCatalogId");
                    JsonObject item = newItem(d, r.param("userId"), parent.isEmpty() ? "0" : parent, r.param("title"));
                    String title = r.param("title");
                    String ext = title.contains(".") ? title.substring(title.lastIndexOf('.') + 1) : "";
                    item.addProperty("isFolder", false);
                    item.addProperty("userName", r.param("userName"));
                    item.addProperty("fid", r.param("fid"));
                    item.addProperty("resId", r.param("fid"));
                    item.addProperty("fileExt", ext);
                    item.addProperty("fileLength", file.get("size").getAsLong());
                    item.addProperty("format", format(ext));
                    item.addProperty("resSource", r.param("resSource"));
                    item.addProperty("downUrl", r.baseUrl + "/cmsft/file/download/" + r.param("fid"));
                    JsonObject data = new JsonObject();
                    data.addProperty("contentId", str(item, "contentId"));
                    return ok(data);
                }
                default:
                    return Request.result("404", "no such net-disk action");
            }
        }
    }

    static String format(String ext) {
        switch (ext.toLowerCase()) {
            case "jpg": case "jpeg": case "png": case "gif": case "bmp": return "FMT02";
            case "mp3": case "amr": case "wav": return "FMT03";
            case "mp4": case "3gp": case "avi": return "FMT04";
            case "doc": case "docx": case "xls": case "xlsx": case "ppt": case "pptx": case "pdf": case "txt": return "FMT01";
            default: return "FMT06";
        }
    }

    private static JsonObject newItem(DataStore d, String owner, String parentId, String title) {
        JsonObject o = new JsonObject();
        o.addProperty("contentId", "c" + (System.nanoTime() % 100000000) + d.collection("netdisk").size());
        o.addProperty("parentId", parentId);
        o.addProperty("userId", owner);
        o.addProperty("title", title);
        o.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        d.add("netdisk", o);
        return o;
    }

    /** One page (page, pageSize 20) of the list: {totalCount, list}. */
    static JsonObject page(List<JsonObject> all, Request r) {
        int page = Math.max(1, parse(r.param("page"), 1)), size = Math.max(1, parse(r.param("pageSize"), 20));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            list.add(all.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("totalCount", all.size());
        data.add("list", list);
        return data;
    }

    static int parse(String s, int def) {
        try {
            return (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static List<JsonObject> items(DataStore d) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : d.collection("netdisk")) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private static JsonObject find(DataStore d, String contentId) {
        return d.find("netdisk", "contentId", contentId);
    }

    private static JsonObject own(DataStore d, String userId, String contentId) {
        return d.find("netdisk", "contentId", contentId, "userId", userId);
    }

    private static boolean folder(JsonObject o) {
        return o.has("isFolder") && o.get("isFolder").getAsBoolean();
    }

    static String str(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "0" : o.get(key).getAsString();
    }

    static JsonObject ok(JsonObject data) {
        JsonObject answer = Request.result("000000", null);
        if (data != null) {
            answer.add("data", data);
        }
        return answer;
    }

    static JsonObject desc(String code, String desc) {
        JsonObject answer = Request.result(code, desc);
        answer.addProperty("resultDesc", desc);
        answer.addProperty("desc", desc);
        return answer;
    }
}

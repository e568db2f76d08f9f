// Stands in for the platform's article service: columns of a school or class (article_columns),
// publishing (articles), server drafts (article_drafts), photo upload and download (article_photos), the detail of
// an article, and dislikes and reports (article_reports).
package platform.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;

public class ArticleHandler implements PlatformServer.Handler {

    @Override
    public JsonElement handle(Request request) {
        switch (request.rest) {
            case "column/list":
                return columns(request);
            case "publish":
                return publish(request);
            case "delete":
                return delete(request);
            case "draft/save":
                return saveDraft(request);
            case "photo/upload":
                return upload(request);
            case "detail":
                return detail(request);
            case "report":
                return report(request);
            default:
                return request.rest.startsWith("photo/") ? photo(request)
                        : SpaceMessageHandler.answer("100404", "unknown request " + request.rest);
        }
    }

    /** lm_list: the main columns of the school or class by id, each with its sub-columns (son). */
    private JsonElement columns(Request request) {
        String type = request.param("type");
        String typeid = request.param("typeid");
        if (typeid.isEmpty() || !(type.equals("school") || type.equals("class"))) {
            return SpaceMessageHandler.answer("100001", "缺少学校或班级");
        }
        JsonObject list = new JsonObject();
        JsonArray all = request.data.collection("article_columns");
        for (JsonElement e : all) {
            JsonObject c = e.getAsJsonObject();
            if (type.equals(str(c, "type")) && typeid.equals(str(c, "typeid")) && str(c, "parentid").isEmpty()) {
                JsonObject main = column(c);
                JsonObject son = new JsonObject();
                for (JsonElement s : all) {
                    if (str(c, "id").equals(str(s.getAsJsonObject(), "parentid"))) {
                        son.add(str(s.getAsJsonObject(), "id"), column(s.getAsJsonObject()));
                    }
                }
                main.add("son", son);
                list.add(str(c, "id"), main);
            }
        }
        JsonObject result = new JsonObject();
        result.add("lm_list", list);
        JsonObject o = SpaceMessageHandler.answer("000000", null);
        o.add("result", result);
        return o;
    }

    private static JsonObject column(JsonObject c) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(c, "id"));
        o.addProperty("name", str(c, "name"));
        return o;
    }

    private JsonElement publish(Request request) {
        JsonObject check = checkArticle(request);
        if (check != null) {
            return check;
        }
        synchronized (request.data) {
            String id = request.param("id");
            JsonObject article = id.isEmpty() ? null : request.data.find("articles", "id", id);
            if (article != null && !str(article, "userid").equals(request.param("userid"))) {
                return SpaceMessageHandler.answer("100003", "无权修改此文章");
            }
            if (article == null) {
                article = new JsonObject();
                article.addProperty("id", "a" + (request.data.collection("articles").size() + 1));
                article.addProperty("create_time", System.currentTimeMillis());
                request.data.add("articles", article);
            }
            fill(article, request);
            article.addProperty("status", "publish");
            removeDraft(request, request.param("draftid"));
            JsonObject info = new JsonObject();
            info.addProperty("id", str(article, "id"));
            JsonObject result = new JsonObject();
            result.add("info", info);
            JsonObject o = SpaceMessageHandler.answer("000000", "发布成功");
            o.add("result", result);
            return o;
        }
    }

    /** A draft; with status "publish" and a published id, the article itself is replaced by it. */
    private JsonElement saveDraft(Request request) {
        if (request.data.find("users", "personid", request.param("userid")) == null) {
            return SpaceMessageHandler.answer("100003", "请先登录");
        }
        if ("publish".equals(request.param("status")) && !request.param("id").isEmpty()) {
            return publish(request);
        }
        synchronized (request.data) {
            String id = request.param("id");
            JsonObject draft = id.isEmpty() ? null : request.data.find("article_drafts", "id", id);
            if (draft == null) {
                draft = new JsonObject();
                draft.addProperty("id", "d" + System.nanoTime());
                request.data.add("article_drafts", draft);
            }
            fill(draft, request);
            draft.addProperty("status", "draft");
            draft.addProperty("create_time", System.currentTimeMillis());
            JsonObject o = SpaceMessageHandler.answer("000000", "保存成功");
            o.addProperty("id", str(draft, "id"));
            return o;
        }
    }

    private JsonElement delete(Request request) {
        synchronized (request.data) {
            for (String collection : new String[]{"articles", "article_drafts"}) {
                JsonObject a = request.data.find(collection, "id", request.param("id"));
                if (a != null) {
                    if (!str(a, "userid").equals(request.param("userid"))) {
                        return SpaceMessageHandler.answer("100003", "无权删除此文章");
                    }
                    request.data.collection(collection).remove(a);
                    return SpaceMessageHandler.answer("000000", "删除成功");
                }
            }
        }
        return SpaceMessageHandler.answer("100004", "文章不存在");
    }

    private JsonElement upload(Request request) {
        byte[] bytes;
        try {
            bytes = Base64.getDecoder().decode(request.param("data"));
        } catch (IllegalArgumentException e) {
            bytes = new byte[0];
        }
        if (bytes.length == 0) {
            return SpaceMessageHandler.answer("100001", "图片数据无效");
        }
        synchronized (request.data) {
            JsonObject photo = new JsonObject();
            String id = "p" + (request.data.collection("article_photos").size() + 1);
            photo.addProperty("id", id);
            photo.addProperty("fileName", request.param("fileName"));
            photo.addProperty("size", bytes.length);
            photo.addProperty("data", request.param("data"));
            request.data.add("article_photos", photo);
            JsonObject o = SpaceMessageHandler.answer("000000", null);
            o.addProperty("fileSrc", "article/photo/" + id + "/" + request.param("fileName"));
            return o;
        }
    }

    /** GET photo/<id>/<fileName>: the uploaded photo's bytes (the fileSrc that upload answers). */
    private JsonElement photo(Request request) {
        JsonObject photo = request.data.find("article_photos", "id", request.segments()[1]);
        if (photo == null) {
            return SpaceMessageHandler.answer("100004", "图片不存在");
        }
        request.rawAnswer = Base64.getDecoder().decode(str(photo, "data"));
        return photo;
    }

    private JsonElement detail(Request request) {
        JsonObject article = request.data.find("articles", "id", request.param("id"));
        if (article == null) {
            return SpaceMessageHandler.answer("100004", "文章不存在或已删除");
        }
        JsonObject o = SpaceMessageHandler.answer("000000", null);
        o.add("result", article);
        return o;
    }

    /** type "dislike" needs tags or the blocked author; "accuse" a reason code or a text. */
    private JsonElement report(Request request) {
        String type = request.param("type");
        if (request.data.find("articles", "id", request.param("busId")) == null) {
            return SpaceMessageHandler.answer("100004", "文章不存在或已删除");
        }
        if (type.equals("dislike")) {
            if (request.param("tags").isEmpty() && request.param("busAuthorId").isEmpty()) {
                return SpaceMessageHandler.answer("100001", "请选择不感兴趣的理由");
            }
        } else if (type.equals("accuse")) {
            if (request.param("contentCode").isEmpty() && request.param("customContent").trim().isEmpty()) {
                return SpaceMessageHandler.answer("100001", "请选择举报理由");
            }
        } else {
            return SpaceMessageHandler.answer("100001", "未知的反馈类型");
        }
        JsonObject report = new JsonObject();
        for (String key : new String[]{"type", "busId", "userId", "tags", "busAuthorId", "contentCode", "customContent"}) {
            report.addProperty(key, request.param(key));
        }
        report.addProperty("time", System.currentTimeMillis());
        request.data.add("article_reports", report);
        return SpaceMessageHandler.answer("000000", null);
    }

    private JsonObject checkArticle(Request request) {
        if (request.data.find("users", "personid", request.param("userid")) == null) {
            return SpaceMessageHandler.answer("100003", "请先登录");
        }
        if (request.param("title").trim().isEmpty()) {
            return SpaceMessageHandler.answer("100001", "请输入文章标题");
        }
        if (request.param("content").trim().isEmpty()) {
            return SpaceMessageHandler.answer("100001", "请输入文章内容");
        }
        return null;
    }

    private static void fill(JsonObject article, Request request) {
        article.addProperty("title", request.param("title"));
        article.addProperty("article_content", request.param("content"));
        article.addProperty("userid", request.param("userid"));
        article.addProperty("username", request.param("username"));
        article.addProperty("organizationid", request.param("organizationid"));
        article.addProperty("categoryid", request.param("categoryid"));
        article.addProperty("type", "post");
    }

    private static void removeDraft(Request request, String draftId) {
        JsonObject draft = draftId.isEmpty() ? null : request.data.find("article_drafts", "id", draftId);
        if (draft != null) {
            request.data.collection("article_drafts").remove(draft);
        }
    }

    static String str(JsonObject o, String key) {
        JsonElement v = o.get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }
}

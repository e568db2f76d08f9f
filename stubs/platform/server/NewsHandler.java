// Stands in for the platform's news items (news): news/detail, news/like (a second like takes it
// back), news/comment, news/forward; each answers the item as the asking user sees it. An item the user
// marked "not interested" (news_dislikes) is gone for that user.
package platform.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class NewsHandler implements PlatformServer.Handler {

    static JsonObject answer(String result, String desc) {
        JsonObject o = new JsonObject();
        o.addProperty("result", result);
        if (desc != null) {
            o.addProperty("desc", desc);
        }
        return o;
    }

    @Override
    public JsonElement handle(Request request) {
        String userId = request.param("userId");
        JsonObject user = request.data.find("users", "personid", userId);
        if (user == null) {
            return answer("100003", "请先登录");
        }
        JsonObject news = request.data.find("news", "businessId", request.param("id"));
        if (news == null || request.data.find("news_dislikes", "userId", userId, "busId", request.param("id")) != null) {
            return answer("100004", "该动态不存在");
        }
        String name = user.get("name").getAsString();
        synchronized (request.data) {
            switch (request.rest) {
                case "detail":
                    break;
                case "like": {
                    JsonArray likes = list(news, "likes");
                    int at = indexOf(likes, userId);
                    if (at >= 0) {
                        likes.remove(at);
                    } else {
                        likes.add(entry(userId, name, null));
                    }
                    break;
                }
                case "comment": {
                    String content = request.param("content").trim();
                    if (content.isEmpty()) {
                        return answer("100001", "评论内容不能为空");
                    }
                    list(news, "comments").add(entry(userId, name, content));
                    break;
                }
                case "forward":
                    list(news, "forwards").add(entry(userId, name, null));
                    break;
                default:
                    return answer("100404", "unknown request " + request.rest);
            }
        }
        JsonObject data = new JsonObject();
        for (String key : new String[]{"businessId", "platformCode", "userPlatformCode", "authorId", "author", "title", "content"}) {
            data.addProperty(key, ArticleHandler.str(news, key));
        }
        data.addProperty("type", 0);
        data.add("likes", names(list(news, "likes"), false));
        data.add("comments", names(list(news, "comments"), true));
        data.add("forwards", names(list(news, "forwards"), false));
        data.addProperty("liked", indexOf(list(news, "likes"), userId) >= 0);
        JsonObject o = answer("000000", null);
        o.add("data", data);
        return o;
    }

    private static JsonArray list(JsonObject news, String key) {
        if (!news.has(key)) {
            news.add(key, new JsonArray());
        }
        return news.getAsJsonArray(key);
    }

    private static JsonObject entry(String userId, String name, String content) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", userId);
        o.addProperty("name", name);
        if (content != null) {
            o.addProperty("content", content);
        }
        return o;
    }

    private static int indexOf(JsonArray entries, String userId) {
        for (int i = 0; i < entries.size(); i++) {
            if (userId.equals(ArticleHandler.str(entries.get(i).getAsJsonObject(), "userId"))) {
                return i;
            }
        }
        return -1;
    }

    /** Names, and for comments "name：text", newest first. */
    private static JsonArray names(JsonArray entries, boolean withContent) {
        JsonArray out = new JsonArray();
        for (int i = entries.size() - 1; i >= 0; i--) {
            JsonObject e = entries.get(i).getAsJsonObject();
            out.add(withContent ? ArticleHandler.str(e, "name") + "：" + ArticleHandler.str(e, "content") : ArticleHandler.str(e, "name"));
        }
        return out;
    }
}

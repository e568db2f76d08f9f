// Stands in for the platform's recommendation feedback: POST search/feedback with type "dislike" stores
// the user's reasons for a news item (news_dislikes); the item is then no longer shown to that user.
package platform.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class SearchFeedbackHandler implements PlatformServer.Handler {

    @Override
    public JsonElement handle(Request request) {
        if (!"dislike".equals(request.param("type"))) {
            return NewsHandler.answer("100001", "未知的反馈类型");
        }
        if (request.data.find("users", "personid", request.param("userId")) == null) {
            return NewsHandler.answer("100003", "请先登录");
        }
        if (request.data.find("news", "businessId", request.param("busId")) == null) {
            return NewsHandler.answer("100004", "内容不存在");
        }
        JsonObject dislike = new JsonObject();
        for (String key : new String[]{"userId", "busId", "category", "busAuthorId", "contentCode", "tags"}) {
            dislike.addProperty(key, request.param(key));
        }
        dislike.addProperty("time", System.currentTimeMillis());
        request.data.add("news_dislikes", dislike);
        return NewsHandler.answer("000000", null);
    }
}

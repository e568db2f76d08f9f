// Stands in for the platform's counts on the 我 tab, from the stored collections: sns/attens
// (people the person follows) and sns/fans (people following the person) from follows
// {personId, followId}, sns/posts from posts {personId}, userlevel/get from the user's exp (a level
// per 100), score/totalApp from the same exp and scores {personId, in}, the cloud-coin balance from coins
// {userId, coin} and flower/count from flowers {userid, count}.
package platform.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class MeTabHandler implements PlatformServer.Handler {
    private final String call;

    public MeTabHandler(String call) {
        this.call = call;
    }

    @Override
    public JsonElement handle(Request request) {
        JsonObject answer = Request.result("000000", null);
        switch (call) {
            case "sns":
                String personId = request.param("personId");
                if (request.rest.equals("posts")) {
                    JsonObject num = new JsonObject();
                    num.addProperty("num", count(request, "posts", "personId", personId));
                    answer = new JsonObject();
                    answer.addProperty("code", "000000");
                    answer.add("result", num);
                } else if (request.rest.equals("fans")) {
                    JsonObject first = new JsonObject();
                    first.addProperty("count", count(request, "follows", "followId", personId));
                    JsonArray list = new JsonArray();
                    list.add(first);
                    answer.add("list", list);
                } else {
                    answer.addProperty("count", count(request, "follows", "personId", personId));
                }
                return answer;
            case "level":
                JsonObject user = request.data.find("users", "personid", request.param("userid"));
                if (user == null) {
                    return Request.result("100001", "用户不存在");
                }
                JsonObject level = new JsonObject();
                level.addProperty("level", String.valueOf(1 + (user.has("exp") ? user.get("exp").getAsInt() : 0) / 100));
                answer.add("data", level);
                return answer;
            case "score":
                JsonObject score = request.data.find("scores", "personId", request.param("personId"));
                JsonObject person = request.data.find("users", "personid", request.param("personId"));
                answer.addProperty("exTotal", person == null || !person.has("exp") ? 0 : person.get("exp").getAsInt());
                answer.addProperty("inTotal", score == null ? 0 : score.get("in").getAsInt());
                answer.addProperty("experUrl", request.baseUrl + "/score/page/exper?personId=" + request.param("personId"));
                answer.addProperty("integralUrl", request.baseUrl + "/score/page/integral?personId=" + request.param("personId"));
                return answer;
            case "coin":
                JsonObject coin = request.data.find("coins", "userId", request.param("userId"));
                JsonObject data = new JsonObject();
                data.addProperty("coin", coin == null ? 0 : coin.get("coin").getAsDouble());
                answer.add("data", data);
                return answer;
            default:
                JsonObject flower = request.data.find("flowers", "userid", request.param("userid"));
                JsonObject sum = new JsonObject();
                sum.addProperty("sumFlower", String.valueOf(flower == null ? 0 : flower.get("count").getAsInt()));
                JsonObject o = new JsonObject();
                o.addProperty("code", "000000");
                o.add("data", sum);
                return o;
        }
    }

    private static int count(Request request, String collection, String field, String value) {
        int n = 0;
        synchronized (request.data) {
            for (JsonElement e : request.data.collection(collection)) {
                JsonElement v = e.getAsJsonObject().get(field);
                if (v != null && v.getAsString().equals(value)) {
                    n++;
                }
            }
        }
        return n;
    }
}

// Stands in for the platform's work tab services: GET microapp/main/list (the user type's apps of the
// microapps collection and the app_categorys) and microapp/ad/list (the ads); the sound app service's
// ssound/getAppUrl (the URL of the app of a strategy) and ssound/getLoginToken (a token kept in
// sound_tokens); the approvals' backlog/getBackLogList (the person's waiting backlogs) and backlog/deal
// (operateType y agrees, n refuses: the backlog is dealt with and leaves the list).
package platform.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public class WorkAppHandler implements PlatformServer.Handler {

    @Override
    public JsonElement handle(Request request) {
        JsonObject answer = Request.result("000000", null);
        synchronized (request.data) {
            switch (request.rest) {
                case "main/list": {
                    JsonArray apps = new JsonArray();
                    for (JsonElement e : request.data.collection("microapps")) {
                        if (e.getAsJsonObject().getAsJsonArray("usertypes").contains(new JsonPrimitive(request.param("usertype")))) {
                            apps.add(e);
                        }
                    }
                    answer.add("microappList", apps);
                    answer.add("categorys", request.data.collection("app_categorys"));
                    return answer;
                }
                case "ad/list":
                    answer.add("data", request.data.collection("ads"));
                    return answer;
                case "getAppUrl": {
                    JsonObject app = request.data.find("microapps", "strategyid", request.param("strategyid"));
                    if (app == null) {
                        return PasswordHandler.desc("400001", "应用不存在");
                    }
                    answer.add("appUrl", app.get("appportalurl"));
                    return answer;
                }
                case "getLoginToken": {
                    JsonObject token = new JsonObject();
                    token.addProperty("personid", request.param("personid"));
                    token.addProperty("loginToken", "t" + Long.toHexString(System.nanoTime()));
                    request.data.add("sound_tokens", token);
                    answer.add("loginToken", token.get("loginToken"));
                    return answer;
                }
                case "getBackLogList": {
                    JsonArray list = new JsonArray();
                    for (JsonElement e : request.data.collection("backlogs")) {
                        JsonObject backlog = e.getAsJsonObject();
                        if (request.param("personId").equals(backlog.get("personId").getAsString()) && !backlog.has("operateType")) {
                            list.add(backlog);
                        }
                    }
                    answer.add("backlogList", list);
                    return answer;
                }
                case "deal": {
                    JsonObject backlog = request.data.find("backlogs", "backlogId", request.param("backlogId"),
                            "personId", request.param("personId"));
                    String operate = request.param("operateType");
                    if (backlog == null || backlog.has("operateType")) {
                        return PasswordHandler.desc("300001", "待办不存在或已处理");
                    }
                    if (!operate.equals("y") && !operate.equals("n")) {
                        return PasswordHandler.desc("300002", "未知的操作");
                    }
                    backlog.addProperty("operateType", operate);
                    return PasswordHandler.desc("000000", operate.equals("y") ? "已同意" : "已拒绝");
                }
                default:
                    return PasswordHandler.desc("100002", "未知的请求");
            }
        }
    }
}

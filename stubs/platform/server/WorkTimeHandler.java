// Stands in for the platform's work-hours service: worktime/search, set and delete keep one entry
// per person (personId, workweek "1,2,3", worktime "HH:mm-HH:mm") in the worktimes collection.
package platform.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class WorkTimeHandler implements PlatformServer.Handler {

    @Override
    public JsonElement handle(Request request) {
        String personId = request.param("personId");
        if (request.data.find("users", "personid", personId) == null) {
            return PasswordHandler.desc("100001", "用户不存在");
        }
        JsonObject stored = request.data.find("worktimes", "personId", personId);
        switch (request.rest) {
            case "search":
                if (stored == null) {
                    return PasswordHandler.desc("100404", "未设置工作时间");
                }
                JsonObject answer = Request.result("000000", null);
                answer.add("data", stored.deepCopy());
                return answer;
            case "set":
                String week = request.param("workweek");
                String time = request.param("worktime");
                if (!week.matches("[1-7](,[1-7])*") || !time.matches("\\d\\d:\\d\\d-\\d\\d:\\d\\d")) {
                    return PasswordHandler.desc("100001", "工作时间格式错误");
                }
                synchronized (request.data) {
                    if (stored == null) {
                        stored = new JsonObject();
                        stored.addProperty("personId", personId);
                        request.data.add("worktimes", stored);
                    }
                    stored.addProperty("workweek", week);
                    stored.addProperty("worktime", time);
                }
                return PasswordHandler.desc("000000", "设置成功");
            case "delete":
                if (stored == null) {
                    return PasswordHandler.desc("100404", "未设置工作时间");
                }
                synchronized (request.data) {
                    request.data.collection("worktimes").remove(stored);
                }
                return PasswordHandler.desc("000000", "取消成功");
            default:
                return PasswordHandler.desc("404", "no such call " + request.rest);
        }
    }
}

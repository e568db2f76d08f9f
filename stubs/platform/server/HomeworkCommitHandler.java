// Stands in for the platform's homework service: ams/work/commitBlendHomework {userId, userName, hwId,
// fileResource} keeps a student's (re)submission in "homework_commits".
package platform.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class HomeworkCommitHandler implements PlatformServer.Handler {
    @Override
    public JsonElement handle(Request request) {
        if (request.data.find("users", "personid", request.param("userId")) == null) {
            return NetdiskHandler.desc("100003", "用户不存在");
        }
        if (request.param("hwId").isEmpty()) {
            return NetdiskHandler.desc("100001", "缺少作业");
        }
        JsonObject commit = new JsonObject();
        for (String key : new String[]{"hwId", "userId", "userName", "fileResource"}) {
            commit.addProperty(key, request.param(key));
        }
        request.data.add("homework_commits", commit);
        return NetdiskHandler.ok(null);
    }
}

// Stands in for the relation server's class discussions (IM_RELATION ms/discussion/*), kept in the
// discussions collection: queryDiscussionList {personId} lists the person's discussions as
// getDiscussionInfo shows one; the publisher's reSettingDiscussionEndTime {isScheduledEnd 0/1,
// reSettingDiscussionEndTime "yyyy-MM-dd HH:mm"}, reSettingOpenDiscussion {0/1}, pauseDiscussion {1 pause,
// 0 go on} and dismissDiscussion (the discussion and its IM group go); a member's quitDiscussion. Each of
// these takes discussionId and operatePersonId and answers {result, desc}.
package platform.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.tencent.imsdk.IMServer;

import java.text.SimpleDateFormat;

public class DiscussionHandler implements PlatformServer.Handler {

    @Override
    public JsonElement handle(Request request) throws Exception {
        if ("queryDiscussionList".equals(request.rest)) {
            JsonArray data = new JsonArray();
            synchronized (request.data) {
                for (JsonElement e : request.data.collection("discussions")) {
                    if (e.getAsJsonObject().getAsJsonArray("members").contains(new JsonPrimitive(request.param("personId")))) {
                        data.add(DiscussionInfoHandler.view(e.getAsJsonObject()));
                    }
                }
            }
            JsonObject answer = Request.result("000000", null);
            answer.add("data", data);
            return answer;
        }
        String person = request.param("operatePersonId");
        synchronized (request.data) {
            JsonObject discussion = request.data.find("discussions", "discussionId", request.param("discussionId"));
            if (discussion == null) {
                return PasswordHandler.desc("300001", "讨论组不存在");
            }
            JsonArray members = discussion.getAsJsonArray("members");
            if (!members.contains(new JsonPrimitive(person))) {
                return PasswordHandler.desc("300002", "您已不在该讨论组");
            }
            if ("quitDiscussion".equals(request.rest)) {
                members.remove(new JsonPrimitive(person));
                return PasswordHandler.desc("000000", "成功");
            }
            if (!person.equals(discussion.get("publishId").getAsString())) {
                return PasswordHandler.desc("300003", "只有发起人可以设置讨论");
            }
            switch (request.rest) {
                case "reSettingDiscussionEndTime":
                    if ("1".equals(request.param("isScheduledEnd"))) {
                        long end = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(request.param("reSettingDiscussionEndTime")).getTime();
                        if (end <= System.currentTimeMillis()) {
                            return PasswordHandler.desc("300004", "结束时间须晚于当前时间");
                        }
                        discussion.addProperty("scheduledEndTime", String.valueOf(end));
                    } else {
                        discussion.remove("scheduledEndTime");
                    }
                    break;
                case "reSettingOpenDiscussion":
                    discussion.addProperty("isOpenDiscussion", request.param("reSettingOpenDiscussion"));
                    break;
                case "pauseDiscussion":
                    discussion.addProperty("isPause", request.param("pauseDiscussion"));
                    break;
                case "dismissDiscussion":
                    request.data.collection("discussions").remove(discussion);
                    IMServer.removeGroup(discussion.get("discussionId").getAsString());
                    break;
                default:
                    return PasswordHandler.desc("100002", "未知的请求");
            }
        }
        return PasswordHandler.desc("000000", "成功");
    }
}

// Stands in for the platform's collected groups (IM_RELATION ms/discussion/chatGroupManager/):
// collectChatGroup and delCollectGroup {groupId, collectorPersonId, loginPlatformCode} add or drop the
// person's saved group (group_collects); getChatGroupList {collectorPersonId, loginPlatformCode} lists
// them as data[{chatGroupId, createTime}].
package platform.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class GroupCollectHandler implements PlatformServer.Handler {

    @Override
    public JsonElement handle(Request request) {
        String person = request.param("collectorPersonId");
        String platform = request.param("loginPlatformCode");
        if (request.data.find("users", "personid", person) == null) {
            return AltMessageHandler.answer("100003", "用户不存在");
        }
        JsonArray collects = request.data.collection("group_collects");
        switch (request.rest) {
            case "collectChatGroup": {
                if (request.param("groupId").isEmpty()) {
                    return AltMessageHandler.answer("100001", "参数错误");
                }
                synchronized (request.data) {
                    if (request.data.find("group_collects", "collectorPersonId", person, "loginPlatformCode", platform,
                            "chatGroupId", request.param("groupId")) == null) {
                        JsonObject c = new JsonObject();
                        c.addProperty("collectorPersonId", person);
                        c.addProperty("loginPlatformCode", platform);
                        c.addProperty("chatGroupId", request.param("groupId"));
                        c.addProperty("createTime", System.currentTimeMillis());
                        request.data.add("group_collects", c);
                    }
                }
                return AltMessageHandler.answer("000000", "成功");
            }
            case "delCollectGroup": {
                synchronized (request.data) {
                    JsonObject c = request.data.find("group_collects", "collectorPersonId", person,
                            "loginPlatformCode", platform, "chatGroupId", request.param("groupId"));
                    if (c == null) {
                        return AltMessageHandler.answer("100004", "未收藏该群");
                    }
                    collects.remove(c);
                }
                return AltMessageHandler.answer("000000", "成功");
            }
            case "getChatGroupList": {
                JsonArray data = new JsonArray();
                synchronized (request.data) {
                    for (JsonElement e : collects) {
                        JsonObject c = e.getAsJsonObject();
                        if (person.equals(c.get("collectorPersonId").getAsString())
                                && platform.equals(c.get("loginPlatformCode").getAsString())) {
                            JsonObject row = new JsonObject();
                            row.add("chatGroupId", c.get("chatGroupId"));
                            row.add("createTime", c.get("createTime"));
                            data.add(row);
                        }
                    }
                }
                JsonObject answer = AltMessageHandler.answer("000000", "成功");
                answer.add("data", data);
                return answer;
            }
            default:
                return AltMessageHandler.answer("100002", "未知的请求");
        }
    }
}

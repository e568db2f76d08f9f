// Stands in for the relation server's class discussions (IM_RELATION ms/discussion/*), kept in the
// discussions collection: queryDiscussionList {personId} lists the person's discussions as
// getDiscussionInfo shows one; the publisher's reSettingDiscussionEndTime {isScheduledEnd 0/1,
// reSettingDiscussionEndTime "yyyy-MM-dd HH:mm"}, reSettingOpenDiscussion {0/1}, pauseDiscussion {1 pause,
// 0 go on} and dismissDiscussion (the discussion and its IM group go); a member's quitDiscussion. Each of
// these takes discussionId and operatePersonId and answers {result, desc}. createDiscussion (JSON: subject,
// publishId, publishName, loginPlatformCode, discussionType 1 a class {classId, userTypes}, 2 the school
// {schoolId, members}, 3 a message's range {groups[{className, members}]}, attachments (an audio has playTime),
// isOpenDiscussion, endTime "yyyy-MM-dd HH:mm") stores one discussion per class or group (a group named after a
// class gets its classId), with the publisher among its members, makes its IM group and answers the new ids as data.
package platform.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
        if ("createDiscussion".equals(request.rest)) {
            return create(request);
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

    private static JsonElement create(Request request) throws Exception {
        JsonObject body = JsonParser.parseString(request.rawBody).getAsJsonObject();
        String subject = body.has("subject") ? body.get("subject").getAsString().trim() : "";
        if (subject.isEmpty()) {
            return PasswordHandler.desc("300005", "请输入讨论主题");
        }
        String publisher = body.get("publishId").getAsString();
        JsonArray groups = new JsonArray();
        synchronized (request.data) {
            String type = body.get("discussionType").getAsString();
            if ("1".equals(type)) {
                String classId = body.get("classId").getAsString();
                JsonObject group = new JsonObject();
                group.addProperty("classId", classId);
                JsonObject theClass = request.data.find("classes", "classid", classId);
                group.addProperty("className", theClass == null ? "" : theClass.get("classname").getAsString());
                JsonArray members = new JsonArray();
                for (JsonElement e : request.data.collection("classMembers")) {
                    JsonObject m = e.getAsJsonObject();
                    if (classId.equals(m.get("groupId").getAsString()) && body.getAsJsonArray("userTypes").contains(m.get("type"))) {
                        members.add(m.get("personid"));
                    }
                }
                group.add("members", members);
                groups.add(group);
            } else if ("2".equals(type)) {
                JsonObject group = new JsonObject();
                group.add("schoolId", body.get("schoolId"));
                group.add("members", body.get("members"));
                groups.add(group);
            } else {
                groups = body.getAsJsonArray("groups");
                for (JsonElement g : groups) {   // a group of a class's people: that class's id too
                    JsonElement name = g.getAsJsonObject().get("className");
                    JsonObject theClass = name == null ? null : request.data.find("classes", "classname", name.getAsString());
                    if (theClass != null) {
                        g.getAsJsonObject().add("classId", theClass.get("classid"));
                    }
                }
            }
            JsonArray ids = new JsonArray();
            for (JsonElement g : groups) {
                JsonObject group = g.getAsJsonObject();
                JsonArray members = new JsonArray();
                members.add(publisher);
                for (JsonElement m : group.getAsJsonArray("members")) {
                    if (!members.contains(m)) {
                        members.add(m);
                    }
                }
                if (members.size() < 2) {
                    return PasswordHandler.desc("300006", "接收范围内没有成员");
                }
                ids.add(store(request.data, body, group, members));
            }
            JsonObject answer = PasswordHandler.desc("000000", "成功");
            answer.add("data", ids);
            return answer;
        }
    }

    private static String store(DataStore data, JsonObject body, JsonObject group, JsonArray members) throws Exception {
        int n = data.collection("discussions").size() + 1;
        while (data.find("discussions", "discussionId", "d" + n) != null) {
            n++;
        }
        JsonObject d = new JsonObject();
        d.addProperty("discussionId", "d" + n);
        d.add("subject", body.get("subject"));
        d.add("publishId", body.get("publishId"));
        d.add("publishName", body.get("publishName"));
        d.addProperty("discussionType", body.get("discussionType").getAsString());
        for (String key : new String[]{"classId", "className", "schoolId"}) {
            if (group.has(key)) {
                d.add(key, group.get(key));
            }
        }
        d.add("members", members);
        d.add("viewers", new JsonArray());
        d.add("speakers", new JsonObject());
        d.add("isOpenDiscussion", body.get("isOpenDiscussion"));
        d.addProperty("isPause", "0");
        d.addProperty("time", System.currentTimeMillis());
        String end = body.has("endTime") ? body.get("endTime").getAsString() : "";
        if (end.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}")) {
            d.addProperty("scheduledEndTime", String.valueOf(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(end).getTime()));
        }
        JsonArray images = new JsonArray();
        for (JsonElement e : body.getAsJsonArray("attachments")) {
            JsonObject file = e.getAsJsonObject();
            if (file.has("playTime")) {
                d.add("voicePath", file.get("downloadUrl"));
                d.add("voiceLength", file.get("playTime"));
            } else {
                images.add(file.get("downloadUrl"));
            }
        }
        if (images.size() > 0) {
            d.add("imageArray", images);
        }
        data.add("discussions", d);
        String platform = body.get("loginPlatformCode").getAsString();
        String[] im = new String[members.size()];
        for (int i = 0; i < im.length; i++) {
            im[i] = platform + members.get(i).getAsString();
        }
        IMServer.addGroup("d" + n, body.get("subject").getAsString(), platform + body.get("publishId").getAsString(), im);
        return "d" + n;
    }
}

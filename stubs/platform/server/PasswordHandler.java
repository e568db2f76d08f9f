// Stands in for the platform's password change: the session must be the person's own and the old
// password right; the new one then replaces it in the users collection.
package platform.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class PasswordHandler implements PlatformServer.Handler {

    @Override
    public JsonElement handle(Request request) {
        String personId = request.param("personid");
        if (request.data.find("sessions", "usessionid", request.param("usessionid"), "personid", personId) == null) {
            return desc("301999", "登录已失效，请重新登录");
        }
        JsonObject user = request.data.find("users", "personid", personId);
        if (user == null || !request.param("oldpwd").equals(user.get("password").getAsString())) {
            return desc("100002", "旧密码错误");
        }
        if (request.param("newpwd").isEmpty()) {
            return desc("100001", "新密码不能为空");
        }
        synchronized (request.data) {
            user.addProperty("password", request.param("newpwd"));
        }
        return desc("000000", "修改成功");
    }

    static JsonObject desc(String code, String desc) {
        JsonObject o = Request.result(code, null);
        o.addProperty("desc", desc);
        return o;
    }
}

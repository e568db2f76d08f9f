// Stands in for the platform's account (aam) server: aam/rest/usession signs an account in with
// its password (a new session), bind/phone binds a phone proved by its SMS code, bind/idcard an
// identity card number, both to the session's account in the users collection.
package platform.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

public class AamHandler implements PlatformServer.Handler {

    @Override
    public JsonElement handle(Request request) {
        if (request.rest.equals("usession")) {
            JsonObject user = request.param("account").isEmpty() ? null
                    : request.data.find("users", "account", request.param("account"));
            if (user == null || !request.param("password").equals(user.get("password").getAsString())) {
                return PasswordHandler.desc("100002", "账号或密码错误");
            }
            String session = UUID.randomUUID().toString().replace("-", "");
            JsonObject stored = new JsonObject();
            stored.addProperty("usessionid", session);
            stored.addProperty("personid", user.get("personid").getAsString());
            stored.addProperty("time", System.currentTimeMillis());
            request.data.add("sessions", stored);
            JsonObject userinfo = new JsonObject();
            userinfo.addProperty("personid", user.get("personid").getAsString());
            userinfo.addProperty("usertype", typeCode(user.get("usertype").getAsString()));
            JsonObject answer = Request.result("000000", null);
            answer.addProperty("usessionid", session);
            answer.add("userinfo", userinfo);
            return answer;
        }
        JsonObject session = request.data.find("sessions", "usessionid", request.param("usessionid"));
        JsonObject user = session == null ? null : request.data.find("users", "personid", session.get("personid").getAsString());
        if (user == null) {
            return PasswordHandler.desc("301999", "登录已失效，请重新绑定");
        }
        if (request.rest.equals("bind/phone")) {
            String phone = request.param("phone");
            JsonObject code = request.data.find("smsCodes", "phone", phone);
            if (code == null || !code.get("actCode").getAsString().equals(request.param("vccCode"))) {
                return PasswordHandler.desc("100004", "验证码错误");
            }
            synchronized (request.data) {
                user.addProperty("mobnum", phone);
                request.data.collection("smsCodes").remove(code);
            }
            return PasswordHandler.desc("000000", "绑定成功");
        }
        if (request.rest.equals("bind/idcard")) {
            if (!request.param("idCardNo").matches("\\d{17}[0-9Xx]")) {
                return PasswordHandler.desc("100001", "身份证号码格式错误");
            }
            synchronized (request.data) {
                user.addProperty("idcard", request.param("idCardNo"));
            }
            return PasswordHandler.desc("000000", "绑定成功");
        }
        return PasswordHandler.desc("404", "no such call " + request.rest);
    }

    /** The user type code (0 student, 1 teacher, 2 parent, 100 manager) of a stored usertype. */
    static String typeCode(String usertype) {
        switch (usertype) {
            case "STUDENT":
                return "0";
            case "TEACHER":
                return "1";
            case "PARENT":
                return "2";
            default:
                return usertype.matches("[012]") ? usertype : "100";
        }
    }
}

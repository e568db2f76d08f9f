// Stands in for the platform's SMS code service: a new six-digit code per phone kept in the
// smsCodes collection (and answered, as the app checks it itself); a phone that an account already
// has is refused with resultCode 400.
package platform.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;

public class PhoneCodeHandler implements PlatformServer.Handler {
    private final SecureRandom random = new SecureRandom();

    @Override
    public JsonElement handle(Request request) {
        String phone = request.param("phone");
        if (!phone.matches("1[3-9]\\d{9}")) {
            return PasswordHandler.desc("100001", "手机号码格式错误");
        }
        if (request.data.find("users", "mobnum", phone) != null) {
            JsonObject o = Request.result("100003", null);
            o.addProperty("resultCode", "400");
            o.addProperty("resultDesc", "该手机号已绑定账号");
            return o;
        }
        String code = String.format("%06d", random.nextInt(1000000));
        synchronized (request.data) {
            JsonObject stored = request.data.find("smsCodes", "phone", phone);
            if (stored == null) {
                stored = new JsonObject();
                stored.addProperty("phone", phone);
                request.data.add("smsCodes", stored);
            }
            stored.addProperty("actCode", code);
            stored.addProperty("time", System.currentTimeMillis());
        }
        JsonObject info = new JsonObject();
        info.addProperty("phone", phone);
        info.addProperty("actCode", code);
        JsonObject answer = Request.result("000000", null);
        answer.add("userPhoneInfo", info);
        return answer;
    }
}

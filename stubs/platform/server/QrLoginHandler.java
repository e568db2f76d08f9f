// Stands in for the web page whose login code the phone scans (…?r=api/QRcode/index&token=…):
// a token of the qrLogins collection ({token}) that was not scanned yet is marked scanned by the
// app's key (jxb) and answered with the address that confirms it; others are refused.
package platform.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class QrLoginHandler implements PlatformServer.Handler {
    @Override
    public JsonElement handle(Request request) {
        JsonObject answer = new JsonObject();
        JsonObject login = "api/QRcode/index".equals(request.param("r"))
                ? request.data.find("qrLogins", "token", request.param("token")) : null;
        synchronized (request.data) {
            if (login == null || login.has("scannedBy")) {
                answer.addProperty("code", 0);
                answer.addProperty("msg", "二维码已失效，请刷新网页后重新扫描");
                return answer;
            }
            login.addProperty("scannedBy", request.param("jxb"));
        }
        answer.addProperty("code", 1);
        answer.addProperty("url_pre", request.baseUrl + "/qrlogin?r=api/QRcode/confirm");
        answer.addProperty("msg", "");
        return answer;
    }
}

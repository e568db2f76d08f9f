// Stands in for the homework server's code look-up: a scanned numeric code → the resource stored
// for it in the qrcodeWorks collection ({qrCode, forTeacher, doAction, resId, resCodeDesc, preQRCode, nextQRCode}).
package platform.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class WorkByCodeHandler implements PlatformServer.Handler {
    @Override
    public JsonElement handle(Request request) {
        JsonObject work = request.data.find("qrcodeWorks", "qrCode", request.param("qrCode"));
        if (work == null) {
            JsonObject answer = Request.result("300001", null);
            answer.addProperty("desc", "没有找到二维码对应的资源");
            return answer;
        }
        JsonObject info = work.deepCopy();
        info.remove("qrCode");
        JsonObject data = new JsonObject();
        data.add("resCodeInfo", info);
        JsonObject answer = Request.result("000000", null);
        answer.add("data", data);
        return answer;
    }
}

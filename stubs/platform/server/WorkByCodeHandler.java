// Stands in for the homework server's codes: getWorkByCode, a scanned numeric code → the resource stored
// for it in the qrcodeWorks collection ({qrCode, forTeacher, doAction, resId, resCodeDesc, preQRCode, nextQRCode});
// listen?resId=, the resource's page (HTML): its description and links to the codes before and after it.
package platform.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class WorkByCodeHandler implements PlatformServer.Handler {
    @Override
    public JsonElement handle(Request request) {
        if (request.rest.equals("listen")) {
            return page(request);
        }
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

    private static JsonElement page(Request request) {
        JsonObject work = request.data.find("qrcodeWorks", "resId", request.param("resId"));
        if (work == null) {
            return Request.result("300001", "没有找到资源");
        }
        String desc = html(ArticleHandler.str(work, "resCodeDesc"));
        StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(desc).append("</title></head><body><h3>").append(desc).append("</h3>");
        String[][] sides = {{"preQRCode", "上一个"}, {"nextQRCode", "下一个"}};
        for (String[] side : sides) {
            JsonObject other = request.data.find("qrcodeWorks", "qrCode", ArticleHandler.str(work, side[0]));
            if (other != null) {
                page.append("<p><a href=\"listen?resId=").append(url(other, "resId")).append("&amp;resCodeDesc=")
                        .append(url(other, "resCodeDesc")).append("&amp;preQRCode=").append(url(other, "preQRCode"))
                        .append("&amp;nextQRCode=").append(url(other, "nextQRCode")).append("\">").append(side[1])
                        .append("：").append(html(ArticleHandler.str(other, "resCodeDesc"))).append("</a></p>");
            }
        }
        request.rawAnswer = page.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8);
        request.rawType = "text/html; charset=utf-8";
        return work;
    }

    private static String url(JsonObject o, String key) {
        return URLEncoder.encode(ArticleHandler.str(o, key), StandardCharsets.UTF_8);
    }

    private static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}

// Stands in for the platform's file store (CMS-FT): "upload" keeps the raw body as a file
// (?fileName=&userId=) and answers its id, md5 and download URL; "download/<fid>" serves it back.
package platform.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Base64;

public class FileStoreHandler implements PlatformServer.Handler {
    @Override
    public JsonElement handle(Request request) throws Exception {
        if (request.rest.startsWith("download/")) {
            JsonObject file = request.data.find("files", "fid", request.rest.substring("download/".length()));
            if (file == null) {
                return Request.result("404", "文件不存在");
            }
            request.rawAnswer = Base64.getDecoder().decode(file.get("data").getAsString());
            return file;
        }
        if (!request.rest.equals("upload") || request.param("fileName").isEmpty()) {
            return Request.result("100001", "缺少文件");
        }
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(request.bytes)));
        String fid;
        synchronized (request.data) {
            fid = String.valueOf(900000 + request.data.collection("files").size() + 1);
            JsonObject file = new JsonObject();
            file.addProperty("fid", fid);
            file.addProperty("fileName", request.param("fileName"));
            file.addProperty("userId", request.param("userId"));
            file.addProperty("size", request.bytes.length);
            file.addProperty("md5", md5);
            file.addProperty("data", Base64.getEncoder().encodeToString(request.bytes));
            request.data.add("files", file);
        }
        JsonObject answer = Request.result("000000", null);
        answer.addProperty("resourceUrl", fid);
        answer.addProperty("resourceId", fid);
        answer.addProperty("md5", md5);
        answer.addProperty("downUrl", request.baseUrl + "/cmsft/file/download/" + fid);
        return answer;
    }
}

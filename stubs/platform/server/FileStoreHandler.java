// Stands in for the platform's file store (CMS-FT): "upload" keeps the raw body as a file
// (?fileName=&userId=) and answers its id, md5, download URL, name, extension and size; "download/<fid>"
// serves it back. The space's picture upload (index.php?r=openapi/post/upload&name=&userid=, the raw body)
// keeps it the same way and answers its address under the space (result.info.fileSrc).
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
        if (request.rest.isEmpty()) {   // index.php
            if (!request.param("r").equals("openapi/post/upload")) {
                return Request.result("404", "no such page");
            }
            if (request.bytes.length == 0 || request.param("name").isEmpty()) {
                return SpaceMessageHandler.answer("100001", "缺少文件");
            }
            JsonObject info = new JsonObject();
            info.addProperty("fileSrc", "/cmsft/file/download/" + store(request, request.param("name"), request.param("userid")).get("fid").getAsString());
            JsonObject result = new JsonObject();
            result.add("info", info);
            JsonObject answer = SpaceMessageHandler.answer("000000", null);
            answer.add("result", result);
            return answer;
        }
        if (!request.rest.equals("upload") || request.param("fileName").isEmpty()) {
            return Request.result("100001", "缺少文件");
        }
        String name = request.param("fileName");
        JsonObject file = store(request, name, request.param("userId"));
        String fid = file.get("fid").getAsString();
        JsonObject answer = Request.result("000000", null);
        answer.addProperty("resourceUrl", fid);
        answer.addProperty("resourceId", fid);
        answer.addProperty("md5", file.get("md5").getAsString());
        answer.addProperty("downUrl", request.baseUrl + "/cmsft/file/download/" + fid);
        answer.addProperty("resourceName", name);
        answer.addProperty("resourceExt", name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "");
        answer.addProperty("resourceSize", request.bytes.length);
        return answer;
    }

    /** Keeps the request's body as a new file of the user's. */
    private static JsonObject store(Request request, String fileName, String userId) throws Exception {
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(request.bytes)));
        JsonObject file = new JsonObject();
        synchronized (request.data) {
            file.addProperty("fid", String.valueOf(900000 + request.data.collection("files").size() + 1));
            file.addProperty("fileName", fileName);
            file.addProperty("userId", userId);
            file.addProperty("size", request.bytes.length);
            file.addProperty("md5", md5);
            file.addProperty("data", Base64.getEncoder().encodeToString(request.bytes));
            request.data.add("files", file);
        }
        return file;
    }
}

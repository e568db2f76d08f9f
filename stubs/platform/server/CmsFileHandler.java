// Stands in for the platform's CMS file store: POST cmsft/file/upload {personId, fileName, content (base64)}
// keeps the file in the "files" collection and answers its id (resourceUrl/resourceId), md5 and download URL.
package platform.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Base64;

public class CmsFileHandler implements PlatformServer.Handler {

    @Override
    public JsonElement handle(Request request) throws Exception {
        if (request.data.find("users", "personid", request.param("personId")) == null) {
            return Request.result("100001", "unknown person " + request.param("personId"));
        }
        byte[] content = Base64.getDecoder().decode(request.param("content"));
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(content)));
        JsonObject file = new JsonObject();
        synchronized (request.data) {
            file.addProperty("resourceId", String.valueOf(1000 + request.data.collection("files").size()));
            file.addProperty("fileName", request.param("fileName"));
            file.addProperty("size", content.length);
            file.addProperty("md5", md5);
            file.addProperty("personId", request.param("personId"));
            request.data.add("files", file);
        }
        JsonObject answer = Request.result("000000", null);
        answer.addProperty("resourceUrl", file.get("resourceId").getAsString());
        answer.addProperty("resourceId", file.get("resourceId").getAsString());
        answer.addProperty("md5", md5);
        answer.addProperty("downUrl", request.baseUrl + "/cmsft/file/download/" + file.get("resourceId").getAsString());
        return answer;
    }
}

// Stands in for the platform's avatars: GET cmsgateway/user/head?personId= serves the picture of the
// person's "head" (a file id of the file store's "files"); a person without one gets 100004.
package platform.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;

public class UserHeadHandler implements PlatformServer.Handler {
    @Override
    public JsonElement handle(Request request) {
        JsonObject user = request.data.find("users", "personid", request.param("personId"));
        JsonObject file = user == null || !user.has("head") ? null
                : request.data.find("files", "fid", user.get("head").getAsString());
        if (file == null) {
            return Request.result("100004", "没有头像");
        }
        request.rawAnswer = Base64.getDecoder().decode(file.get("data").getAsString());
        return file;
    }
}

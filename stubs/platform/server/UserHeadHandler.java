// Stands in for the platform's avatars: GET cmsgateway/user/head?personId= serves the picture of the
// person's "head" (a file id of the file store's "files"), GET cmsgateway/orga/head?orgaid= that of the
// organisation (orgas); one without a picture gets 100004.
package platform.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;

public class UserHeadHandler implements PlatformServer.Handler {
    private final String collection, key, param;

    public UserHeadHandler(String collection, String key, String param) {
        this.collection = collection;
        this.key = key;
        this.param = param;
    }

    @Override
    public JsonElement handle(Request request) {
        JsonObject user = request.data.find(collection, key, request.param(param));
        JsonObject file = user == null || !user.has("head") ? null
                : request.data.find("files", "fid", user.get("head").getAsString());
        if (file == null) {
            return Request.result("100004", "没有头像");
        }
        request.rawAnswer = Base64.getDecoder().decode(file.get("data").getAsString());
        return file;
    }
}

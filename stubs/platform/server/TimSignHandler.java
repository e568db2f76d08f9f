// Stands in for the platform's IM credential service: GET tim/tls/sign/get/{loginPlatformCode}/{personId}/{platformCode}/{orgid}
// signs the identifier loginPlatformCode+personId of a known user with the IM SDK stand-in's IMSig.
package platform.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.imsdk.IMSig;

public class TimSignHandler implements PlatformServer.Handler {
    /** How long a credential stays valid, in seconds (180 days). */
    static final int EXPIRE_SECONDS = 180 * 24 * 3600;

    @Override
    public JsonElement handle(Request request) {
        String[] s = request.segments();
        if (s.length < 3) {
            return Request.result("100001", "loginPlatformCode, personId and platformCode are required");
        }
        String loginPlatformCode = s[0];
        String personId = s[1];
        if (request.data.find("users", "loginPlatformCode", loginPlatformCode, "personid", personId) == null) {
            return Request.result("100001", "unknown user " + loginPlatformCode + "/" + personId);
        }
        String identifier = loginPlatformCode + personId;
        JsonObject o = Request.result("000000", null);
        o.addProperty("sig", IMSig.sign(identifier));
        o.addProperty("identifier", identifier);
        o.addProperty("expireTime", EXPIRE_SECONDS);
        o.addProperty("initTime", System.currentTimeMillis() / 1000);
        return o;
    }
}

package net.cylalix.app.eyu.i8;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.EyuPreference;
import net.cylalix.app.eyu.R;
import net.cylalix.app.eyu.entity.JyUser;

import java.nio.file.Paths;

import platform.server.DataStore;
import platform.server.PlatformServer;

/**
 * The loopback server with this data, and a logged-in user put in place directly (as the
 * login stores it: the user file, the person id and the login flag).
 */
public class I8Session {
    public final PlatformServer server;

    public I8Session() throws Exception {
        int port = android.net.Uri.parse(EyuApplication.I.getString(R.string.server_url)).getPort();
        server = new PlatformServer(port, DataStore.load(Paths.get("src/test/resources/i8/school.json"))).start();
    }

    public JyUser login(String account) {
        JsonObject user = server.data().find("users", "account", account).deepCopy();
        for (String key : new String[]{"cmsFtUrl", "cmsGatewayUrl", "spaceUrl", "amsUrl", "aamifUrl"}) {
            user.addProperty(key, server.baseUrl());
        }
        user.addProperty("usessionid", "session-" + account);
        JyUser jyUser = new Gson().fromJson(user, JyUser.class);
        EyuApplication.I.saveObject(jyUser, "eyu.user");
        EyuPreference.I().putString("personid", jyUser.getPersonid());
        EyuPreference.I().putString("usertype", jyUser.getUsertype());
        EyuPreference.I().setIfHasLogin(true);
        return jyUser;
    }

    /** Stops the server and logs out: EyuPreference outlives the test's application. */
    public void stop() {
        server.stop();
        EyuPreference.I().setIfHasLogin(false);
        EyuPreference.I().putString("personid", "");
    }
}

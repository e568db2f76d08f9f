package net.cylalix.app.eyu.ui.classmanagement.manager;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.manager.AbstractWebLoadManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The logged-in user's class calls on the account server (the user's aamifUrl): a class or a
 * teaching class by its code, and joining it. OnEnd gets the answer ("result", "desc", ...).
 */
public class ClassManagementManager extends AbstractWebLoadManager<String> {

    /** An administrative class by its 8-character code. */
    public void getClassInfoByCode(String classCode) {
        startFormLoad(url("aamif/rest/class/getClassInfoByCode"), params(classCode));
    }

    /** A teaching class by its numeric code. */
    public void getTeachClassInfo(String classCode) {
        startFormLoad(url("aamif/rest/class/getTeachClassInfo"), params(classCode));
    }

    public void joinClass(String classCode) {
        startFormLoad(url("aamif/rest/class/joinClass"), params(classCode));
    }

    public void joinTeachClass(String classCode) {
        startFormLoad(url("aamif/rest/class/joinTeachClass"), params(classCode));
    }

    @Override
    protected String paserJSON(String body) {
        return body;
    }

    private static String url(String path) {
        String base = EyuApplication.I.getJyUser().getAamifUrl();
        return base.endsWith("/") ? base + path : base + "/" + path;
    }

    private static Map<String, String> params(String classCode) {
        JyUser user = EyuApplication.I.getJyUser();
        Map<String, String> params = new HashMap<String, String>();
        params.put("usessionid", user.getUsessionid());
        params.put("personid", user.getPersonid());
        params.put("classCode", classCode);
        return params;
    }
}

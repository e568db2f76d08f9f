package net.cylalix.app.eyu.ui.spatial.api;

import java.util.HashMap;
import java.util.Map;

import net.cylalix.app.eyu.manager.AbstractWebLoadManager;
import net.cylalix.app.eyu.utils.HttpActions;

/** Calls on the account (aam) server at HttpActions.AAM_URL; the answer's text goes to OnEnd. */
public class AamAttenManager extends AbstractWebLoadManager<String> {

    /** Signs an education-cloud account in: result, usessionid, userinfo.usertype, desc. */
    public void getUsessionInfo(String platformCode, String loginPlatformCode, String account, String password) {
        Map<String, String> params = new HashMap<>();
        params.put("platformCode", platformCode);
        params.put("loginPlatformCode", loginPlatformCode);
        params.put("account", account);
        params.put("password", password);
        startFormLoad(HttpActions.AAM_URL + "/aam/rest/usession", params);
    }

    /** Binds a phone, proved by its SMS code, to the signed-in account. */
    public void aamBindPhone(String usessionid, String phone, String vccCode) {
        Map<String, String> params = new HashMap<>();
        params.put("usessionid", usessionid);
        params.put("phone", phone);
        params.put("vccCode", vccCode);
        startFormLoad(HttpActions.AAM_URL + "/aam/rest/bind/phone", params);
    }

    /** Binds an identity card number to the signed-in (student) account. */
    public void aamBindIDCardNo(String usessionid, String idCardNo) {
        Map<String, String> params = new HashMap<>();
        params.put("usessionid", usessionid);
        params.put("idCardNo", idCardNo);
        startFormLoad(HttpActions.AAM_URL + "/aam/rest/bind/idcard", params);
    }

    /** How many people the person follows: result, count. */
    public void queryAttensList(String personId, String page, String type) {
        startLoadGet(HttpActions.join(HttpActions.EDUOPEN, "sns/attens?personId=") + personId + "&page=" + page + "&type=" + type, null);
    }

    /** How many posts the logged-in user has: code, result.num. */
    public void querySpatialNum() {
        startLoadGet(HttpActions.join(HttpActions.EDUOPEN, "sns/posts?personId=")
                + net.cylalix.app.eyu.EyuApplication.I.getJyUser().getPersonid(), null);
    }

    /** How many follow the person: result, list[0].count. */
    public void queryFansNum(String personId) {
        startLoadGet(HttpActions.join(HttpActions.EDUOPEN, "sns/fans?personId=") + personId, null);
    }

    @Override
    protected String paserJSON(String text) {
        return text;
    }
}

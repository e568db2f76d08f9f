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

    @Override
    protected String paserJSON(String text) {
        return text;
    }
}

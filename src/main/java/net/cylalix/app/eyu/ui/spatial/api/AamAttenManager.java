package net.cylalix.app.eyu.ui.spatial.api;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;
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

    /** Names and (3DES-encoded) phones of the persons: result, userinfolist[].{personid, name, mobnum}. */
    public void getUserInfoByList(List<String> personIds) {
        Map<String, String> params = new HashMap<>();
        params.put("personids", TextUtils.join(",", personIds));
        startFormLoad(HttpActions.EDUOPEN + "aam/rest/userinfo/list", params);
    }

    /** One page of a discussion's speakers: result, pageVO.{totalCount, entityList}. */
    public void getSpeechCoommet(String discussionId, int pageIndex) {
        Map<String, String> params = new HashMap<>();
        params.put("discussionId", discussionId);
        params.put("pageIndex", String.valueOf(pageIndex));
        startFormLoad(HttpActions.IM_STATISTICS + "statistics/discussion/comment/list", params);
    }

    /** Sends the reminder SMS (content formatted with the name) to the phones: result, desc. */
    public void sendDiscussRemind(List<String> phones, String content, String name, String platformCode) {
        Map<String, String> params = new HashMap<>();
        params.put("phones", TextUtils.join(",", phones));
        params.put("content", content);
        params.put("name", name == null ? "" : name);
        params.put("platformCode", platformCode);
        startFormLoad(HttpActions.EDUOPEN + "aam/rest/sms/discuss/remind", params);
    }

    /** One page of a discussion's members with whether each viewed it: result, pageVO.{totalCount, entityList}. */
    public void getSpeechStatistics(String discussionId, int pageIndex) {
        Map<String, String> params = new HashMap<>();
        params.put("discussionId", discussionId);
        params.put("pageIndex", String.valueOf(pageIndex));
        startFormLoad(HttpActions.IM_STATISTICS + "statistics/discussion/view/list", params);
    }
}

/*
 * Sends a password change as six form fields to HttpActions.CHANGE_PWD and reads the answer into a
 * BaseResponse with Gson.
 */
package net.cylalix.app.eyu.manager;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import net.cylalix.app.eyu.entity.BaseResponse;
import net.cylalix.app.eyu.utils.HttpActions;

/** Changes the user's password on the account server. */
public class ChangePwdManager extends AbstractWebLoadManager<BaseResponse> {

    public void changeNewPwd(String personid, String oldpwd, String newpwd, String usessionid,
                             String loginPlatformCode, String platformCode) {
        Map<String, String> params = new HashMap<>();
        params.put("personid", personid);
        params.put("oldpwd", oldpwd);
        params.put("newpwd", newpwd);
        params.put("usessionid", usessionid);
        params.put("loginPlatformCode", loginPlatformCode);
        params.put("platformCode", platformCode);
        // The parameter names are the server's field names: lower-case "personid", "oldpwd" and
        // "newpwd" beside camel-case "loginPlatformCode" and "platformCode".
        startFormLoad(HttpActions.CHANGE_PWD, params);
    }

    @Override
    protected BaseResponse paserJSON(String text) {
        // Gson maps the answer's JSON fields onto BaseResponse by name. An empty body gives null,
        // and text that is not JSON makes fromJson throw.
        return new Gson().fromJson(text, BaseResponse.class);
    }
}

/*
 * Sends three form requests for the user's work hours: search, set and delete. Each is built from
 * userParams() and addressed as HttpActions.WORK_TIME plus the action name. The answer's text is
 * passed on unparsed.
 */
package net.cylalix.app.eyu.manager;

import java.util.HashMap;
import java.util.Map;

import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.utils.HttpActions;

/** The logged-in teacher's work hours: query, set and delete; the answer's text goes to OnEnd. */
public class WorkTimeManager extends AbstractWebLoadManager<String> {

    public void queryWorkTime() {
        startFormLoad(HttpActions.WORK_TIME + "search", userParams());
    }

    /** workweek: day numbers such as "1,2,5"; worktime: "HH:mm-HH:mm". */
    public void setWorkTime(String workweek, String worktime) {
        // userParams() builds a fresh map on each call, so the fields added here never reach a
        // later search or delete.
        Map<String, String> params = userParams();
        params.put("workweek", workweek);
        params.put("worktime", worktime);
        startFormLoad(HttpActions.WORK_TIME + "set", params);
    }

    public void deleteWorkTime() {
        startFormLoad(HttpActions.WORK_TIME + "delete", userParams());
    }

    private Map<String, String> userParams() {
        // The user is read on every call, so the request always carries the account logged in at
        // that moment.
        JyUser user = EyuApplication.I.getJyUser();
        Map<String, String> params = new HashMap<>();
        params.put("personId", user.getPersonid());
        params.put("loginPlatformCode", user.getLoginPlatformCode());
        return params;
    }

    @Override
    protected String paserJSON(String text) {
        return text;
    }
}

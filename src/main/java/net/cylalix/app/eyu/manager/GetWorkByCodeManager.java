package net.cylalix.app.eyu.manager;

import net.cylalix.app.eyu.utils.HttpActions;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Looks up the homework resource of a scanned numeric code; OnEnd gets the answer (a QrcodeWork),
 * OnError the server's reason when the code names no resource.
 */
public class GetWorkByCodeManager extends AbstractWebLoadManager<String> {

    public void get(String code, String personId, String name, String platformCode) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("qrCode", code);
        params.put("personId", personId);
        params.put("name", name);
        params.put("platformCode", platformCode);
        startFormLoadGet(HttpActions.GET_WORK_BY_CODE, params);
    }

    @Override
    protected String paserJSON(String body) throws Exception {
        JSONObject json = new JSONObject(body);
        if (!"000000".equals(json.optString("result"))) {
            throw new Exception(json.optString("desc"));
        }
        return body;
    }
}

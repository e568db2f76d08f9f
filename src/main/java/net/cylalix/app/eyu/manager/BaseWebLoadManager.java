package net.cylalix.app.eyu.manager;

import org.json.JSONObject;

/**
 * A web-load manager answering with the response text: GET with query parameters, or POST of a JSON
 * object. The listener hears OnStart at once and OnEnd (the body) or OnError on the main thread.
 */
public class BaseWebLoadManager extends AbstractWebLoadManager<String> {

    public void startWorkJSONObjectLoad(String url, JSONObject json) {
        startJsonLoad(url, json);
    }

    @Override
    protected String paserJSON(String body) {
        return body;
    }
}

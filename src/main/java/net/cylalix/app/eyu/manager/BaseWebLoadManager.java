package net.cylalix.app.eyu.manager;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Plain web loader: the answer's text goes to the listener as it is.
 */
public class BaseWebLoadManager extends AbstractWebLoadManager<String> {
    static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    @Override
    protected String parse(String body) {
        return body;
    }

    /** GET of the url with the params (may be null) added to its query. */
    public void startLoadGet(String url, Map<String, String> params) {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                builder.addQueryParameter(e.getKey(), e.getValue());
            }
        }
        load(new Request.Builder().url(builder.build()).get().build());
    }

    /** POST of the JSON object as the body. */
    public void startJsonLoad(String url, JSONObject json) {
        load(new Request.Builder().url(url).post(RequestBody.create(JSON, json.toString())).build());
    }

    /** POST of the JSON object as the form field "params" (the works servers' form). */
    public void startWorkJSONObjectLoad(String url, JSONObject json) {
        load(new Request.Builder().url(url).post(new FormBody.Builder().add("params", json.toString()).build()).build());
    }
}

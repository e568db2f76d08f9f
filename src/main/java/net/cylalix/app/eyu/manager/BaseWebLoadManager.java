package net.cylalix.app.eyu.manager;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * A web-load manager answering with the response text: GET with query parameters, or POST of a JSON
 * object. The listener hears OnStart at once and OnEnd (the body) or OnError on the main thread.
 */
public class BaseWebLoadManager extends AbstractWebLoadManager<String> {
    static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public void startLoadGet(String url, Map<String, String> params) {
        HttpUrl.Builder builder = HttpUrl.parse(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                builder.addQueryParameter(e.getKey(), e.getValue());
            }
        }
        load(new Request.Builder().url(builder.build()).build());
    }

    public void startJsonLoad(String url, JSONObject json) {
        load(new Request.Builder().url(url).post(RequestBody.create(JSON, json.toString())).build());
    }

    public void startWorkJSONObjectLoad(String url, JSONObject json) {
        startJsonLoad(url, json);
    }

    private void load(Request request) {
        if (listener != null) {
            listener.OnStart();
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(null, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                if (response.isSuccessful()) {
                    deliver(body, null);
                } else {
                    deliver(null, "HTTP " + response.code());
                }
            }
        });
    }

    private void deliver(final String body, final String error) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (error != null) {
                    listener.OnError(error);
                } else {
                    listener.OnEnd(body);
                }
            }
        });
    }
}

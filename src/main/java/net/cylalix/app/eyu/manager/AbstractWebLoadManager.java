/*
 * Gives subclasses GET, form-POST and JSON-POST helpers that all lead into startLoad. startLoad
 * reports OnStart, sends the request on the shared client and hands the body to the subclass's
 * paserJSON. Parsing runs on OkHttp's worker thread, and only the listener calls are moved to the
 * main looper. Each instance keeps one listener, which is looked up when a result is delivered, so
 * a listener replaced or cleared while a request runs decides who hears the result.
 */
package net.cylalix.app.eyu.manager;

import android.os.Handler;
import android.os.Looper;

import net.cylalix.app.eyu.utils.HttpActions;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Base of the web-load managers: one request at a time on OkHttp's threads; OnStart is called
 * at once, OnEnd (the answer made into T by {@link #paserJSON}) or OnError on the main thread.
 * URLs go through {@link HttpActions#onServer}.
 */
public abstract class AbstractWebLoadManager<T> {
    /**
     * Package-visible and static, so every manager in this package shares one connection pool and
     * the same 15 s connect and 30 s read limits.
     */
    static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Shown to the user for a failed connection or a URL that cannot be parsed.
     */
    private static final String NETWORK_ERROR = "网络异常，请稍后重试";

    private final Handler main = new Handler(Looper.getMainLooper());
    protected OnWebLoadListener<T> listener;

    public interface OnWebLoadListener<T> {
        void OnStart();

        void OnError(String error);

        void OnEnd(T result);
    }

    public void setOnWebLoadListener(OnWebLoadListener<T> listener) {
        this.listener = listener;
    }

    /** Turns the answer's body into the listener's result; an exception's message goes to OnError. */
    protected abstract T paserJSON(String body) throws Exception;

    /** GET of url with the params (may be null) added to its query. */
    public void startLoadGet(String url, Map<String, String> params) {
        HttpUrl httpUrl = HttpUrl.parse(HttpActions.onServer(url));
        // A URL that HttpUrl cannot parse ends here with OnError alone; OnStart is not called,
        // since startLoad is never reached.
        if (httpUrl == null) {
            error(NETWORK_ERROR);
            return;
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                builder.addQueryParameter(e.getKey(), e.getValue());
            }
        }
        startLoad(new Request.Builder().url(builder.build()).build());
    }

    public void startFormLoadGet(String url, Map<String, String> params) {
        startLoadGet(url, params);
    }

    /** Form POST of the params to url. */
    protected void startFormLoad(String url, Map<String, String> params) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // Null values are sent as empty fields, so {page: null} posts "page=".
            form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        startLoad(new Request.Builder().url(HttpActions.onServer(url)).post(form.build()).build());
    }

    public void startJsonLoad(String url, JSONObject json) {
        // The JSON is sent as UTF-8 text with a JSON content type.
        startLoad(new Request.Builder().url(HttpActions.onServer(url))
                .post(RequestBody.create(JSON, json.toString())).build());
    }

    protected void startLoad(Request request) {
        // OnStart runs on whatever thread called the load method and is not posted to the main
        // looper.
        if (listener != null) {
            listener.OnStart();
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                error(NETWORK_ERROR);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() == null ? "" : response.body().string();
                // Only 200–299 counts as success; a 500 answer, for example, reports a server
                // error carrying 500, and its body is dropped without parsing.
                if (!response.isSuccessful()) {
                    error("服务器异常(" + response.code() + ")");
                    return;
                }
                try {
                    // Runs on OkHttp's thread, so paserJSON must not touch views.
                    final T result = paserJSON(body);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.OnEnd(result);
                            }
                        }
                    });
                } catch (Exception e) {
                    // An exception without a message is reported with a fixed data-error text
                    // instead of null.
                    error(e.getMessage() == null ? "数据异常" : e.getMessage());
                }
            }
        });
    }

    private void error(final String message) {
        main.post(new Runnable() {
            @Override
            public void run() {
                // Checked at delivery time, so an error that arrives after the listener is cleared
                // is dropped.
                if (listener != null) {
                    listener.OnError(message);
                }
            }
        });
    }

    protected void load(Request request) {
        startLoad(request);
    }
}

package net.cylalix.app.eyu.manager;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Base of the managers that load one answer from the server: the request runs in the background,
 * the listener hears OnStart, then OnEnd with the parsed answer or OnError, on the main thread.
 */
public abstract class AbstractWebLoadManager<T> {
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();
    private static final String NETWORK_ERROR = "网络异常，请稍后重试";

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnWebLoadListener<T> listener;
import net.cylalix.app.eyu.utils.HttpActions;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Base of the web-load managers: one request at a time on OkHttp's threads; OnStart is called
 * at once, OnEnd (the answer made into T by {@link #paserJSON}) or OnError on the main thread.
/**
 * Base of the web-load managers: one request, its outcome reported to an OnWebLoadListener.
 */
public abstract class AbstractWebLoadManager<T> {
 * Base of the app's request managers: one request at a time, answered on the main thread through
 * the OnWebLoadListener (OnStart, then OnEnd with the parsed answer or OnError with a message).
 */
public abstract class AbstractWebLoadManager<T> {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnWebLoadListener<T> listener;

    public interface OnWebLoadListener<T> {
        void OnStart();

        void OnError(String error);
        void OnError(String msg);

        void OnEnd(T result);
    }

    public void setOnWebLoadListener(OnWebLoadListener<T> listener) {
        this.listener = listener;
    }

    /** GET of url with the params (may be null) added to its query. */
    public void startFormLoadGet(String url, Map<String, String> params) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            if (listener != null) {
                listener.OnError(NETWORK_ERROR);
            }
            return;
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                builder.addQueryParameter(e.getKey(), e.getValue());
            }
        }
        load(new Request.Builder().url(builder.build()).build());
    }

    /** Form POST of the params to url. */
    protected void startFormLoadPost(String url, Map<String, String> params) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            body.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        load(new Request.Builder().url(url).post(body.build()).build());
    }

    /** The answer as the listener gets it; an exception's message goes to OnError. */
    protected abstract T paserJSON(String body) throws Exception;

    private void load(Request request) {
        if (listener != null) {
            listener.OnStart();
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private final Handler handler = new Handler(Looper.getMainLooper());

    protected OnWebLoadListener<T> mListener;

    public void setOnWebLoadListener(OnWebLoadListener<T> listener) {
        mListener = listener;
    }

    /** The answer's text made into the listener's result. */
    protected abstract T paserJSON(String text) throws Exception;

    public void startLoadGet(String url, Map<String, String> params) {
        StringBuilder sb = new StringBuilder(url);
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                sb.append(sb.indexOf("?") < 0 ? '?' : '&').append(e.getKey()).append('=').append(e.getValue());
            }
        }
        load(new Request.Builder().url(HttpActions.onServer(sb.toString())).get().build());
    }

    protected void startFormLoad(String url, Map<String, String> params) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        load(new Request.Builder().url(HttpActions.onServer(url)).post(form.build()).build());
    }

    public void startJsonLoad(String url, JSONObject json) {
        load(new Request.Builder().url(HttpActions.onServer(url))
                .post(RequestBody.create(JSON, json.toString())).build());
    }

    private void load(Request request) {
        if (mListener != null) {
            mListener.OnStart();
    /** Turns the answer's body into the listener's result type. */
    protected abstract T paserJSON(String body) throws Exception;

    protected void startLoad(Request request) {
        if (listener != null) {
            listener.OnStart();
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(NETWORK_ERROR);
                error("网络异常，请稍后重试");
                error(String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() == null ? "" : response.body().string();
                final T result;
                try {
                    result = paserJSON(body);
                } catch (Exception e) {
                    deliverError(e.getMessage());
                    return;
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.OnEnd(result);
                        }
                    }
                });
                String text = response.body() == null ? "" : response.body().string();
                if (!response.isSuccessful()) {
                    error("服务器异常(" + response.code() + ")");
                    return;
                }
                try {
                    final T result = paserJSON(text);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mListener != null) {
                                mListener.OnEnd(result);
                if (!response.isSuccessful()) {
                    error("HTTP " + response.code());
                    return;
                }
                try {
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
                    error("数据异常");
                    error(String.valueOf(e.getMessage()));
                }
            }
        });
    }

    private void deliverError(final String error) {
    private void error(final String message) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.OnError(error);
    private void error(final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.OnError(message);
                    listener.OnError(message);
                }
            }
        });
    }
    protected OnWebLoadListener<T> listener;

    public void setOnWebLoadListener(OnWebLoadListener<T> listener) {
        this.listener = listener;
    }
}

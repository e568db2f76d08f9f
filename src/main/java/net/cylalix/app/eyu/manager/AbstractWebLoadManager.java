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

    public interface OnWebLoadListener<T> {
        void OnStart();

        void OnError(String error);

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
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(NETWORK_ERROR);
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
            }
        });
    }

    private void deliverError(final String error) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.OnError(error);
                }
            }
        });
    }
}

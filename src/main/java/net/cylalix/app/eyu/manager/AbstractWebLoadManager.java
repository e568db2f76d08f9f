package net.cylalix.app.eyu.manager;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.cylalix.app.eyu.utils.HttpActions;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Base of the web-load managers: one request at a time on OkHttp's threads; OnStart is called
 * at once, OnEnd (the answer made into T by {@link #paserJSON}) or OnError on the main thread.
 */
public abstract class AbstractWebLoadManager<T> {

    public interface OnWebLoadListener<T> {
        void OnStart();

        void OnError(String error);

        void OnEnd(T result);
    }

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();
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

    private void load(Request request) {
        if (mListener != null) {
            mListener.OnStart();
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                error("网络异常，请稍后重试");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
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
                            }
                        }
                    });
                } catch (Exception e) {
                    error("数据异常");
                }
            }
        });
    }

    private void error(final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.OnError(message);
                }
            }
        });
    }
}

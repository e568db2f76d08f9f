package net.cylalix.app.eyu.manager;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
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

        void OnEnd(T result);
    }

    public void setOnWebLoadListener(OnWebLoadListener<T> listener) {
        this.listener = listener;
    }

    /** Turns the answer's body into the listener's result type. */
    protected abstract T paserJSON(String body) throws Exception;

    protected void startLoad(Request request) {
        if (listener != null) {
            listener.OnStart();
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                error(String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() == null ? "" : response.body().string();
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
                    error(String.valueOf(e.getMessage()));
                }
            }
        });
    }

    private void error(final String message) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.OnError(message);
                }
            }
        });
    }
}

package net.cylalix.app.eyu.manager;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Base of the web loaders: runs one request on a background thread and reports OnStart, then
 * OnEnd with the parsed answer or OnError with a message, on the main thread.
 */
public abstract class AbstractWebLoadManager<T> {
    public interface OnWebLoadListener<T> {
        void OnStart();

        void OnError(String msg);

        void OnEnd(T result);
    }

    static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS).build();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnWebLoadListener<T> listener;

    public void setOnWebLoadListener(OnWebLoadListener<T> listener) {
        this.listener = listener;
    }

    /** The listener's result made from the answer's text. */
    protected abstract T parse(String body) throws Exception;

    protected void load(final Request request) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.OnStart();
                }
            }
        });
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String error;
                try (Response response = CLIENT.newCall(request).execute()) {
                    if (response.isSuccessful()) {
                        final T result = parse(response.body().string());
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.OnEnd(result);
                                }
                            }
                        });
                        return;
                    }
                    error = "HTTP " + response.code();
                } catch (IOException e) {
                    error = "网络连接失败";
                } catch (Exception e) {
                    error = "数据解析失败";
                }
                final String msg = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.OnError(msg);
                        }
                    }
                });
            }
        });
    }
}

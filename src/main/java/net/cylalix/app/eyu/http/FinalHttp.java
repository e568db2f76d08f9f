package net.cylalix.app.eyu.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.http.HttpEntity;

/**
 * The app's small HTTP client: posts a body and answers the callback on the main thread.
 */
public class FinalHttp {
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** POSTs the entity's bytes with the given content type; the answer text goes to onSuccess. */
    public void post(String url, HttpEntity entity, String contentType, final AjaxCallBack<String> callBack) {
        callBack.onStart();
        byte[] bytes;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            entity.writeTo(out);
            bytes = out.toByteArray();
        } catch (IOException e) {
            callBack.onFailure(e, 0, String.valueOf(e.getMessage()));
            return;
        }
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse(contentType), bytes)).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onFailure(e, 0, String.valueOf(e.getMessage()));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String body = response.body().string();
                final int code = response.code();
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (code == 200) {
                            callBack.onSuccess(body);
                        } else {
                            callBack.onFailure(new IOException("HTTP " + code), code, body);
                        }
                    }
                });
            }
        });
    }
}

/*
 * Sends form or raw-body POSTs through one shared OkHttp client and hands the answer text back on
 * the main thread. Both post methods call onStart on the caller's thread and build a request whose
 * URL passes through HttpActions.onServer. They leave delivery to send, which posts each result to
 * the main looper.
 */
package net.cylalix.app.eyu.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.cylalix.app.eyu.utils.HttpActions;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.http.HttpEntity;

/**
 * The app's small HTTP client: posts a form or a body; the answer text comes back to an AjaxCallBack
 * on the main thread (onSuccess for a 2xx answer, else onFailure with the status).
 */
public class FinalHttp {
    /**
     * Shared by every instance so connections and threads are pooled; a connect over 15 s or a
     * read gap over 30 s ends in onFailure with errorNo 0.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public void post(String url, AjaxParams params, final AjaxCallBack<String> callBack) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.params.entrySet()) {
            // A null value is sent as an empty string, so {name: null} posts "name=".
            form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        callBack.onStart();
        send(new Request.Builder().url(HttpActions.onServer(url)).post(form.build()).build(), callBack);
    }

    /** POSTs the entity's bytes with the given content type. */
    public void post(String url, HttpEntity entity, String contentType, final AjaxCallBack<String> callBack) {
        callBack.onStart();
        byte[] bytes;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            entity.writeTo(out);
            bytes = out.toByteArray();
        } catch (IOException e) {
            // An entity that cannot be written fails here, on the calling thread and before any
            // request is made, with errorNo 0.
            callBack.onFailure(e, 0, String.valueOf(e.getMessage()));
            return;
        }
        send(new Request.Builder().url(HttpActions.onServer(url))
                .post(RequestBody.create(MediaType.parse(contentType), bytes)).build(), callBack);
    }

    private void send(Request request, final AjaxCallBack<String> callBack) {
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
                // The body is read here on OkHttp's thread, so the main thread never does network
                // reading; a missing body counts as empty text.
                final String text = response.body() == null ? "" : response.body().string();
                final int code = response.code();
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // Any 2xx counts as success: 204 / 100 is 2, while 304 / 100 is 3 and goes
                        // to onFailure with 304 and the body text as its message.
                        if (code / 100 == 2) {
                            callBack.onSuccess(text);
                        } else {
                            callBack.onFailure(new IOException("HTTP " + code), code, text);
                        }
                    }
                });
            }
        });
    }
}

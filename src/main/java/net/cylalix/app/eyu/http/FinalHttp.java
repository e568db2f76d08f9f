package net.cylalix.app.eyu.http;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

import net.cylalix.app.eyu.utils.HttpActions;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Form posts whose answer text comes back to an AjaxCallBack on the main thread. */
public class FinalHttp {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void post(String url, AjaxParams params, final AjaxCallBack<String> callBack) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.params.entrySet()) {
            form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        callBack.onStart();
        CLIENT.newCall(new Request.Builder().url(HttpActions.onServer(url)).post(form.build()).build())
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, final IOException e) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onFailure(e, 0, e.getMessage());
                            }
                        });
                    }

                    @Override
                    public void onResponse(Call call, final Response response) throws IOException {
                        final String text = response.body() == null ? "" : response.body().string();
                        final int code = response.code();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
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

package net.cylalix.app.eyu.recast.http.service;

import android.content.Context;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * Calls to a full URL outside the Retrofit services: the request runs on the io scheduler and
 * the answer comes back on the main thread.
 */
public class ApiService {
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).build();

    public static ApiService build(Context context) {
        return new ApiService();
    }

    /** POST of the JSON object; an answer other than 2xx is an error. */
    public Flowable<ResponseBody> postJson(final String url, final JSONObject body) {
        return Flowable.fromCallable(new Callable<ResponseBody>() {
            @Override
            public ResponseBody call() throws Exception {
                Response response = CLIENT.newCall(new Request.Builder().url(url)
                        .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString()))
                        .build()).execute();
                if (!response.isSuccessful()) {
                    response.close();
                    throw new java.io.IOException("HTTP " + response.code());
                }
                ResponseBody raw = response.body();
                return ResponseBody.create(raw.contentType(), raw.bytes());
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}

package net.cylalix.app.eyu.recast.module.api;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.cylalix.app.eyu.tim.api.ITimService;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Makes the Retrofit services, one Retrofit per base URL, all sharing one OkHttp client.
 * resetInstanse() drops them (on an account change).
 */
public class HttpApi {
    private static HttpApi instance;

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .build();
    private final Map<String, Retrofit> retrofits = new HashMap<>();

    public static synchronized HttpApi Instanse() {
        if (instance == null) {
            instance = new HttpApi();
        }
        return instance;
    }

    public static synchronized void resetInstanse() {
        instance = null;
    }

    public ITimService getTimService(String baseUrl) {
        return retrofit(baseUrl).create(ITimService.class);
    }

    public RegisterService2 getRegisterService2(String baseUrl) {
        return retrofit(baseUrl).create(RegisterService2.class);
    }

    public CmsGatewayService getCmsGatewayService() {
        return retrofit(net.cylalix.app.eyu.utils.HttpActions.NETDISK_CMS_GATEWAY).create(CmsGatewayService.class);
    }

    public CourseCenterService getCourseCenterService() {
        return retrofit(net.cylalix.app.eyu.utils.HttpActions.COURSE_CENTER).create(CourseCenterService.class);
    }

    public ArticleService getArticleService(String baseUrl) {
        return retrofit(baseUrl).create(ArticleService.class);
    }

    /** Retrofit needs a base URL ending in "/"; the per-user URLs of the login answer have none. */
    private synchronized Retrofit retrofit(String baseUrl) {
        String url = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
        Retrofit retrofit = retrofits.get(url);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            retrofits.put(url, retrofit);
        }
        return retrofit;
    }
}

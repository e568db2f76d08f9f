package net.cylalix.app.eyu.recast.module.api;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import com.trello.rxlifecycle2.LifecycleProvider;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import net.cylalix.app.eyu.entity.JyUser;
import net.cylalix.app.eyu.tim.api.ITimService;
import net.cylalix.app.eyu.ui.article.api.ArticleService;
import net.cylalix.app.eyu.ui.spatial.api.SpatailService;
import net.cylalix.app.eyu.utils.HttpActions;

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

    public LoginService getLoginService(String baseUrl) {
        return retrofit(baseUrl).create(LoginService.class);
    }

    public RegisterService getRegisterService(String baseUrl) {
        return retrofit(baseUrl).create(RegisterService.class);
    }

    /** The choose service on the user's own aamif server. */
    public ChooseApi getChooseApi(JyUser user) {
        return retrofit(user.getAamifUrl()).create(ChooseApi.class);
    }

    public ClassInfoService getClassInfoSerice(String baseUrl) {
        return retrofit(baseUrl).create(ClassInfoService.class);
    }

    public DeptApi getDeptApi() {
        return retrofit(HttpActions.EDUOPEN).create(DeptApi.class);
    }

    /** Article columns, publish, drafts, photos, detail and reports, on the space server. */
    public ArticleService getArticleService() {
        return retrofit(HttpActions.SPATIAL).create(ArticleService.class);
    }

    /** Space messages, on the space server. */
    public SpatailService getSpatailService() {
        return retrofit(HttpActions.SPATIAL).create(SpatailService.class);
    }

    /** Recommendations: dislike feedback, on the open platform. */
    public SearchService getSearchService() {
        return retrofit(HttpActions.EDUOPEN).create(SearchService.class);
    }

    /** News items: detail, like, comment, forward, on the open platform. */
    public NewsService getNewsService() {
        return retrofit(HttpActions.EDUOPEN).create(NewsService.class);
    }

    /**
     * The request on the io thread, answered on the main thread; ends with the view's lifecycle when
     * the view is a screen (an Rx lifecycle provider).
     */
    @SuppressWarnings("unchecked")
    public static <T> Flowable<T> bindLifeCycle(Object view, Flowable<T> source) {
        Flowable<T> flowable = source.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        if (view instanceof LifecycleProvider) {
            flowable = flowable.compose(((LifecycleProvider<Object>) view).<T>bindToLifecycle());
        }
        return flowable;
    }

    public MicroAppService getMicroAppService() {
        return retrofit(HttpActions.EDUOPEN).create(MicroAppService.class);
    }

    public SSoundService getsSoundService() {
        return retrofit(HttpActions.SOUND).create(SSoundService.class);
    }

    public NeedDealService createNeedDealService() {
        return retrofit(HttpActions.EDUOPEN).create(NeedDealService.class);
    }

    public UserLevelService getUserLevelService() {
        return retrofit(HttpActions.EDUOPEN).create(UserLevelService.class);
    }

    public FlowerService getFlowerService() {
        return retrofit(HttpActions.YUNBI_URL).create(FlowerService.class);
    }

    public CmsGatewayService getCmsGatewayService() {
        return retrofit(HttpActions.NETDISK_CMS_GATEWAY).create(CmsGatewayService.class);
    }

    public CourseCenterService getCourseCenterService() {
        return retrofit(HttpActions.COURSE_CENTER).create(CourseCenterService.class);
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

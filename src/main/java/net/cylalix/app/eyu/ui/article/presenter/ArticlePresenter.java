package net.cylalix.app.eyu.ui.article.presenter;

import android.util.Base64;

import io.reactivex.Flowable;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import net.cylalix.app.eyu.EyuPreference;
import net.cylalix.app.eyu.EyuApplication;
import net.cylalix.app.eyu.recast.http.subscriber.BaseSubscriber;
import net.cylalix.app.eyu.recast.module.api.HttpApi;
import net.cylalix.app.eyu.ui.article.api.ArticleService;
import net.cylalix.app.eyu.ui.article.api.ArticleUtils;
import net.cylalix.app.eyu.ui.article.moudle.ArticleContributeRequest;
import net.cylalix.app.eyu.ui.article.moudle.PostArticleRequest;
import net.cylalix.app.eyu.ui.article.view.IArticleView;

/**
 * The article requests of a screen. Each answer goes to the view's onSuccess with the number the
 * screen gave (which), a failure to onFail; onLoad comes before, onComplete after.
 */
public class ArticlePresenter {
    private final IArticleView view;

    public ArticlePresenter(IArticleView view) {
        this.view = view;
    }

    private ArticleService service() {
        return HttpApi.Instanse().getArticleService();
    }

    /** The columns of a class or a school; showLoading is the screen's wish for a progress view. */
    public void loadColumnList(ArticleContributeRequest request, int which, boolean showLoading) {
        run(service().columnList(request), which);
    }

    public void editArticle(PostArticleRequest request, int which) {
        run(service().editArticle(request), which);
    }

    public void delArticle(PostArticleRequest request, int which) {
        run(service().delArticle(request), which);
    }

    public void submitDraft(PostArticleRequest request, int which) {
        run(service().submitDraft(request), which);
    }

    /** Uploads the picture at path; the answer gives its address (fileSrc). */
    public void uploadPostPhoto(String path, int which) {
        File file = new File(path);
        byte[] bytes;
        try {
            bytes = ArticleUtils.read(file);
        } catch (IOException e) {
            view.onFail("图片读取失败", which);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("access_token", EyuPreference.I().getString(EyuApplication.I.getJyUser().getPersonid() + "_space_token", ""));
        params.put("fileName", file.getName());
        params.put("data", Base64.encodeToString(bytes, Base64.NO_WRAP));
        run(service().uploadPhoto(params), which);
    }

    private <T> void run(Flowable<T> flowable, final int which) {
        view.onLoad();
        HttpApi.bindLifeCycle(view, flowable).subscribe(new BaseSubscriber<T>() {
            @Override
            public void doOnNext(T t) {
                view.onSuccess(t, which);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.onFail("网络请求失败", which);
                view.onComplete();
            }

            @Override
            public void onComplete() {
                view.onComplete();
            }
        });
    }
}

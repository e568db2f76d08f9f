package net.cylalix.app.eyu.ui.article.view;

import com.hannesdorfmann.mosby.mvp.MvpView;

/**
 * A screen served by ArticlePresenter: each answer comes with the request's number (which).
 */
public interface IArticleView extends MvpView {
    void onLoad();

    void onSuccess(Object result, int which);

    void onFail(String message, int which);

    void onComplete();
}

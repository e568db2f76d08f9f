package net.cylalix.app.eyu.ui.article;

import android.support.annotation.NonNull;

import net.cylalix.app.eyu.ui.BaseActivity;
import net.cylalix.app.eyu.ui.article.presenter.ArticlePresenter;

/**
 * Base of the article screens: each has one ArticlePresenter, made on first use.
 */
public abstract class BaseArticleActivity extends BaseActivity {
    private ArticlePresenter presenter;

    @NonNull
    public abstract ArticlePresenter createPresenter();

    public ArticlePresenter getPresenter() {
        if (presenter == null) {
            presenter = createPresenter();
        }
        return presenter;
    }
}

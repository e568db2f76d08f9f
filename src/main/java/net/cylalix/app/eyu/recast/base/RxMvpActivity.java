/*
 * Ties a presenter to the activity: it is created and attached once the base onCreate has run, and
 * detached after the base onDestroy.
 */
package net.cylalix.app.eyu.recast.base;

import android.os.Bundle;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;

/**
 * An activity with a presenter: created (createPresenter) and attached in onCreate, detached in
 * onDestroy.
 */
public abstract class RxMvpActivity<V extends MvpView, P extends MvpPresenter<V>> extends RxBaseActivity implements MvpView {

    protected P presenter;

    public abstract P createPresenter();

    public P getPresenter() {
        return presenter;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Until super.onCreate returns, presenter is still null, so code that runs inside the base
        // onCreate must not use it.
        presenter = createPresenter();
        presenter.attachView((V) this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // false tells the presenter that the view is going away for good and will not be
            // retained.
            presenter.detachView(false);
        }
    }
}

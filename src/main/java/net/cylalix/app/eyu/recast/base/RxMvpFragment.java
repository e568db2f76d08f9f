package net.cylalix.app.eyu.recast.base;

import android.os.Bundle;
import android.view.View;

import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;
import com.trello.rxlifecycle2.components.support.RxFragment;

/**
 * A lifecycle-bound fragment with an MVP presenter: the presenter is created and attached when the
 * view is created (before a subclass's onViewCreated body runs) and detached with the view.
 */
public abstract class RxMvpFragment<V extends MvpView, P extends MvpPresenter<V>> extends RxFragment implements MvpView {
    private P presenter;

    public abstract P createPresenter();

    public P getPresenter() {
        return presenter;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = createPresenter();
        presenter.attachView((V) this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.detachView(getRetainInstance());
        }
    }
}

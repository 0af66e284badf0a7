package com.valdavel.mvp;

import com.analysys.allgro.MvpView;
import com.valdavel.mvp.presenter.IPresenter;

/**
 * The MVP fragment (mvpbase.MvpFragment) under the names the pages use: createPresenter (or
 * providePresenter) makes the page's presenter when the page is created; getPresenter gives it.
 */
public abstract class MvpFragment<V extends MvpView, P extends IPresenter<V>> extends com.valdavel.mvpbase.MvpFragment<V, P> {
    private P presenter;

    /** The page's presenter, or null for none. */
    @Override
    public P createPresenter() {
        return providePresenter();
    }

    public P providePresenter() {
        return null;
    }

    /** The presenter, or null before the page is created or when it has none. */
    @Override
    public P getPresenter() {
        return presenter;
    }

    @Override
    public void setPresenter(P presenter) {
        super.setPresenter(presenter);
        this.presenter = presenter;
    }
}

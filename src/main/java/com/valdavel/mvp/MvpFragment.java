package com.valdavel.mvp;

import com.analysys.allgro.za;
import com.valdavel.mvp.presenter.IPresenter;

/**
 * The MVP fragment (mvpbase.MvpFragment) under the names the pages use: createPresenter (or
 * providePresenter) makes the page's presenter when the page is created; getPresenter gives it.
 */
public abstract class MvpFragment<V extends za, P extends IPresenter<V>> extends com.valdavel.mvpbase.MvpFragment<V, P> {
    private P presenter;

    /** The page's presenter, or null for none. */
    public P createPresenter() {
        return null;
    }

    public P providePresenter() {
        return createPresenter();
    }

    @Override
    public P h() {
        return providePresenter();
    }

    /** The presenter, or null before the page is created or when it has none. */
    public P getPresenter() {
        return presenter;
    }

    @Override
    public void a(P presenter) {
        super.a(presenter);
        this.presenter = presenter;
    }
}

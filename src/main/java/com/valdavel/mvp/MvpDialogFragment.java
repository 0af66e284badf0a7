package com.valdavel.mvp;

import com.analysys.allgro.za;
import com.valdavel.mvp.presenter.IPresenter;

/**
 * The MVP dialog fragment (mvpbase.MvpDialogFragment) under the names the dialogs use:
 * createPresenter makes the dialog's presenter when it is created; getPresenter gives it.
 */
public abstract class MvpDialogFragment<V extends za, P extends IPresenter<V>> extends com.valdavel.mvpbase.MvpDialogFragment<V, P> {
    private P presenter;

    /** The dialog's presenter, or null for none. */
    public P createPresenter() {
        return null;
    }

    @Override
    public P h() {
        return createPresenter();
    }

    /** The presenter, or null before the dialog is created or when it has none. */
    public P getPresenter() {
        return presenter;
    }

    @Override
    public void a(P presenter) {
        super.a(presenter);
        this.presenter = presenter;
    }
}

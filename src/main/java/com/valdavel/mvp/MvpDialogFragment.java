package com.valdavel.mvp;

import com.analysys.allgro.MvpView;
import com.valdavel.mvp.presenter.IPresenter;

/**
 * The MVP dialog fragment (mvpbase.MvpDialogFragment) under the names the dialogs use:
 * createPresenter makes the dialog's presenter when it is created; getPresenter gives it.
 */
public abstract class MvpDialogFragment<V extends MvpView, P extends IPresenter<V>> extends com.valdavel.mvpbase.MvpDialogFragment<V, P> {
    private P presenter;

    /** The dialog's presenter, or null for none. */
    @Override
    public P createPresenter() {
        return null;
    }

    /** The presenter, or null before the dialog is created or when it has none. */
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

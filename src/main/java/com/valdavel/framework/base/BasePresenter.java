package com.valdavel.framework.base;

import com.valdavel.mvp.presenter.Presenter;

/**
 * Base of the framework's presenters: it holds the page's view while it is attached.
 */
public abstract class BasePresenter<V extends BaseView> implements Presenter<V> {
    private V view;

    @Override
    public void attachView(V view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    /** The attached view, or null. */
    public V getView() {
        return view;
    }

    public boolean isViewAttached() {
        return view != null;
    }

    /** Told when the page is first shown. */
    @Override
    public void onReady() {
    }
}

/*
 * Stand-in for the MVP library's delegate callback (see MvpView), implemented by the MVP
 * fragments: createPresenter() creates the presenter, getPresenter() and setPresenter(P) get and
 * set it, getMvpView() is the view, onError(Throwable) reports an error, onViewAttached() and
 * onViewDetached() are told when the view is attached and detached.
 */
package com.analysys.allgro;

public interface MvpDelegateCallback<V extends MvpView, P extends MvpPresenter<V>> {
    P createPresenter();

    P getPresenter();

    void setPresenter(P presenter);

    void onError(Throwable e);

    V getMvpView();

    void onViewAttached();

    void onViewDetached();
}

/*
 * Stand-in for the MVP library's presenter (see MvpView): attachView(view) attaches a view,
 * detachView() detaches it.
 */
package com.analysys.allgro;

public interface MvpPresenter<V extends MvpView> {
    void attachView(V view);

    void detachView();
}

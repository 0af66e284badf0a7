package com.valdavel.mvp.presenter;

import com.analysys.allgro.MvpPresenter;
import com.analysys.allgro.MvpView;

/**
 * A presenter of the MVP pages: the view is attached while the page's view exists.
 */
public interface IPresenter<V extends MvpView> extends MvpPresenter<V> {
}

package com.valdavel.mvp.presenter;

import com.analysys.allgro.MvpView;

/**
 * A presenter of the MVP pages that is told when its page is ready (first shown), and may load
 * then.
 */
public interface Presenter<V extends MvpView> extends IPresenter<V> {
    void onReady();
}

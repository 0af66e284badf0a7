/*
 * Stand-in for the MVP library's fragment delegate (see FragmentMvpDelegate): it creates the
 * presenter when the fragment is created, attaches the view to it when the view is made and
 * detaches it when the view goes; without keepPresenterOnBackstack a new presenter is made each
 * time.
 */
package com.analysys.allgro;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

public class FragmentMvpDelegateImpl<V extends MvpView, P extends MvpPresenter<V>>
        implements FragmentMvpDelegate<V, P> {
    private final MvpDelegateCallback<V, P> callback;
    private final boolean keepPresenterOnBackstack;
    private P presenter;

    public FragmentMvpDelegateImpl(Fragment fragment, MvpDelegateCallback<V, P> callback,
            boolean keepPresenterDuringScreenOrientationChange, boolean keepPresenterOnBackstack) {
        this.callback = callback;
        this.keepPresenterOnBackstack = keepPresenterOnBackstack;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (presenter == null) {
            presenter = callback.createPresenter();
            if (presenter != null) {
                callback.setPresenter(presenter);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (presenter != null) {
            presenter.attachView(callback.getMvpView());
            callback.onViewAttached();
        }
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) {
            presenter.detachView();
            callback.onViewDetached();
        }
    }

    @Override
    public void onDestroy() {
        if (!keepPresenterOnBackstack) {
            presenter = null;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    }

    @Override
    public void onAttach(Context context) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDetach() {
    }
}

/*
 * Base fragment for MVP screens that mirrors MvpDialogFragment without the dialog handling. Each
 * lifecycle callback calls super and then forwards the event to a lazily created
 * FragmentMvpDelegateImpl, which receives this fragment as both its callback and its view.
 * setPresenter stores the presenter, and getPresenter throws until that has happened. Resume, view
 * creation, hidden-state changes and visibility hints are also reported to the Sensors Data SDK.
 */
package com.valdavel.mvpbase;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.analysys.allgro.FragmentMvpDelegate;
import com.analysys.allgro.FragmentMvpDelegateImpl;
import com.analysys.allgro.MvpDelegateCallback;
import com.analysys.allgro.MvpPresenter;
import com.analysys.allgro.MvpView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * MVP基类
 */
@SuppressWarnings("unchecked")
public abstract class MvpFragment<V extends MvpView, P extends MvpPresenter<V>> extends Fragment
        implements MvpView, MvpDelegateCallback<V, P> {

    /**
     * Stays null until setPresenter is called; this is the only place the presenter is kept.
     */
    private P presenter = null;

    private FragmentMvpDelegate<V, P> mvpDelegate;


    /**
     * Created on first access and reused afterwards, so every callback talks to the same delegate;
     * both true flags are passed through as given.
     */
    private FragmentMvpDelegate<V, P> getDelegate() {
        if (mvpDelegate == null) {
            mvpDelegate = new FragmentMvpDelegateImpl<>(this, this, true, true);
        }
        return mvpDelegate;
    }

    /**
     * As in every override here, super runs first and the delegate is called after it.
     */
    @CallSuper
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDelegate().onActivityCreated(savedInstanceState);
    }

    @CallSuper
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        getDelegate().onAttach(context);
    }

    @CallSuper
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getDelegate().onCreate(savedInstanceState);
    }

    @CallSuper
    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDelegate().onViewCreated(view,savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @CallSuper
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        getDelegate().onSaveInstanceState(outState);
    }

    @CallSuper
    @Override
    public void onStart() {
        super.onStart();
        getDelegate().onStart();
    }

    @CallSuper
    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        getDelegate().onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @CallSuper
    @Override
    public void onPause() {
        super.onPause();
        getDelegate().onPause();
    }

    @CallSuper
    @Override
    public void onStop() {
        super.onStop();
        getDelegate().onStop();
    }

    @CallSuper
    @Override
    public void onDestroyView() {
        // No retained-dialog handling is needed here; the order stays super first, then the
        // delegate.
        super.onDestroyView();
        getDelegate().onDestroyView();
    }

    @CallSuper
    @Override
    public void onDestroy() {
        super.onDestroy();
        getDelegate().onDestroy();
    }

    @CallSuper
    @Override
    public void onDetach() {
        super.onDetach();
        getDelegate().onDetach();
    }

    /**
     * 得到 Presenter 实例
     */
    @Override
    public P getPresenter() {
        // Throws until setPresenter has stored a presenter.
        if (presenter == null)
            throw new IllegalStateException("Presenter 为空，请先调用 setPresenter");
        return presenter;
    }

    /**
     * 实例化 Presenter
     *
     * @param presenter Presenter 实例
     */
    @Override
    public void setPresenter(@NonNull P presenter) {
        // Unlike the dialog base, this method is not marked @CallSuper, so an override may store
        // the presenter elsewhere, and getPresenter will then throw.
        this.presenter = presenter;
    }

    /**
     * 在此写错误处理
     */
    @Override
    public void onError(Throwable e) {
        // Only prints the stack trace; subclasses override it to show or handle errors.
        e.printStackTrace();

    }

    @Override
    public V getMvpView() {
        // Unchecked cast to V; it is valid only when the concrete subclass implements V.
        return (V) this;
    }

    /**
     * No-op hooks that subclasses may override.
     */
    @Override
    public void onViewAttached() {

    }

    @Override
    public void onViewDetached() {

    }

    /**
     * After super, hidden-state changes are reported to analytics.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    /**
     * After super, visibility hints are reported to analytics.
     */
    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}

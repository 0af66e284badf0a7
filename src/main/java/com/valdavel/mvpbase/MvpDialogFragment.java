package com.valdavel.mvpbase;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.analysys.allgro.yz;
import com.analysys.allgro.za;
import com.analysys.allgro.zd;
import com.analysys.allgro.ze;
import com.analysys.allgro.zi;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * MvpDialog 基类
 */

@SuppressWarnings("unchecked")
public abstract class MvpDialogFragment<V extends za, P extends yz<V>>
        extends DialogFragment implements za, ze<V, P> {

    private P presenter = null;
    private zd<V, P> mvpDelegate;

    /**
     * Created on first use, by whichever lifecycle callback comes first, and reused after that.
     * Each callback reaches it only after calling super.
     */
    private zd<V, P> getDelegate() {
        if (mvpDelegate == null) {
            mvpDelegate = new zi<>(this, this, true, true);
        }
        return mvpDelegate;
    }



    @CallSuper
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDelegate().a(savedInstanceState);
    }

    @CallSuper
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        getDelegate().a(context);
    }

    @CallSuper
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getDelegate().b(savedInstanceState);
    }

    @CallSuper
    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDelegate().a(view,savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @CallSuper
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        getDelegate().c(outState);
    }

    @CallSuper
    @Override
    public void onStart() {
        super.onStart();
        getDelegate().a();
    }

    @CallSuper
    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        getDelegate().b();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @CallSuper
    @Override
    public void onPause() {
        super.onPause();
        getDelegate().c();
    }

    @CallSuper
    @Override
    public void onStop() {
        super.onStop();
        getDelegate().d();
    }

    @CallSuper
    @Override
    public void onDestroyView() {
        // With a retained instance, clearing the dismiss message stops the dialog's teardown on a
        // configuration change from dismissing the fragment itself. It must run before
        // super.onDestroyView, which dismisses the dialog.
        if (getRetainInstance() && getDialog() != null)
            getDialog().setDismissMessage(null);
        super.onDestroyView();
        getDelegate().e();
    }

    @CallSuper
    @Override
    public void onDestroy() {
        super.onDestroy();
        getDelegate().f();
    }

    @CallSuper
    @Override
    public void onDetach() {
        super.onDetach();
        getDelegate().g();
    }

    /**
     * 得到 Presenter 实例
     */
    @Override
    public P i() {
        // Throws until a(P) has stored a presenter.
        if (presenter == null)
            throw new IllegalStateException("Presenter 为空，请先调用 setPresenter");
        return presenter;
    }

    /**
     * 实例化 Presenter
     *
     * @param presenter Presenter 实例
     */
    @CallSuper
    @Override
    public void a(@NonNull P presenter) {
        this.presenter = presenter;
    }

    /**
     * 在此写错误处理
     */
    @Override
    public void a(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public V j() {
        // An unchecked cast. It is valid only when the concrete subclass implements V.
        return (V) this;
    }

    @Override
    public void k() {

    }

    @Override
    public void l() {

    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}

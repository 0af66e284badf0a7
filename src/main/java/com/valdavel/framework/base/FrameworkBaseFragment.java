/*
 * Base MVP fragment that inflates getLayoutId, binds ButterKnife and defers initViews plus
 * presenter.onReady into lazyLoad, which the loaded flag lets run at most once. Three modes choose
 * when it runs: with lazy loading off it runs in onViewCreated; in pager mode (isLazyMode true) it
 * waits for a true visibility hint; in hide/show mode it runs when not hidden, or later from
 * onHiddenChanged. savedState keeps the creation bundle so a deferred load still passes it to
 * initViews.
 */
package com.valdavel.framework.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.annotation.UiThread;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import butterknife.ButterKnife;

import com.valdavel.framework.utils.ToastUtils;
import com.valdavel.mvp.MvpFragment;

import org.jetbrains.annotations.NotNull;

public abstract class FrameworkBaseFragment<V extends BaseView, P extends BasePresenter<V>> extends MvpFragment<V, P> implements BaseView {
    private boolean loaded = false;
    @Nullable
    private Bundle savedState;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }
    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Kept so that loads triggered later from setUserVisibleHint or onHiddenChanged can still
        // hand the original bundle to initViews.
        this.savedState = savedInstanceState;
        // With lazy loading off, load at once. The view may not be in its window yet (isVisible()
        // is then false), so pager mode needs the hint and not hidden, hide/show mode only not
        // hidden.
        if (isLazyEnabled()) {
            if (isLazyMode()) {
                if (getUserVisibleHint() && !isHidden()) {
                    lazyLoad(savedInstanceState);
                }
            } else {
                if (!isHidden()) {
                    lazyLoad(savedInstanceState);
                }
            }
        }else{
            lazyLoad(savedInstanceState);
        }

    }
    //hide/show模式
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only hide/show mode reacts here; isVisible is false while hidden, so hiding never
        // triggers a load, and after the first load lazyLoad returns at once.
        if (!isLazyMode()) {
            if (isVisible()) {
                lazyLoad(savedState);
            }
        }
    }

    public boolean isLoaded() {
        return loaded;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onDestroy() {
        // Pending toasts are dismissed before the fragment is torn down.
        ToastUtils.dismiss();
        super.onDestroy();
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //viewpage模式
        if (isLazyMode() && isVisibleToUser && isVisible()) {
            lazyLoad(savedState);
        }
        // Once loaded, pager visibility changes are forwarded as onHiddenChanged(!visible) for
        // subclasses; in this class that call only reaches super because the lazy-mode branch
        // skips it. Example: hint true on a laid-out page loads, sets loaded, then calls
        // onHiddenChanged(false).
        if (isLazyMode() && loaded) {
            onHiddenChanged(!isVisibleToUser);
        }
    }
    protected abstract int getLayoutId();
    protected abstract void initViews(@Nullable Bundle savedInstanceState);

    @UiThread
    public final void showToast(@NonNull String text) {
        ToastUtils.showToast(text);
    }
    @UiThread
    public void showToast(@StringRes int textId) {
        ToastUtils.showToast(textId);
    }

    public void showMessageIfNotEmpty(String key) {
        if (!TextUtils.isEmpty(key)) {
            showToast(key);
        }
    }
    public void showTipIfNotEmpty(String key) {
        if (!TextUtils.isEmpty(key)) {
            showToast(key);
        }
    }
    public void setProgressVisible(boolean visible){
        if(getActivity() instanceof FrameworkBaseActivity){
            ((FrameworkBaseActivity)getActivity()).setProgressVisible(visible);
        }
    }
    /**
     * The pre-draw listener returns this value once; returning false cancels that first frame's
     * draw.
     */
    protected boolean shouldPreDraw() {
        return true;
    }

    protected boolean isLazyEnabled() {
        return false;
    }

    protected boolean isLazyMode() {
        return false;
    }

    /**
     * Registers a one-shot pre-draw listener, runs initViews, signals the presenter and marks
     * loaded, so repeated triggers from any mode do nothing.
     */
    private void lazyLoad(@Nullable Bundle savedInstanceState) {
        if (!loaded) {
            getView().getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removed on first call so shouldPreDraw only ever affects the first frame
                    // after loading.
                    getView().getViewTreeObserver().removeOnPreDrawListener(this);
                    return shouldPreDraw();
                }
            });
            initViews(savedInstanceState);
            // The presenter may be absent, in which case only the views are initialised.
            if (getPresenter() != null) {
                getPresenter().onReady();
            }
            loaded = true;
        }
    }
}

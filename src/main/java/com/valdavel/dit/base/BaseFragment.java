/*
 * Base for fragments hosted inside a BaseActivity, borrowing the activity's HUD and Glide manager.
 * onCreateView inflates getLayoutRes once and keeps rootView, so later view creations reuse the
 * same view; initData then initView run only on that first inflation. The hidden state is saved in
 * onSaveInstanceState and reapplied in onCreate when the fragment is recreated. Visibility reaches
 * onFragmentVisibleChange from setUserVisibleHint, setFragmentVisible, or the first inflation.
 * Requests tagged with the class name are cancelled in onDestroyView and again in onDetach.
 */
package com.valdavel.dit.base;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.bumptech.glide.RequestManager;
import com.valdavel.dit.http.ApiClient;
import com.valdavel.dit.utils.ImageLoaderManager;
import com.valdavel.dit.utils.LogUtils;
import com.valdavel.dit.utils.PageNameUtils;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment extends Fragment {
    protected View rootView;
    protected RequestManager glide;
    protected SVProgressHUD svProgressHUD;
    private String className;
    protected Context context;
    /**
     * Not set anywhere in this class. While it stays false, visible hints and the first inflation
     * report the fragment as visible.
     */
    public boolean isFirst;
    private static final String STATE_SAVE_IS_HIDDEN = "STATE_SAVE_IS_HIDDEN";
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a BaseActivity, or the casts here throw ClassCastException.
        context=this.getActivity();
        if (svProgressHUD == null) {
            svProgressHUD = ((BaseActivity) context).getSVProgressHUD();
        }
        if (glide == null) {
            glide = ((BaseActivity) getActivity()).getGlide();
        }
        resetImageSum();
        LogUtils.debug("baseFragmententerFragment="+this.getClass().getSimpleName());
        // On recreation, the saved hidden flag is reapplied through a committed transaction, so a
        // fragment hidden when saved comes back hidden.
        if (savedInstanceState != null) {
            boolean isSupportHidden = savedInstanceState.getBoolean(STATE_SAVE_IS_HIDDEN);

            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            if (isSupportHidden) {
                ft.hide(this);
            } else {
                ft.show(this);
            }
            ft.commit();
        }
    }

    protected abstract int getLayoutRes();

    protected abstract void initView();

    protected abstract void initData(Bundle savedInstanceState);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {

            // A reused view is detached from its old parent, since a view may have only one
            // parent. It is rebound because onDestroyView unbinds it.
            if (rootView != null) {
                ViewGroup rootViewParent = (ViewGroup) rootView.getParent();
                if (rootViewParent != null) {
                    rootViewParent.removeView(rootView);
                }
                ButterKnife.bind(this, rootView);
            } else {
                // Inflated with a null parent, so layout params of the layout's root are not
                // applied against a container.
                rootView = inflater.inflate(getLayoutRes(), null);
                ButterKnife.bind(this, rootView);
                ViewGroup rootViewParent = (ViewGroup) rootView.getParent();
                if (rootViewParent != null) {
                    rootViewParent.removeView(rootView);
                }

                // Covers a visible hint that arrived before any view existed, because
                // setUserVisibleHint returns early while rootView is null.
                if (isFragmentVisible && !isFirst) {
                    onFragmentVisibleChange(true);
                }

                // savedInstanceState reaches initData only on this first inflation; reused views
                // skip both init calls.
                initData(savedInstanceState);
                initView();
            }
        } catch (Exception e) {
            // Any exception during inflation or init is swallowed and rootView is dropped, so the
            // next view creation inflates and initialises again.
            e.printStackTrace();
            rootView = null;
        }
        LogUtils.info("onCreateView");
        return rootView;
    }

    /**
     * 在oncreate调用
     */
    protected void resetImageSum() {
        ImageLoaderManager.getInstance().resetImageSum();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Uses the same simple-name tag as BaseActivity.onDestroy, so calls from this fragment's
        // class are cancelled when its view goes.
        ApiClient.getOkHttpClient().cancel(this.getClass().getSimpleName());
        ButterKnife.unbind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This is the reverse of BaseActivity: the fragment reports its own page only when
        // isCountFragment is true.
        if (isCountFragment()) {
            className = PageNameUtils.getPageName(this);
            MobclickAgent.onPageStart(className);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isCountFragment()) {
            MobclickAgent.onPageEnd(className);
        }
    }

    protected abstract boolean isCountFragment();

    @Override
    public void onDetach() {
        ApiClient.getOkHttpClient().cancel(this.getClass().getSimpleName());
        LogUtils.debug("ApiManager.getOkHttpClient().cancel class name=",this.getClass()
                .getSimpleName());
        super.onDetach();
    }


    /**
     * fragment显示隐藏 执行的方法
     *
     * @param isVisible
     */
    protected void onFragmentVisibleChange(boolean isVisible) {
    }

    /** A host that shows and hides the fragment itself (a pager's page) tells it here. */
    public void setFragmentVisible(boolean isVisible) {
        onFragmentVisibleChange(isVisible);
    }

    /**
     * A true hint sets this even before the view exists, and it is read on the first inflation.
     */
    private boolean isFragmentVisible = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isFragmentVisible = true;
        }
        if (rootView == null) {
            return;
        }
        // While isFirst is false, a visible hint is reported as visible.
        if (!isFirst && isVisibleToUser) {
            onFragmentVisibleChange(true);
            return;
        }
        // Otherwise a set flag is reported as hidden and then reset.
        if (isFragmentVisible) {
            onFragmentVisibleChange(false);
            isFragmentVisible = false;
        }
    }

    public BaseActivity getBaseActivity(){
        BaseActivity baseActivity= (BaseActivity) getActivity();
        return baseActivity;
    }




    /**
     * Stores isHidden() under STATE_SAVE_IS_HIDDEN before the superclass saves its state, for
     * onCreate to read back.
     */
    @Override public void onSaveInstanceState(Bundle outState) {
        /**
         * 保存隐藏状态，重建时恢复
         */
        outState.putBoolean(STATE_SAVE_IS_HIDDEN, isHidden());
        super.onSaveInstanceState(outState);
    }
}

/*
 * Base class for fragments that forwards each lifecycle callback to a lazily created
 * FragmentLifeCycle and keeps one inflated root view for reuse across view recreation. Subclasses
 * supply the layout, initData, initView and whether the page is counted by analytics. Analytics
 * page start and end are paired in onResume and onPause, and a screen view is reported when the
 * fragment is unhidden. When the view is destroyed, HTTP requests tagged with the class's simple
 * name are cancelled and Rx subscriptions are cleared. The host activity must be a BaseActivity,
 * and the application must be an AppApplication.
 */
package com.valdavel.basiclibrary.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.bigkoo.svprogresshud.SVProgressHUD;
import com.bumptech.glide.RequestManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.valdavel.analysis.UmengPageTracker;
import com.valdavel.basiclibrary.base.lifecycle.FragmentLifeCycle;
import com.valdavel.basiclibrary.base.lifecycle.impl.FragmentLifeCycleImpl;
import com.valdavel.basiclibrary.http.HttpCancelManager;
import com.valdavel.basiclibrary.http.v2.NetworkUtils;
import com.valdavel.basiclibrary.utils.ImageSumManager;
import com.valdavel.basiclibrary.utils.LogUtils;
import com.valdavel.basiclibrary.utils.PageUtils;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseFragment extends Fragment implements PageFragmentInterface {
    /**
     * Bundle key that carries the hidden state from onSaveInstanceState to onCreate, so the show
     * or hide state can be reapplied after a restore.
     */
    private static final String STATE_SAVE_IS_HIDDEN = "STATE_SAVE_IS_HIDDEN";
    protected Context context;
    protected SVProgressHUD svProgressHUD;
    protected View rootView;
    protected RequestManager glide;
    /**
     * While false, becoming visible through setUserVisibleHint or a replay in onCreateView calls
     * onFragmentVisibleChange(true).
     */
    public boolean isFirst;
    private String className;
    /**
     * Can become true before the view exists, so onCreateView can replay the visible notification
     * once the view is built.
     */
    private boolean isFragmentVisible;
    private CompositeSubscription mCompositeSubscription;
    private FragmentLifeCycle mFragmentLifeCycle;
    /**
     * Page counting depends on the subclass's isCountFragment and on the current network
     * availability.
     */
    private UmengPageTracker umengManager = new UmengPageTracker() {

        @Override
        protected boolean isCountPage() {
            return BaseFragment.this.isCountFragment();
        }

        @Override
        protected boolean isNetworkConnected() {
            return NetworkUtils.isNetworkAvailable();
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        getFragmentLifeCycle().onAttach(this, context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getFragmentLifeCycle().onCreate(this, savedInstanceState);
        // The casts below throw ClassCastException if the host activity is not a BaseActivity.
        context = getActivity();
        if (svProgressHUD == null) {
            svProgressHUD = ((BaseActivity) context).getSVProgressHUD();
        }
        if (glide == null) {
            glide = ((BaseActivity) this.getActivity()).getGlide();
        }
        // Resets the shared image counter each time a fragment is created.
        resetImageSum();
        LogUtils.d("baseFragmenten" +
                "terFragment=" + this.getClass().getSimpleName());

        // After a restore, a new transaction reapplies the saved hidden or shown state so the
        // fragment does not come back in the wrong state.
        if (null != savedInstanceState) {
            boolean isHidden = savedInstanceState.getBoolean(STATE_SAVE_IS_HIDDEN);
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            if (isHidden) {
                ft.hide(this);
            } else {
                ft.show(this);
            }
            ft.commit();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getFragmentLifeCycle().onCreateView(this, inflater, container, savedInstanceState);

        try {
            // Reuse path: the cached view is detached from its old parent because a View can have
            // only one parent and the container will add it again; initData and initView are not
            // run a second time.
            if (this.rootView != null) {
                ViewGroup parent = (ViewGroup) this.rootView.getParent();
                if (parent != null) {
                    parent.removeView(this.rootView);
                }
            } else {
                // Inflating with a null root means the layout parameters of the XML root element
                // are not applied here.
                this.rootView = inflater.inflate(getLayoutRes(), null);
                ButterKnife.bind(this, this.rootView);
                ViewGroup parent = (ViewGroup) this.rootView.getParent();
                if (parent != null) {
                    parent.removeView(this.rootView);
                }
                // Replays a visible hint that arrived while rootView was still null.
                if (isFragmentVisible && !isFirst) {
                    onFragmentVisibleChange(true);
                }
                // Data is initialised before views, so initView can rely on anything that initData
                // prepared.
                initData(savedInstanceState);
                initView();
            }
        } catch (Exception e) {
            // A half-built view is dropped, so the next view creation inflates and initialises again.
            e.printStackTrace();
            this.rootView = null;
        }
        LogUtils.i("onCreateView");
        return this.rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getFragmentLifeCycle().onViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getFragmentLifeCycle().onActivityCreated(this, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        getFragmentLifeCycle().onStart(this);
    }

    protected abstract void initView();

    protected abstract void initData(Bundle savedInstanceState);

    protected void resetImageSum() {
        ImageSumManager.getInstance().reset();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding is not reported; only the change to shown records a screen view.
        if (!hidden) {
            SensorsDataAPI.sharedInstance().trackViewScreen(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getFragmentLifeCycle().onDestroyView(this);
        // The tag is the class's simple name, so this cancels requests from every live instance of
        // the same fragment class.
        HttpCancelManager.getInstance().cancel(this.getClass().getSimpleName());
        // clear, unlike unsubscribe, leaves the composite usable, so subscriptions added after the
        // view is recreated still work.
        clearSubscription();
    }

    @Override
    public void onResume() {
        super.onResume();
        getFragmentLifeCycle().onResume(this);
        // Page start and end use the same PageUtils tag, so the durations pair up between onResume
        // and onPause.
        umengManager.onPageStart(getActivity(), PageUtils.getPageTag(this));
    }

    @Override
    public void onPause() {
        super.onPause();
        getFragmentLifeCycle().onPause(this);
        umengManager.onPageEnd(getActivity(), PageUtils.getPageTag(this));
    }

    @Override
    public void onStop() {
        super.onStop();
        getFragmentLifeCycle().onStop(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getFragmentLifeCycle().onDestroy(this);

    }

    @Override
    public void onDetach() {
        getFragmentLifeCycle().onDetach(this);
        // Runs again on detach to catch requests started after onDestroyView.
        HttpCancelManager.getInstance().cancel(this.getClass().getSimpleName());
        LogUtils.d("" + "ApiManager.getOkHttpClient().cancel class name=", (this.getClass().getSimpleName()));
        super.onDetach();
    }

    protected abstract int getLayoutRes();

    protected void onFragmentVisibleChange(boolean isVisible) {
    }

    protected abstract boolean isCountFragment();


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            this.isFragmentVisible = true; //Fragment可见
        }
        if (this.rootView == null) {
            return;
        }
        if (!isFirst && isVisibleToUser) {
            onFragmentVisibleChange(true);  //第一次显示fragment
            return;
        }
        if (isFragmentVisible) {
            onFragmentVisibleChange(false); //隐藏fragment
            isFragmentVisible = false;
        }
    }

    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Written before super so it is stored in the same bundle that onCreate reads back.
        outState.putBoolean(STATE_SAVE_IS_HIDDEN, isHidden());
        super.onSaveInstanceState(outState);
        getFragmentLifeCycle().onSaveInstanceState(this, outState);
    }

    /**
     * Every lifecycle callback goes through here, so the first callback to run creates the
     * instance.
     */
    private FragmentLifeCycle getFragmentLifeCycle() {
        if (mFragmentLifeCycle == null) {
            mFragmentLifeCycle = new FragmentLifeCycleImpl();
        }
        return mFragmentLifeCycle;
    }


    /**
     * Subscriptions added here are unsubscribed in onDestroyView.
     */
    protected void addSubscription(Subscription s) {
        if (this.mCompositeSubscription == null) {
            this.mCompositeSubscription = new CompositeSubscription();
        }
        this.mCompositeSubscription.add(s);
    }

    protected void clearSubscription() {
        if (this.mCompositeSubscription != null) {
            this.mCompositeSubscription.clear();
        }
    }

    @Override
    public String getPagetag() {
        return this.className;
    }

    @Override
    public AppApplication application() {
        // Throws ClassCastException if the application is not an AppApplication.
        return (AppApplication) getActivity().getApplication();
    }
}

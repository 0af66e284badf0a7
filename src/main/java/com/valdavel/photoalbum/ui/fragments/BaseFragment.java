/*
 * Base for fragments that inflate the layout given by getLayoutId, bind views into fields, and
 * then run initData, initViews and bindEvents in that order once the view exists. It also follows
 * visibility from both setUserVisibleHint and onHiddenChanged. When the fragment turns visible it
 * calls onLazyLoad once per new view, or once after setForceLoad(true). Clicks routed through
 * bindClick skip any click that ViewUtils.isFastClick flags before they reach onClickView.
 */
package com.valdavel.photoalbum.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.valdavel.basiclibrary.utils.ViewUtils;

public abstract class BaseFragment extends Fragment implements View.OnClickListener{
    protected String className;
    protected Activity activity;
    private View rootView;

    /**
     * Lets a caller request one more onLazyLoad even when no new view has been created since the
     * last load.
     */
    private boolean forceLoad = false;
    /**
     * Becomes true in onViewCreated and false again in lazyLoad, so each new view allows one lazy
     * load.
     */
    private boolean viewCreated;
    private boolean visibleToUser;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        className = getClass().getSimpleName();
        activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching to container, because the fragment manager adds the returned
        // view itself; the rootView field is set later in onViewCreated.
        View rootView = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this,rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.rootView = view;
        this.viewCreated = true;
        // Subclasses can rely on this order, for example bindEvents may use data prepared in
        // initData.
        initData();
        initViews();
        bindEvents();
    }

    protected abstract int getLayoutId();

    protected abstract void initData();

    protected abstract void bindEvents();

    protected abstract boolean isLazyLoad();
    /**
     * 初始化View
     */
    protected void initViews(){
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // onViewCreated never calls lazyLoad, so a hint set before the view exists loads nothing
        // until the next visibility change after creation.
        if (getUserVisibleHint()) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    protected void onVisible() {
        visibleToUser = true;
        lazyLoad();
    }

    protected void onInvisible() {
        visibleToUser = false;
    }

    public void setForceLoad(boolean forceLoad) {
        this.forceLoad = forceLoad;
    }

    protected void lazyLoad() {
        // Example: visible, forceLoad false and viewCreated true runs onLazyLoad once and clears
        // both flags, so becoming visible again with the same view does nothing.
        if (visibleToUser && (forceLoad || viewCreated)) {
            forceLoad = false;
            viewCreated = false;
            onLazyLoad();
        }
    }

    protected void onLazyLoad() {

    }

    protected void onClickView(View view) {

    }

    @SuppressWarnings("unchecked")
    protected <E extends View> E findView(int id) {
        // Returns null before onViewCreated. The cast is unchecked, so asking for the wrong type
        // fails with ClassCastException where the caller assigns the result.
        return rootView != null ? (E) (rootView.findViewById(id)) : null;
    }

    protected <E extends View> void bindClick(E view) {
        // Sends the click to this fragment's onClick, which applies the fast-click filter.
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // ignore clicks that come too quickly after the previous one
        if (!ViewUtils.isFastClick()) {
            onClickView(v);
        }
    }
}

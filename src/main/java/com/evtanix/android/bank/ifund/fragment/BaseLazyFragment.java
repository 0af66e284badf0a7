package com.evtanix.android.bank.ifund.fragment;

import android.os.Bundle;
import android.view.View;

import com.evtanix.android.fundtrade.fragment.BaseFragment;

/**
 * A page of a pager that loads when it is first shown. The pager tells a page whether the user sees
 * it (setUserVisibleHint); a page outside a pager counts as shown once its view exists.
 * onFragmentFirstVisible runs once, the first time the page is shown with its view;
 * onFragmentVisibleChange runs each time it is shown or hidden after that.
 */
public abstract class BaseLazyFragment extends BaseFragment {
    private boolean mViewCreated;
    private boolean mFirstVisible = true;
    private boolean mFragmentVisible;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewCreated = true;
        if (getUserVisibleHint()) {
            changeVisibility(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (mViewCreated) {
            changeVisibility(isVisibleToUser);
        }
    }

    @Override
    public void onDestroyView() {
        changeVisibility(false);
        super.onDestroyView();
        mViewCreated = false;
    }

    private void changeVisibility(boolean visible) {
        if (visible && mFirstVisible) {
            mFirstVisible = false;
            onFragmentFirstVisible();
        }
        if (visible != mFragmentVisible) {
            mFragmentVisible = visible;
            onFragmentVisibleChange(visible);
        }
    }

    /** Whether the page is shown to the user now. */
    protected boolean isFragmentVisible() {
        return mFragmentVisible;
    }

    /** The first time the page is shown: load its data here. */
    protected void onFragmentFirstVisible() {
    }

    /** The page is shown (true) or hidden (false). */
    protected void onFragmentVisibleChange(boolean isFragmentVisible) {
    }
}

/*
 * Base fragment that exposes its rootView as the scrollable view for HeaderScrollHelper and
 * defaults isCountFragment to false for subclasses that don't override it.
 */
package com.valdavel.dit.fund.ths.fragment;

import android.view.View;

import com.lzy.widget.HeaderScrollHelper;
import com.valdavel.dit.base.BaseFragment;

public abstract class ThsFundDetailBaseFragment extends BaseFragment
        implements HeaderScrollHelper.ScrollableContainer {

    @Override
    protected boolean isCountFragment() {
        return false;
    }

    @Override
    public View getScrollableView() {
        // 获取内容view
        return rootView;
    }
}

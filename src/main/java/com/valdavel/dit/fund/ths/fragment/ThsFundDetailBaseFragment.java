package com.valdavel.dit.fund.ths.fragment;

import android.view.View;

import com.lzy.widget.b;
import com.valdavel.dit.base.BaseFragment;

public abstract class ThsFundDetailBaseFragment extends BaseFragment implements b.a {

    /**
     * Defaults to false. ThsIncomeFragment keeps this, while the other detail fragments return
     * true.
     */
    @Override
    protected boolean isCountFragment() {
        return false;
    }

    @Override
    public View a() {
        // 获取内容view
        return rootView;
    }
}

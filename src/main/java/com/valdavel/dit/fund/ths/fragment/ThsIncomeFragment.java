/*
 * Lists recent trend items from a ThsDetailBean in a non-scrolling RecyclerView; initView creates
 * the ThsRecentlyIncomeAdapter and showRecentTrends later hands it the bean's recentlyTrends.
 * isCountFragment keeps the base value of false.
 */
package com.valdavel.dit.fund.ths.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;

import com.valdavel.dit.R;
import com.valdavel.dit.fund.ths.adapter.ThsRecentlyIncomeAdapter;
import com.valdavel.dit.fund.ths.bean.ThsDetailBean;

import java.util.List;

/**
 * 近日收益
 */

public class ThsIncomeFragment extends ThsFundDetailBaseFragment {

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    private ThsRecentlyIncomeAdapter adapter;

    /**
     * Attaches an empty arguments bundle, so nothing is passed in.
     */
    public static ThsIncomeFragment newInstance() {
        Bundle args = new Bundle();
        ThsIncomeFragment fragment = new ThsIncomeFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.ths_fragment_funddetail_income;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        // canScrollVertically returns false, so the list does not scroll by itself.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        adapter = new ThsRecentlyIncomeAdapter();
        recyclerView.setAdapter(adapter);

    }

    /**
     * Call only after initView, since adapter is null before then; thsDetailBean must be non-null.
     */
    public void showRecentTrends(ThsDetailBean thsDetailBean) {
        List<ThsDetailBean.RecentlyTrendsBean> recentlyTrends = thsDetailBean.getRecentlyTrends();
        adapter.setItems(recentlyTrends);
    }
}

/*
 * Shows ten FundIncome rows through ProfitLossAdapter in a list that does not scroll on its own;
 * initView configures the RecyclerView and supplies the rows, and initData reads nothing.
 */
package com.valdavel.dit.fund.ths.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.valdavel.dit.R;
import com.valdavel.dit.fund.ths.adapter.ProfitLossAdapter;
import com.valdavel.dit.fund.ths.bean.FundIncome;

import java.util.ArrayList;
import java.util.List;

public class ProfitLossRecordFragment extends ThsFundDetailBaseFragment {
    @Bind(R.id.rv)
    RecyclerView mRecyclerView;

    ProfitLossAdapter adapter;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_ths_profitloss_record;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Replaces the vertical manager set just above with one whose canScrollVertically is
        // false, so the item animator stays but the list itself no longer scrolls vertically.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        adapter = new ProfitLossAdapter(getActivity(), buildIncomeList());
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected boolean isCountFragment() {
        return true;
    }

    /**
     * Builds 10 rows named 基金0 to 基金9, each with value "1000" and no type set.
     */
    private List<FundIncome> buildIncomeList() {
        List<FundIncome> incomes = new ArrayList<>();
        for (int i = 0; i < 10; ++i) {
            FundIncome fundIncome = new FundIncome("基金" + i, "1000");
            incomes.add(fundIncome);
        }
        return incomes;
    }
}

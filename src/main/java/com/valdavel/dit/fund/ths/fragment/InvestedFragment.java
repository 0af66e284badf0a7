/*
 * Shows a vertical list of FundIncome rows through InvestedAdapter; initView sets up the
 * RecyclerView and fills it from a locally built list, and initData reads nothing.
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
import com.valdavel.dit.fund.ths.adapter.InvestedAdapter;
import com.valdavel.dit.fund.ths.bean.FundIncome;

import java.util.ArrayList;
import java.util.List;

public class InvestedFragment extends ThsFundDetailBaseFragment {

    @Bind(R.id.rv)
    RecyclerView mRecyclerView;

    InvestedAdapter adapter;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_ths_invested;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        // Vertical is LinearLayoutManager's default orientation, so this call only makes it
        // explicit.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter receives the list at construction, and nothing here updates it later.
        List<FundIncome> incomes = buildIncomeList();
        adapter = new InvestedAdapter(getActivity(), incomes);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected boolean isCountFragment() {
        return true;
    }

    /**
     * Builds 10 rows named 基金0 to 基金9, each with value "1000"; only the row at index 5 gets type
     * 1, so the sixth entry differs from the rest.
     */
    private List<FundIncome> buildIncomeList() {
        List<FundIncome> incomes = new ArrayList<>();
        for (int i = 0; i < 10; ++i) {
            FundIncome fundIncome = new FundIncome("基金" + i, "1000");
            if (i == 5) {
                fundIncome.setType(1);
            }
            incomes.add(fundIncome);
        }
        return incomes;
    }
}

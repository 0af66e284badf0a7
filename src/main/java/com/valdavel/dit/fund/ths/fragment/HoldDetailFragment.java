/*
 * Shows a list of FundIncome rows whose column labels depend on an integer fragmentType read from
 * the arguments. initData reads the type, initView adjusts the tips or title row for it and hands
 * a built list plus the type to HoldDetailAdapter.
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
import android.widget.TextView;

import butterknife.Bind;

import com.valdavel.dit.R;
import com.valdavel.dit.common.utils.ViewUtils;
import com.valdavel.dit.fund.ths.adapter.HoldDetailAdapter;
import com.valdavel.dit.fund.ths.bean.FundIncome;

import java.util.ArrayList;
import java.util.List;

public class HoldDetailFragment extends ThsFundDetailBaseFragment {
    /**
     * Read from the "fragmentType" argument; 0 when the key is absent, as Bundle.getInt defaults.
     */
    private int fragmentType;
    @Bind(R.id.rv)
    RecyclerView mRecyclerView;
    @Bind(R.id.rl_income_title)
    View mIncomeTitle;
    @Bind(R.id.tv_tips1)
    TextView tvTips1;
    @Bind(R.id.tv_tips2)
    TextView tvTips2;
    @Bind(R.id.tv_tips3)
    TextView tvTips3;

    HoldDetailAdapter adapter;


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_hold_detail;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // getArguments must be non-null here, so the fragment has to be created with an arguments
        // bundle.
        fragmentType = arguments.getInt("fragmentType");
    }

    @Override
    protected void initView() {
        // Depends on fragmentType already set by initData.
        updateTips();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new HoldDetailAdapter(getActivity(), buildIncomeList(), fragmentType);
        mRecyclerView.setAdapter(adapter);
    }

    private void updateTips() {
        // Type 2 only reveals the income title row; 3 and 6 share one label set; 4 and 5 each have
        // their own; any other type keeps the layout's own text. For example type 6 shows 万份收益, 净值
        // and 购买份额.
        if (fragmentType == 2) {
            ViewUtils.show(mIncomeTitle);
        } else if (fragmentType == 3 || fragmentType == 6) {
            tvTips1.setText("万份收益");
            tvTips2.setText("净值");
            tvTips3.setText("购买份额");
        } else if (fragmentType == 4) {
            tvTips1.setText("份额");
            tvTips2.setText("到期日");
            tvTips3.setText("操作");
        } else if (fragmentType == 5) {
            tvTips1.setText("万份收益");
            tvTips2.setText("当日余额");
            tvTips3.setText("收益");
        }
    }

    @Override
    protected boolean isCountFragment() {
        return true;
    }

    /**
     * Builds 30 rows named 基金0 to 基金29, each with value "1000"; only the first is marked
     * TYPE_CATEGORY.
     */
    private List<FundIncome> buildIncomeList() {
        List<FundIncome> incomes = new ArrayList<>();
        for (int i = 0; i < 30; ++i) {
            FundIncome fundIncome = new FundIncome("基金" + i, "1000");
            if (i == 0) {
                fundIncome.setType(FundIncome.TYPE_CATEGORY);
            }
            incomes.add(fundIncome);
        }
        return incomes;
    }
}

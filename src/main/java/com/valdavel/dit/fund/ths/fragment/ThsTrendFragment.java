/*
 * Shows a fund's income trend as three parts. There is a line chart whose selected point fills
 * three labels, a fixed three-row table of period returns, and a notice list with a link to a full
 * notice screen. initView builds the chart helper and both adapters. showDetail then fills the
 * labels, chart and table from a ThsDetailBean and stores the code and name used by the notice
 * link. The labels first show the trend bean's own values and are overwritten whenever the chart
 * reports a selected point.
 */
package com.valdavel.dit.fund.ths.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.LineChart;
import com.valdavel.dit.R;
import com.valdavel.dit.common.utils.ViewUtils;
import com.valdavel.dit.fund.ths.activity.ThsFundNoticeAc;
import com.valdavel.dit.fund.ths.adapter.ThsAreaIncomeAdapter;
import com.valdavel.dit.fund.ths.adapter.ThsFundNoticeAdapter;
import com.valdavel.dit.fund.ths.bean.ThsAreaIncomeBean;
import com.valdavel.dit.fund.ths.bean.ThsDetailBean;
import com.valdavel.dit.fund.ths.bean.ThsFundNotice;
import com.valdavel.dit.fund.ths.utils.ChartHelper;
import com.valdavel.dit.utils.StatisticsUtils;

import java.util.ArrayList;
import java.util.List;

public class ThsTrendFragment extends ThsFundDetailBaseFragment {

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.chartView)
    LineChart chartView;
    @Bind(R.id.noticeRecyclerView)
    RecyclerView noticeRecyclerView;
    @Bind(R.id.tv_line_date)
    TextView tvLineDate;
    @Bind(R.id.tv_line_income)
    TextView tvLineIncome;
    @Bind(R.id.tv_line_level)
    TextView tvLineLevel;

    private ThsAreaIncomeAdapter incomeAdapter;
    private ThsFundNoticeAdapter noticeAdapter;
    private ChartHelper chartHelper;

    /**
     * One list is reused: showDetail clears and refills it, then hands the same object to the
     * adapter.
     */
    private List<ThsAreaIncomeBean> incomeList = new ArrayList<>();
    private String fundCode;
    private String fundName;

    public static ThsTrendFragment newInstance() {
        Bundle args = new Bundle();
        ThsTrendFragment fragment = new ThsTrendFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.ths_fragment_funddetail_trend;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        chartHelper = new ChartHelper(chartView);
        chartHelper.setListener(new ChartHelper.OnValueSelectedListener() {
            @Override
            public void onValueSelected(String lvDoomRate, String fundIncome, String date) {
                // Each label is null-checked because the chart callback may run when the bound
                // views are not set.
                if (tvLineDate != null) {
                    tvLineDate.setText(date);
                }

                if (tvLineIncome != null) {
                    tvLineIncome.setText("万份收益: " + fundIncome);
                }
                if (tvLineLevel != null) {
                    // The rate is shown with a percent sign appended, so "2.5" becomes "2.5%".
                    tvLineLevel.setText(lvDoomRate + "%");
                }
            }
        });

        // Vertical scrolling is turned off, so the list lays out its rows without scrolling on its
        // own.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        incomeAdapter = new ThsAreaIncomeAdapter();
        recyclerView.setAdapter(incomeAdapter);

        noticeRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // fundName is null here unless showDetail already ran. showDetail pushes the name later
        // through setSource.
        noticeAdapter = new ThsFundNoticeAdapter(fundName);
        noticeRecyclerView.setAdapter(noticeAdapter);
    }

    /**
     * This must run after initView. The labels, chartHelper and incomeAdapter are used without
     * null checks, while noticeAdapter is checked.
     */
    public void showDetail(ThsDetailBean bean) {
        fundCode = bean.getFundCode();
        fundName = bean.getFundName();
        if (noticeAdapter != null) {
            noticeAdapter.setSource(fundName);
        }
        ThsDetailBean.IncomeTrendBean incomeTrend = bean.getIncomeTrend();
        tvLineDate.setText(incomeTrend.getDate());
        tvLineIncome.setText("万份收益: " + incomeTrend.getFundIncome());
        tvLineLevel.setText(incomeTrend.getYield() + "%");
        chartHelper.showTrend(incomeTrend);
        ThsDetailBean.FundPerformanceBean fundPerformance = bean.getFundPerformance();
        // The performance bean and its parts are dereferenced directly, so each must be present in
        // the response.
        ThsDetailBean.FundPerformanceBean.SyBean sy = fundPerformance.getSy();

        ThsDetailBean.FundPerformanceBean.AvgSyBean avgSy = fundPerformance.getAvgSy();
        incomeList.clear();
        // Each row pairs the fund's own return from sy with the average from avgSy, both suffixed
        // with "%". A month value of 1.2 against an average of 0.9 gives "1.2%" and "0.9%".
        incomeList.add(new ThsAreaIncomeBean("近一月", sy.getMonth() + "%", avgSy.getMonth().getAvg() + "%"));
        incomeList.add(new ThsAreaIncomeBean("近一季", sy.getTmonth() + "%", avgSy.getTmonth().getAvg() + "%"));
        incomeList.add(new ThsAreaIncomeBean("近一年", sy.getYear() + "%", avgSy.getYear().getAvg() + "%"));
        incomeAdapter.setAreas(incomeList);
    }

    public void showNotices(List<ThsFundNotice> notices) {
        // Notices that arrive before initView has built the adapter are dropped.
        if (noticeAdapter != null) {
            noticeAdapter.setNotices(notices);
        }
    }

    @OnClick({R.id.rely_notice})
    public void onViewClicked() {
        // This check drops fast repeat taps on top of the binder's debouncing listener.
        if (ViewUtils.isFastDoubleClick())return;

        StatisticsUtils.onEvent("THS_FundNotice_More");
        // fundCode and fundName come from the last showDetail call and are null before it.
        ThsFundNoticeAc.start(context, fundCode, fundName);
    }
}

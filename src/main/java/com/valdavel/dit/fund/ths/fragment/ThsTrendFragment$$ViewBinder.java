/*
 * Connects the trend fragment to the views of its layout. It stores the income list, the date,
 * income and level labels, the line chart and the notice list on the fragment. Clicks on
 * rely_notice go to the fragment's no-argument onViewClicked. rely_notice is only a click source
 * and is never stored, so unbind nulls just the six fields and leaves that listener in place.
 */
package com.valdavel.dit.fund.ths.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.github.mikephil.charting.charts.LineChart;
import com.valdavel.dit.R;

public class ThsTrendFragment$$ViewBinder<T extends ThsTrendFragment> implements ButterKnife.ViewBinder<T> {


    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup fails with the field name in its message if the id is absent from the
        // layout. castView fails the same way if the view is not the expected type.
        target.recyclerView = (RecyclerView)finder.castView((View)finder.findRequiredView(source, R.id.recyclerView, "field \'recyclerView\'"), R.id.recyclerView, "field \'recyclerView\'");
        target.tvLineLevel = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_line_level, "field \'tvLineLevel\'"), R.id.tv_line_level, "field \'tvLineLevel\'");
        target.tvLineIncome = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_line_income, "field \'tvLineIncome\'"), R.id.tv_line_income, "field \'tvLineIncome\'");
        target.tvLineDate = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_line_date, "field \'tvLineDate\'"), R.id.tv_line_date, "field \'tvLineDate\'");
        target.chartView = (LineChart)finder.castView((View)finder.findRequiredView(source, R.id.chartView, "field \'chartView\'"), R.id.chartView, "field \'chartView\'");
        target.noticeRecyclerView = (RecyclerView)finder.castView((View)finder.findRequiredView(source, R.id.noticeRecyclerView, "field \'noticeRecyclerView\'"), R.id.noticeRecyclerView, "field \'noticeRecyclerView\'");
        view = (View)finder.findRequiredView(source, R.id.rely_notice, "method \'onViewClicked\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is dropped because the fragment's handler takes no argument.
                target.onViewClicked();
            }
        });
    }


    @Override
    public void unbind(T target) {
        target.recyclerView = null;
        target.tvLineLevel = null;
        target.tvLineIncome = null;
        target.tvLineDate = null;
        target.chartView = null;
        target.noticeRecyclerView = null;
    }

}

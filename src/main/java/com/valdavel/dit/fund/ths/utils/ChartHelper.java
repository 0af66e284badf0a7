package com.valdavel.dit.fund.ths.utils;

import com.github.mikephil.charting.charts.LineChart;
import com.valdavel.dit.fund.ths.bean.ThsDetailBean;

import java.util.List;

/**
 * Shows a fund's seven-day yield trend on the chart; a touched point tells the listener that day's
 * yield, income per ten thousand shares and date.
 */
public class ChartHelper {
    /** Told the picked day's yield, income and date. */
    public interface OnValueSelectedListener {
        void onValueSelected(String lvDoomRate, String fundIncome, String date);
    }

    private final LineChart chart;
    private OnValueSelectedListener listener;
    private List<ThsDetailBean.IncomeTrendBean.YieldsBean> yields;

    public ChartHelper(LineChart chart) {
        this.chart = chart;
        chart.setOnValueSelectedListener((entry, index) -> {
            if (listener != null && yields != null && index < yields.size()) {
                ThsDetailBean.IncomeTrendBean.YieldsBean day = yields.get(index);
                listener.onValueSelected(day.getValue(), day.getFundIncome(), day.getDate());
            }
        });
    }

    public void setListener(OnValueSelectedListener listener) {
        this.listener = listener;
    }

    /** Draws the trend's points (made from its yields). */
    public void showTrend(ThsDetailBean.IncomeTrendBean trend) {
        yields = trend.getYields();
        chart.setData(trend.getyVals());
    }
}

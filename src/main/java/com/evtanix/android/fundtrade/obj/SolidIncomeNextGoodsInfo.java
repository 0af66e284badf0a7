package com.evtanix.android.fundtrade.obj;

public class SolidIncomeNextGoodsInfo {
    private String deadline;
    private String description;
    private String notice;
    private String yearsy;

    public String getDeadline() {
        return deadline;
    }

    public String getDescription() {
        return description;
    }

    public String getNotice() {
        return notice;
    }

    public String getYearsy() {
        return yearsy;
    }
}

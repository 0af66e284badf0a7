package com.valdavel.dit.finance.puhui.bean;

/** An instalment count offered for an order: the count, its label and whether it is picked first. */
public class InstallmentOptions {
    private String periodNum;
    private String periodName;
    private boolean checked;

    public String getPeriodNum() {
        return periodNum;
    }

    public void setPeriodNum(String periodNum) {
        this.periodNum = periodNum;
    }

    public String getPeriodName() {
        return periodName;
    }

    public void setPeriodName(String periodName) {
        this.periodName = periodName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}

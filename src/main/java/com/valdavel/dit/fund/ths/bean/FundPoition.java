/*
 * Groups a holdings summary, MyHoldingMainBean, with a list of per-group entries,
 * FundGroupListBean; every value in both nested classes is a String. The outer object only holds
 * references to these two parts and computes nothing from them, so the summary and the group list
 * are set and read on their own.
 */
package com.valdavel.dit.fund.ths.bean;

import java.util.List;

/**
 * The list getter returns the stored reference, so a caller that changes the returned list changes
 * this object's list.
 */
public class FundPoition {
    private MyHoldingMainBean myHoldingMain;
    private List<FundGroupListBean> fundGroupList;

    public MyHoldingMainBean getMyHoldingMain() {
        return myHoldingMain;
    }

    public void setMyHoldingMain(MyHoldingMainBean myHoldingMain) {
        this.myHoldingMain = myHoldingMain;
    }

    public List<FundGroupListBean> getFundGroupList() {
        return fundGroupList;
    }

    public void setFundGroupList(List<FundGroupListBean> fundGroupList) {
        this.fundGroupList = fundGroupList;
    }

    /**
     * Static nested class, so it can be created without an outer FundPoition instance.
     */
    public static class MyHoldingMainBean {
        private String totalIncome;
        private String totalCurrentVaule;
        /**
         * fundCount is a String, not an int, so callers parse it before any arithmetic.
         */
        private String fundCount;
        private String yesterdayIncome;

        public String getTotalIncome() {
            return totalIncome;
        }

        public void setTotalIncome(String totalIncome) {
            this.totalIncome = totalIncome;
        }

        public String getTotalCurrentVaule() {
            return totalCurrentVaule;
        }

        public void setTotalCurrentVaule(String totalCurrentVaule) {
            this.totalCurrentVaule = totalCurrentVaule;
        }

        public String getFundCount() {
            return fundCount;
        }

        public void setFundCount(String fundCount) {
            this.fundCount = fundCount;
        }

        public String getYesterdayIncome() {
            return yesterdayIncome;
        }

        public void setYesterdayIncome(String yesterdayIncome) {
            this.yesterdayIncome = yesterdayIncome;
        }
    }

    /**
     * Static nested class, so each group entry can be created on its own, without an outer
     * FundPoition instance.
     */
    public static class FundGroupListBean {
        private String totalIncomeGroup;

        private String yesterdayIncomeGroup;
        /**
         * fundList is a single String, not a List, so any structure inside it is up to the caller
         * to read.
         */
        private String fundList;
        private String fundGroup;

        public String getFundGroupName() {
            return fundGroupName;
        }

        public void setFundGroupName(String fundGroupName) {
            this.fundGroupName = fundGroupName;
        }

        /**
         * Declared between methods, which Java allows; its place in the class has no effect on
         * initialisation, and it starts null like the other fields.
         */
        private String fundGroupName;

        public String getYesterdayIncomeGroup() {
            return yesterdayIncomeGroup;
        }

        public void setYesterdayIncomeGroup(String yesterdayIncomeGroup) {
            this.yesterdayIncomeGroup = yesterdayIncomeGroup;
        }

        public String getFundGroup() {
            return fundGroup;
        }

        public void setFundGroup(String fundGroup) {
            this.fundGroup = fundGroup;
        }

        /**
         * currentVauleGroup is kept with the same spelling in its getter and setter names.
         */
        private String currentVauleGroup;

        public String getCurrentVauleGroup() {
            return currentVauleGroup;
        }

        public void setCurrentVauleGroup(String currentVauleGroup) {
            this.currentVauleGroup = currentVauleGroup;
        }

        public String getTotalIncomeGroup() {
            return totalIncomeGroup;
        }

        public void setTotalIncomeGroup(String totalIncomeGroup) {
            this.totalIncomeGroup = totalIncomeGroup;
        }

        public String getFundList() {
            return fundList;
        }

        public void setFundList(String fundList) {
            this.fundList = fundList;
        }
    }
}

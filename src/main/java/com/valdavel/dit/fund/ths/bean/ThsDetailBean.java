package com.valdavel.dit.fund.ths.bean;

import java.util.List;

/** A fund's detail page: its facts, the seven-day yield trend, its performance beside the average of its kind, and the recent daily yields. */
public class ThsDetailBean {
    private String fundCode;
    private String fundName;
    private String fundType;
    private String yield;
    private String fundIncome;
    private String financialDays;
    private String interestMode;
    private String levelOfRisk;
    private String ztsg;
    private boolean zxFlag;
    private IncomeTrendBean incomeTrend;
    private FundPerformanceBean fundPerformance;
    private List<RecentlyTrendsBean> recentlyTrends;

    public String getFundCode() {
        return fundCode;
    }

    public void setFundCode(String fundCode) {
        this.fundCode = fundCode;
    }

    public String getFundName() {
        return fundName;
    }

    public void setFundName(String fundName) {
        this.fundName = fundName;
    }

    public String getFundType() {
        return fundType;
    }

    public void setFundType(String fundType) {
        this.fundType = fundType;
    }

    public String getYield() {
        return yield;
    }

    public void setYield(String yield) {
        this.yield = yield;
    }

    public String getFundIncome() {
        return fundIncome;
    }

    public void setFundIncome(String fundIncome) {
        this.fundIncome = fundIncome;
    }

    public String getFinancialDays() {
        return financialDays;
    }

    public void setFinancialDays(String financialDays) {
        this.financialDays = financialDays;
    }

    public String getInterestMode() {
        return interestMode;
    }

    public void setInterestMode(String interestMode) {
        this.interestMode = interestMode;
    }

    public String getLevelOfRisk() {
        return levelOfRisk;
    }

    public void setLevelOfRisk(String levelOfRisk) {
        this.levelOfRisk = levelOfRisk;
    }

    public String getZtsg() {
        return ztsg;
    }

    public void setZtsg(String ztsg) {
        this.ztsg = ztsg;
    }

    public boolean isZxFlag() {
        return zxFlag;
    }

    public void setZxFlag(boolean zxFlag) {
        this.zxFlag = zxFlag;
    }

    public IncomeTrendBean getIncomeTrend() {
        return incomeTrend;
    }

    public void setIncomeTrend(IncomeTrendBean incomeTrend) {
        this.incomeTrend = incomeTrend;
    }

    public FundPerformanceBean getFundPerformance() {
        return fundPerformance;
    }

    public void setFundPerformance(FundPerformanceBean fundPerformance) {
        this.fundPerformance = fundPerformance;
    }

    public List<RecentlyTrendsBean> getRecentlyTrends() {
        return recentlyTrends;
    }

    public void setRecentlyTrends(List<RecentlyTrendsBean> recentlyTrends) {
        this.recentlyTrends = recentlyTrends;
    }

    public static class IncomeTrendBean {
        private String date;
        private String fundIncome;
        private String yield;
        private List<YieldsBean> yields;
        private List<com.github.mikephil.charting.data.Entry> yVals;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getFundIncome() {
            return fundIncome;
        }

        public void setFundIncome(String fundIncome) {
            this.fundIncome = fundIncome;
        }

        public String getYield() {
            return yield;
        }

        public void setYield(String yield) {
            this.yield = yield;
        }

        public List<YieldsBean> getYields() {
            return yields;
        }

        public void setYields(List<YieldsBean> yields) {
            this.yields = yields;
        }

        public List<com.github.mikephil.charting.data.Entry> getyVals() {
            return yVals;
        }

        public void setyVals(List<com.github.mikephil.charting.data.Entry> yVals) {
            this.yVals = yVals;
        }

        public static class YieldsBean {
            private String date;
            private String value;
            private String fundIncome;

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }

            public String getFundIncome() {
                return fundIncome;
            }

            public void setFundIncome(String fundIncome) {
                this.fundIncome = fundIncome;
            }
        }
    }

    public static class FundPerformanceBean {
        private SyBean sy;
        private AvgSyBean avgSy;

        public SyBean getSy() {
            return sy;
        }

        public void setSy(SyBean sy) {
            this.sy = sy;
        }

        public AvgSyBean getAvgSy() {
            return avgSy;
        }

        public void setAvgSy(AvgSyBean avgSy) {
            this.avgSy = avgSy;
        }

        public static class SyBean {
            private String month;
            private String tmonth;
            private String year;

            public String getMonth() {
                return month;
            }

            public void setMonth(String month) {
                this.month = month;
            }

            public String getTmonth() {
                return tmonth;
            }

            public void setTmonth(String tmonth) {
                this.tmonth = tmonth;
            }

            public String getYear() {
                return year;
            }

            public void setYear(String year) {
                this.year = year;
            }
        }

        public static class AvgSyBean {
            private AvgBean month;
            private AvgBean tmonth;
            private AvgBean year;

            public AvgBean getMonth() {
                return month;
            }

            public void setMonth(AvgBean month) {
                this.month = month;
            }

            public AvgBean getTmonth() {
                return tmonth;
            }

            public void setTmonth(AvgBean tmonth) {
                this.tmonth = tmonth;
            }

            public AvgBean getYear() {
                return year;
            }

            public void setYear(AvgBean year) {
                this.year = year;
            }

            public static class AvgBean {
                private String avg;

                public String getAvg() {
                    return avg;
                }

                public void setAvg(String avg) {
                    this.avg = avg;
                }
            }
        }
    }

    public static class RecentlyTrendsBean {
        private String dateStr;
        private String fundIncome;
        private String yield;

        public String getDateStr() {
            return dateStr;
        }

        public void setDateStr(String dateStr) {
            this.dateStr = dateStr;
        }

        public String getFundIncome() {
            return fundIncome;
        }

        public void setFundIncome(String fundIncome) {
            this.fundIncome = fundIncome;
        }

        public String getYield() {
            return yield;
        }

        public void setYield(String yield) {
            this.yield = yield;
        }
    }
}

package com.valdavel.dit.finance.creditnum.bean;

import java.util.List;

/** The instalment plans that the credit service offers for one order (domain MSXF). */
public class FenQiPlan {
    private double loanAmt;
    private String titel;
    private boolean coupon;
    private String couponId;
    private String couponTypeDesc;
    private double counopAmount;
    private List<InstallmentTermsBean> installmentTerms;

    public double getLoanAmt() {
        return loanAmt;
    }

    public void setLoanAmt(double loanAmt) {
        this.loanAmt = loanAmt;
    }

    public String getTitel() {
        return titel;
    }

    public void setTitel(String titel) {
        this.titel = titel;
    }

    public boolean isCoupon() {
        return coupon;
    }

    public void setCoupon(boolean coupon) {
        this.coupon = coupon;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getCouponTypeDesc() {
        return couponTypeDesc;
    }

    public void setCouponTypeDesc(String couponTypeDesc) {
        this.couponTypeDesc = couponTypeDesc;
    }

    public double getCounopAmount() {
        return counopAmount;
    }

    public void setCounopAmount(double counopAmount) {
        this.counopAmount = counopAmount;
    }

    public List<InstallmentTermsBean> getInstallmentTerms() {
        return installmentTerms;
    }

    public void setInstallmentTerms(List<InstallmentTermsBean> installmentTerms) {
        this.installmentTerms = installmentTerms;
    }

    public static class InstallmentTermsBean {
        private int sorted;
        private String content;
        private boolean selectedDefult;
        private double disCountAmt;
        private PlanBean plan;

        public int getSorted() {
            return sorted;
        }

        public void setSorted(int sorted) {
            this.sorted = sorted;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public boolean isSelectedDefult() {
            return selectedDefult;
        }

        public void setSelectedDefult(boolean selectedDefult) {
            this.selectedDefult = selectedDefult;
        }

        public double getDisCountAmt() {
            return disCountAmt;
        }

        public void setDisCountAmt(double disCountAmt) {
            this.disCountAmt = disCountAmt;
        }

        public PlanBean getPlan() {
            return plan;
        }

        public void setPlan(PlanBean plan) {
            this.plan = plan;
        }

        public static class PlanBean {
            private int term;
            private double intSum;
            private double feeSum;
            private double totalAmt;
            private double reductInt;
            private List<Schedule> schedules;

            public int getTerm() {
                return term;
            }

            public void setTerm(int term) {
                this.term = term;
            }

            public double getIntSum() {
                return intSum;
            }

            public void setIntSum(double intSum) {
                this.intSum = intSum;
            }

            public double getFeeSum() {
                return feeSum;
            }

            public void setFeeSum(double feeSum) {
                this.feeSum = feeSum;
            }

            public double getTotalAmt() {
                return totalAmt;
            }

            public void setTotalAmt(double totalAmt) {
                this.totalAmt = totalAmt;
            }

            public double getReductInt() {
                return reductInt;
            }

            public void setReductInt(double reductInt) {
                this.reductInt = reductInt;
            }

            public List<Schedule> getSchedules() {
                return schedules;
            }

            public void setSchedules(List<Schedule> schedules) {
                this.schedules = schedules;
            }

            public static class Schedule {
                private int currTerm;
                private String pmtDueDate;
                private double termTotAmt;
                private double afterReductionTotAmt;

                public int getCurrTerm() {
                    return currTerm;
                }

                public void setCurrTerm(int currTerm) {
                    this.currTerm = currTerm;
                }

                public String getPmtDueDate() {
                    return pmtDueDate;
                }

                public void setPmtDueDate(String pmtDueDate) {
                    this.pmtDueDate = pmtDueDate;
                }

                public double getTermTotAmt() {
                    return termTotAmt;
                }

                public void setTermTotAmt(double termTotAmt) {
                    this.termTotAmt = termTotAmt;
                }

                public double getAfterReductionTotAmt() {
                    return afterReductionTotAmt;
                }

                public void setAfterReductionTotAmt(double afterReductionTotAmt) {
                    this.afterReductionTotAmt = afterReductionTotAmt;
                }
            }
        }
    }
}

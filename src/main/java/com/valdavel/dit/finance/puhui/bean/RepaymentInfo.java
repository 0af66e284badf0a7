/*
 * Holds one repayment order: amounts as Strings, period counts and refund status as ints, and
 * createTime and dueday as longs. All are exposed through plain getters and setters.
 */
package com.valdavel.dit.finance.puhui.bean;

public class RepaymentInfo {
    /**
     * applyamt and the refund amounts are Strings, so arithmetic needs parsing first, unlike the
     * double amounts in FinInsmentsInfo.
     */
    String applyamt;
    int applyperiodnum;//总期数
    long createTime;
    /**
     * currentperiodnum is stored apart from applyperiodnum and is not checked against it. For
     * example, period 5 of 3 would be accepted as given.
     */
    int currentperiodnum;
    String currentrefundamount;//当期
    /**
     * dueday is a long, like createTime, and no unit or date conversion happens in this class.
     */
    long dueday;
    String goodsname;
    String id;
    String refundamount;//待还金额
    /**
     * refundstatus has no mapping here and reads 0 when unset, which cannot be told apart from a
     * real status of 0.
     */
    int refundstatus;//订单状态

    public String getApplyamt() {
        return applyamt;
    }

    public void setApplyamt(String applyamt) {
        this.applyamt = applyamt;
    }

    public int getApplyperiodnum() {
        return applyperiodnum;
    }

    public void setApplyperiodnum(int applyperiodnum) {
        this.applyperiodnum = applyperiodnum;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getCurrentperiodnum() {
        return currentperiodnum;
    }

    public void setCurrentperiodnum(int currentperiodnum) {
        this.currentperiodnum = currentperiodnum;
    }

    public String getCurrentrefundamount() {
        return currentrefundamount;
    }

    public void setCurrentrefundamount(String currentrefundamount) {
        this.currentrefundamount = currentrefundamount;
    }

    public long getDueday() {
        return dueday;
    }

    public void setDueday(long dueday) {
        this.dueday = dueday;
    }

    public String getGoodsname() {
        return goodsname;
    }

    public void setGoodsname(String goodsname) {
        this.goodsname = goodsname;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRefundamount() {
        return refundamount;
    }

    public void setRefundamount(String refundamount) {
        this.refundamount = refundamount;
    }

    public int getRefundstatus() {
        return refundstatus;
    }

    public void setRefundstatus(int refundstatus) {
        this.refundstatus = refundstatus;
    }
}

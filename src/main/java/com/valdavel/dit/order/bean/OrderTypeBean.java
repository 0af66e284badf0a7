package com.valdavel.dit.order.bean;

/** A kind of order in the orders' type picker: its business type and the name shown for it. */
public class OrderTypeBean {
    private int businessType;
    private String businessTypeView;

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public String getBusinessTypeView() {
        return businessTypeView;
    }

    public void setBusinessTypeView(String businessTypeView) {
        this.businessTypeView = businessTypeView;
    }
}

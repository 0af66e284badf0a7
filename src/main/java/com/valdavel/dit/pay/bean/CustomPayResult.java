package com.valdavel.dit.pay.bean;

/** A pay result that the app reports itself ("success", "audit", "cashier_cancel", "fail", ...). */
public class CustomPayResult {
    private final String resultStatus;

    public CustomPayResult(String resultStatus) {
        this.resultStatus = resultStatus;
    }

    public String getResultStatus() {
        return resultStatus;
    }
}

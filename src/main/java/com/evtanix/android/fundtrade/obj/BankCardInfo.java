package com.evtanix.android.fundtrade.obj;

public class BankCardInfo {
    private String bankAccount;
    private String bankCode;
    private String bankName;
    private String indiDayMaxSumBuy;
    private String indiMaxPurchase;
    private String valid;

    public String getBankAccount() {
        return bankAccount;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getIndiDayMaxSumBuy() {
        return indiDayMaxSumBuy;
    }

    public void setIndiDayMaxSumBuy(String indiDayMaxSumBuy) {
        this.indiDayMaxSumBuy = indiDayMaxSumBuy;
    }

    public String getIndiMaxPurchase() {
        return indiMaxPurchase;
    }

    public void setIndiMaxPurchase(String indiMaxPurchase) {
        this.indiMaxPurchase = indiMaxPurchase;
    }

    public String getValid() {
        return valid;
    }

    public void setValid(String valid) {
        this.valid = valid;
    }
}

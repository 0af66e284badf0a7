package com.valdavel.dit.beans;

/**
 * The spokesman's page: awards so far (historyAmt) and to withdraw (useAmt), fans and their
 * purchases (salesVolume), the QR code's link and expiry, and who recommended the user (tjr).
 */
public class SpokesInfo {
    private double historyAmt;
    private double useAmt;
    private double salesVolume;
    private int fans;
    private String qrcode;
    private String qrexprie;
    private String tjr;

    public double getHistoryAmt() {
        return historyAmt;
    }

    public void setHistoryAmt(double historyAmt) {
        this.historyAmt = historyAmt;
    }

    public double getUseAmt() {
        return useAmt;
    }

    public void setUseAmt(double useAmt) {
        this.useAmt = useAmt;
    }

    public double getSalesVolume() {
        return salesVolume;
    }

    public void setSalesVolume(double salesVolume) {
        this.salesVolume = salesVolume;
    }

    public int getFans() {
        return fans;
    }

    public void setFans(int fans) {
        this.fans = fans;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public String getQrexprie() {
        return qrexprie;
    }

    public void setQrexprie(String qrexprie) {
        this.qrexprie = qrexprie;
    }

    public String getTjr() {
        return tjr;
    }

    public void setTjr(String tjr) {
        this.tjr = tjr;
    }
}

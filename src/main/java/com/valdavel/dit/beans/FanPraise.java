package com.valdavel.dit.beans;

/** A withdrawal of the spokesman's awards: the amount, its state (0 asked, 1 paid) and when. */
public class FanPraise {
    private double amount;
    private int status;
    private long created;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }
}

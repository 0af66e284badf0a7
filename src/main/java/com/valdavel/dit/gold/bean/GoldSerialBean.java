package com.valdavel.dit.gold.bean;

/** One change of a user's coins: what for, how many (negative when spent) and when. */
public class GoldSerialBean {
    private String title;
    private double goldChange;
    private String created;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getGoldChange() {
        return goldChange;
    }

    public void setGoldChange(double goldChange) {
        this.goldChange = goldChange;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }
}

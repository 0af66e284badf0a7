package com.valdavel.dit.fund.ths.bean;

/** The fund account's holder as the account page shows it: the account's number and when it was opened. */
public class ThsPersonBean {
    private String thsUserId;
    private String openedDate;
    private String name;
    private String phone;

    public String getThsUserId() {
        return thsUserId;
    }

    public void setThsUserId(String thsUserId) {
        this.thsUserId = thsUserId;
    }

    public String getOpenedDate() {
        return openedDate;
    }

    public void setOpenedDate(String openedDate) {
        this.openedDate = openedDate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}

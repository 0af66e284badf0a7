package com.valdavel.dit.beans;

/** An extra of a plane ticket (insurance, VIP service, itinerary receipt: id, name, price a person) and whether it is chosen (checkType 1); number, the passengers it is for. */
public class PlaneTicketCheakItemBean {
    private String id;
    private String name;
    private String price;
    private int checkType;
    private int number;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getCheckType() {
        return checkType;
    }

    public void setCheckType(int checkType) {
        this.checkType = checkType;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}

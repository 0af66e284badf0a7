package com.valdavel.dit.beans;

/** One flight of a plane ticket: airline, flight number, airports and terminals, times, cabin, fare and fees, and what the order sends back (codes, tags). */
public class PlaneTicketBean {
    private String price;
    private double fundFee;
    private String airlineName;
    private String num;
    private String dptDate;
    private String dptTime;
    private String arvTime;
    private String fromName;
    private String toName;
    private String fromAirportName;
    private String toAirportName;
    private String dptTerminal;
    private String arrTerminal;
    private String deptAirportCode;
    private String arriAirportCode;
    private int type;
    private String pos;
    private String model;
    private boolean meal;
    private String pr;
    private String printPrice;
    private String yPrice;
    private String xcdMethod;
    private String xcdPrice;
    private String stopInfo;
    private String cabin;
    private String childCabin;
    private String bookingTag;
    private String productTag;
    private String qt;
    private String clientSite;
    private String time;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public double getFundFee() {
        return fundFee;
    }

    public void setFundFee(double fundFee) {
        this.fundFee = fundFee;
    }

    public String getAirlineName() {
        return airlineName;
    }

    public void setAirlineName(String airlineName) {
        this.airlineName = airlineName;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getDptDate() {
        return dptDate;
    }

    public void setDptDate(String dptDate) {
        this.dptDate = dptDate;
    }

    public String getDptTime() {
        return dptTime;
    }

    public void setDptTime(String dptTime) {
        this.dptTime = dptTime;
    }

    public String getArvTime() {
        return arvTime;
    }

    public void setArvTime(String arvTime) {
        this.arvTime = arvTime;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public String getToName() {
        return toName;
    }

    public void setToName(String toName) {
        this.toName = toName;
    }

    public String getFromAirportName() {
        return fromAirportName;
    }

    public void setFromAirportName(String fromAirportName) {
        this.fromAirportName = fromAirportName;
    }

    public String getToAirportName() {
        return toAirportName;
    }

    public void setToAirportName(String toAirportName) {
        this.toAirportName = toAirportName;
    }

    public String getDptTerminal() {
        return dptTerminal;
    }

    public void setDptTerminal(String dptTerminal) {
        this.dptTerminal = dptTerminal;
    }

    public String getArrTerminal() {
        return arrTerminal;
    }

    public void setArrTerminal(String arrTerminal) {
        this.arrTerminal = arrTerminal;
    }

    public String getDeptAirportCode() {
        return deptAirportCode;
    }

    public void setDeptAirportCode(String deptAirportCode) {
        this.deptAirportCode = deptAirportCode;
    }

    public String getArriAirportCode() {
        return arriAirportCode;
    }

    public void setArriAirportCode(String arriAirportCode) {
        this.arriAirportCode = arriAirportCode;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public boolean isMeal() {
        return meal;
    }

    public void setMeal(boolean meal) {
        this.meal = meal;
    }

    public String getPr() {
        return pr;
    }

    public void setPr(String pr) {
        this.pr = pr;
    }

    public String getPrintPrice() {
        return printPrice;
    }

    public void setPrintPrice(String printPrice) {
        this.printPrice = printPrice;
    }

    public String getyPrice() {
        return yPrice;
    }

    public void setyPrice(String yPrice) {
        this.yPrice = yPrice;
    }

    public String getXcdMethod() {
        return xcdMethod;
    }

    public void setXcdMethod(String xcdMethod) {
        this.xcdMethod = xcdMethod;
    }

    public String getXcdPrice() {
        return xcdPrice;
    }

    public void setXcdPrice(String xcdPrice) {
        this.xcdPrice = xcdPrice;
    }

    public String getStopInfo() {
        return stopInfo;
    }

    public void setStopInfo(String stopInfo) {
        this.stopInfo = stopInfo;
    }

    public String getCabin() {
        return cabin;
    }

    public void setCabin(String cabin) {
        this.cabin = cabin;
    }

    public String getChildCabin() {
        return childCabin;
    }

    public void setChildCabin(String childCabin) {
        this.childCabin = childCabin;
    }

    public String getBookingTag() {
        return bookingTag;
    }

    public void setBookingTag(String bookingTag) {
        this.bookingTag = bookingTag;
    }

    public String getProductTag() {
        return productTag;
    }

    public void setProductTag(String productTag) {
        this.productTag = productTag;
    }

    public String getQt() {
        return qt;
    }

    public void setQt(String qt) {
        this.qt = qt;
    }

    public String getClientSite() {
        return clientSite;
    }

    public void setClientSite(String clientSite) {
        this.clientSite = clientSite;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}

package com.valdavel.dit.movie.bean;

/**
 * A movie ticket order: its status (1 and 2 paid, 9 waiting to pay), price and the milliseconds
 * left to pay, and the show (movie, cinema, hall, seat, time).
 */
public class OrderDetailBean {
    private int status;
    private String id;
    private String goodsName;
    private String num;
    private String price;
    private String phone;
    private long timeOut;
    private int payType;
    private String created;
    private String transactionId;
    private String seatId;
    private String payOrderId;
    private String hallType;
    private String hallName;
    private String cinemaName;
    private String playTime;
    private String movieName;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(long timeOut) {
        this.timeOut = timeOut;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setSeatId(String seatId) {
        this.seatId = seatId;
    }

    public void setPayOrderId(String payOrderId) {
        this.payOrderId = payOrderId;
    }

    public String getHallType() {
        return hallType;
    }

    public void setHallType(String hallType) {
        this.hallType = hallType;
    }

    public String getHallName() {
        return hallName;
    }

    public void setHallName(String hallName) {
        this.hallName = hallName;
    }

    public void setCinemaName(String cinemaName) {
        this.cinemaName = cinemaName;
    }

    public String getPlayTime() {
        return playTime;
    }

    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }

    public String getMovieName() {
        return movieName;
    }

    public void setMovieName(String movieName) {
        this.movieName = movieName;
    }
}

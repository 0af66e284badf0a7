package com.valdavel.dit.buy.bean;

/** A friends-circle order, as the shop's orders: its status (1 unpaid, 2 paid). */
public class CircleOrderDetailBean extends OrderDetailBean {
}

package com.valdavel.dit.doorTicket.adapter;

/** The ticket order's price lines, as the flight order's. */
public class OrderDetailShowAdapter extends com.valdavel.dit.air.adapter.OrderDetailShowAdapter {
}

package com.valdavel.dit.events;

/** An order has changed: the order lists load again. */
public class OrderRefreshEvent {
}

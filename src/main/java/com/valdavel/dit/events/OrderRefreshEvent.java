package com.valdavel.dit.events;

/** An order changed (paid, deleted): the order list loads again. */
public class OrderRefreshEvent {
}

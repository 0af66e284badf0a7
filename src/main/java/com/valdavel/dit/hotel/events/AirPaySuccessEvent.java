package com.valdavel.dit.hotel.events;

/** A flight order has been paid. */
public class AirPaySuccessEvent {
}

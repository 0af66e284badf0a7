package com.valdavel.dit.hotel.events;

/** A hotel order has been paid. */
public class HotelPaySuccessEvent {
}

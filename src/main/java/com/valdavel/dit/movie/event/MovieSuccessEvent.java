package com.valdavel.dit.movie.event;

/** A movie ticket order has been paid. */
public class MovieSuccessEvent {
}

package com.valdavel.dit.events;

/** A reward was sent to the butler. */
public class HBEvent {
}

package com.valdavel.dit.membership.event;

/** Posted when a membership order has been paid; the membership home reloads on it. */
public class MbOrderSuccessEvent {
}

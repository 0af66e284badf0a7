package com.valdavel.dit.events;

/** The butler read the messages (the time is under "UnReadTime" in the store). */
public class ReadReceiptEvent {
}

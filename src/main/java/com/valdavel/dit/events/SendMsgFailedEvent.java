package com.valdavel.dit.events;

/** A chat message could not be sent. */
public class SendMsgFailedEvent {
}

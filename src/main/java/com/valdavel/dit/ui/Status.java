package com.valdavel.dit.ui;

/** A chat message's state: being sent, sent, failed, and read or not by the other party. */
public enum Status {
    SEND, SUCCESS, FAILURE, READ, UNREAD
}

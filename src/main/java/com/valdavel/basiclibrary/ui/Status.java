package com.valdavel.basiclibrary.ui;

/**
 * The state of a chat message.
 */
public enum Status {
    SENDING, SUCCESS, FAILURE, READ, UNREAD
}

package com.valdavel.dit.events;

/** The unread mail count changed: the home page shows its envelope again. */
public class IndexMailEvent {
}

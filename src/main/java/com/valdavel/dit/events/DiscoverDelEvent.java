package com.valdavel.dit.events;

/** A moment notice was deleted: the unread state is asked again. */
public class DiscoverDelEvent {
}

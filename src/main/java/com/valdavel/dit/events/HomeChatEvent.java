package com.valdavel.dit.events;

/** A chat message arrived: the home screen refreshes its chat entry. */
public class HomeChatEvent {
}

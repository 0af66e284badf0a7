package com.valdavel.dit.events;

/** Asks the chat to switch to select mode (the bottom action bar instead of the input). */
public class DisplayBottomEvent {
}

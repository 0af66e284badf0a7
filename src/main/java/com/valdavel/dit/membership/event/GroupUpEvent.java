package com.valdavel.dit.membership.event;

/** Posted when the user's membership info has been loaded again (the level may have risen). */
public class GroupUpEvent {
}

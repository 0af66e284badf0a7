package com.valdavel.dit.events;

/** The user's nickname in a group changed. */
public class UpdateGroupNickNameEvent {
}

package com.valdavel.dit.events;

/** The home page's privilege guide was closed. */
public class IndexPrivilegeGuideDismissEvent {
}

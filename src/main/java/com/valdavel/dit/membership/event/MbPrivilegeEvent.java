package com.valdavel.dit.membership.event;

/** Posted when the user's privileges changed; the membership home's header shows them again. */
public class MbPrivilegeEvent {
}

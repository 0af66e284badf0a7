package com.valdavel.dit.events;

/** The message centre's flags changed: the home page updates its message dot. */
public class MsgCenterEvent {
}

package com.valdavel.dit.events;

/** The unread count of the user's group messages ("GroupMsgCount") changed. */
public class GroupMsgEvent {
}

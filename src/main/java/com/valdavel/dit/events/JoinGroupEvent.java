package com.valdavel.dit.events;

/** Somebody joined a group: the group screens reload its members. */
public class JoinGroupEvent {
}

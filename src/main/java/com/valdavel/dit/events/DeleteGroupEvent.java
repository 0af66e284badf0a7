package com.valdavel.dit.events;

/** A group was left, removed or read: the group lists reload. */
public class DeleteGroupEvent {
}

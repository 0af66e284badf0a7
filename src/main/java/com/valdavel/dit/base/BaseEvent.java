package com.valdavel.dit.base;

/** The host's name for the base of the bus's events (the libraries' BaseEvent). */
public class BaseEvent extends com.valdavel.basiclibrary.base.BaseEvent {
}

package com.valdavel.dit.events;

/** A manager handled a reported moment (ignored, blocked or unblocked). */
public class ReportIgnoreEvent {
}

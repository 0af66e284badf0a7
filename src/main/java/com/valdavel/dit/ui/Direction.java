package com.valdavel.dit.ui;

/** Which side of the chat a message stands on: the other party's (LEFT), the user's (RIGHT), or the middle (NONE: times, notices). */
public enum Direction {
    LEFT, RIGHT, NONE
}

package com.valdavel.basiclibrary.ui;

/**
 * The side of the chat a message is on: LEFT from the butler, RIGHT from the user.
 */
public enum Direction {
    LEFT, RIGHT
}

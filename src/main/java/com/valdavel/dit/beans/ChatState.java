package com.valdavel.dit.beans;

/** The chat's state changed: the id of the butler (or "H..." state) now answering. */
public class ChatState {
    private final String chatId;

    public ChatState(String chatId) {
        this.chatId = chatId;
    }

    public String getChatId() {
        return chatId;
    }
}

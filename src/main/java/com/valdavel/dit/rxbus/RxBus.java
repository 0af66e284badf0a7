package com.valdavel.dit.rxbus;

/** The bus under the name the chat screens use: the one bus, com.valdavel.dit.bus.RxBus. */
public final class RxBus extends com.valdavel.dit.bus.RxBus {
    private RxBus() {
    }
}

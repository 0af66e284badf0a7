package com.valdavel.dit.rx;

/** The bus under the name the group screens use: the one bus, com.valdavel.dit.bus.RxBus. */
public final class RxBus extends com.valdavel.dit.bus.RxBus {
    private RxBus() {
    }
}

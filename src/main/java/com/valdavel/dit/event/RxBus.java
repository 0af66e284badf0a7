package com.valdavel.dit.event;

/** The bus under the name the fund screens use: the one bus, com.valdavel.dit.bus.RxBus. */
public final class RxBus extends com.valdavel.dit.bus.RxBus {
    private RxBus() {
    }
}

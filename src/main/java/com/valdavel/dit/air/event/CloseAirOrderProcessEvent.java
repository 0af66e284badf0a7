package com.valdavel.dit.air.event;

import com.valdavel.dit.bus.RxBus;

/** The flight booking has ended (paid or left at the cashier): its screens close. */
public class CloseAirOrderProcessEvent {
    public void postEvent() {
        RxBus.post(this, CloseAirOrderProcessEvent.class);
    }
}

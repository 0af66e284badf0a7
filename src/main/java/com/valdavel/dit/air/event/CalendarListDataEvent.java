package com.valdavel.dit.air.event;

import com.valdavel.dit.bus.RxBus;

/** The price calendar's days (JSON of PriceCalendarBean) are ready, with the prices when there are any. */
public class CalendarListDataEvent {
    public final String json;

    public CalendarListDataEvent(String json) {
        this.json = json;
    }

    public void postEvent() {
        RxBus.post(this, CalendarListDataEvent.class);
    }
}

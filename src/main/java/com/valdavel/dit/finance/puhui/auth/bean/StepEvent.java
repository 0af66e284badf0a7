package com.valdavel.dit.finance.puhui.auth.bean;

import com.valdavel.basiclibrary.base.EventBus;

/** Moves a credit application to the given step (the application screen listens). */
public class StepEvent {
    public int pos;

    public StepEvent(int step) {
        this.pos = step;
    }

    public void post() {
        EventBus.post(this, StepEvent.class);
    }
}

package com.valdavel.dit.events;

/** Whether a failed request is to be tried again (false) or given up (true); EmptyActivity relays the notification's choice. */
public class CancelRetryEvent {
    private boolean cancel;

    public CancelRetryEvent() {
    }

    public CancelRetryEvent(boolean cancel) {
        this.cancel = cancel;
    }

    public boolean isCancel() {
        return cancel;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }
}

package com.evtanix.android.fundtrade.obj;

import com.evtanix.android.bank.widget.TimelineView;

/** A step of a super-coin order's time line: what happened, when, and its state. */
public class TimeLineModel {
    private String message;
    private String date;
    private TimelineView.Status status;

    public TimeLineModel() {
    }

    public TimeLineModel(String message, String date, TimelineView.Status status) {
        this.message = message;
        this.date = date;
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public TimelineView.Status getStatus() {
        return status;
    }

    public void setStatus(TimelineView.Status status) {
        this.status = status;
    }
}

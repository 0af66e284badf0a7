/*
 * Event wrapping a ThsFundNotice and an optional fund name, published on RxBus under
 * ThsNoticeEvent.class by post.
 */
package com.valdavel.dit.fund.ths.event;

import com.valdavel.dit.bus.RxBus;
import com.valdavel.dit.fund.ths.bean.ThsFundNotice;

public class ThsNoticeEvent {
    public ThsFundNotice notice;
    public String fundName;

    /**
     * fundName stays null with this constructor; use the two-argument form when receivers need it.
     */
    public ThsNoticeEvent(ThsFundNotice notice) {
        this.notice = notice;
    }

    public ThsNoticeEvent(ThsFundNotice notice, String fundName) {
        this.notice = notice;
        this.fundName = fundName;
    }

    public ThsNoticeEvent() {
    }

    public void post() {
        RxBus.post(this, ThsNoticeEvent.class);
    }
}

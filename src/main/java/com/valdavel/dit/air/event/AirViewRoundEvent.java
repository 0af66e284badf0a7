/*
 * Plain event object holding a content string and an extra string, both stored as given by its
 * only constructor.
 */
package com.valdavel.dit.air.event;

public class AirViewRoundEvent {
    /**
     * 消息主要内容
     */
    public String content;
    /**
     * 附加字段
     */
    public String extra;

    public AirViewRoundEvent(String content, String extra) {
        this.content = content;
        this.extra = extra;
    }
}

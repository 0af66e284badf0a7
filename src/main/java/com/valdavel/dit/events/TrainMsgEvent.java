/*
 * A plain event carrying public content and extra strings; the no-argument constructor leaves both
 * null.
 */
package com.valdavel.dit.events;

public class TrainMsgEvent {

    public TrainMsgEvent() {
    }

    public TrainMsgEvent(String content, String extra) {
        this.content = content;
        this.extra=extra;
    }

    public String content;
    public String extra;//扩展信息
}

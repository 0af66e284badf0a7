package com.valdavel.dit.events;

/** The network came (connect) or went: NetStatusReceiver posts it. */
public class NetStatusEvent {
    private boolean connect;

    public NetStatusEvent() {
    }

    public NetStatusEvent(boolean connect) {
        this.connect = connect;
    }

    public boolean isConnect() {
        return connect;
    }

    public void setConnect(boolean connect) {
        this.connect = connect;
    }
}

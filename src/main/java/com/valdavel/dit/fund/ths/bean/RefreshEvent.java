package com.valdavel.dit.fund.ths.bean;

/** The watch list changed (type 0): the lists that show it load it again. */
public class RefreshEvent {
    public int type;

    public RefreshEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}

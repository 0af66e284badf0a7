package com.valdavel.dit.events;

import com.valdavel.dit.beans.AddressInfo;

/** An address chosen or made the default (type 1), deleted (2) or edited (3). */
public class AddressEvent {
    private final AddressInfo info;
    private final int type;

    public AddressEvent(AddressInfo info, int type) {
        this.info = info;
        this.type = type;
    }

    public AddressInfo getInfo() {
        return info;
    }

    public int getType() {
        return type;
    }
}

package com.valdavel.dit.events;

/** The group notices changed (a new one, or the list was loaded). */
public class NotifyMsg {
    private final boolean loaded;

    public NotifyMsg() {
        this(false);
    }

    public NotifyMsg(boolean loaded) {
        this.loaded = loaded;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** The club's name for isLoaded: a loaded list changes no counts of the club's menu. */
    public boolean isNeedRefresh() {
        return loaded;
    }
}

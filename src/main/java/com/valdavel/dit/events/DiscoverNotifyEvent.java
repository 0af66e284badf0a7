package com.valdavel.dit.events;

/** A moment's like or status changed on its detail page (or it was deleted). */
public class DiscoverNotifyEvent {
    private final boolean press;
    private int hidden;
    private boolean del;
    private int type;

    public DiscoverNotifyEvent(boolean press) { this.press = press; }
    public boolean isPress() { return press; }
    public int getHidden() { return hidden; }
    public void setHidden(int hidden) { this.hidden = hidden; }
    public boolean isDel() { return del; }
    public void setDel(boolean del) { this.del = del; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
}

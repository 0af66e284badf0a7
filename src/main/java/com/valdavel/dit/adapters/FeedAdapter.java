package com.valdavel.dit.adapters;

/** The club's feed pages: which one shows (0 the moments square). */
public class FeedAdapter {
    private int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}

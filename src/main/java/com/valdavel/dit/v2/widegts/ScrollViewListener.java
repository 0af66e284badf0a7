package com.valdavel.dit.v2.widegts;

/** Told each scroll of an ObserverScrollView. */
public interface ScrollViewListener {
    void onScrollChanged(ObserverScrollView scrollView, int x, int y, int oldx, int oldy);
}

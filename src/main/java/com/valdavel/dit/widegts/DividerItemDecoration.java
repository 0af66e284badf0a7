package com.valdavel.dit.widegts;

import android.support.v7.widget.LinearLayoutManager;

import com.valdavel.dit.application.LNApplication;

/** A vertical list's row divider of the given height in pixels. */
public class DividerItemDecoration extends RecycleViewDivider {
    public DividerItemDecoration(int heightPx) {
        super(LNApplication.getAppContext(), LinearLayoutManager.VERTICAL, heightPx, 0xFFE5E5E5);
    }
}

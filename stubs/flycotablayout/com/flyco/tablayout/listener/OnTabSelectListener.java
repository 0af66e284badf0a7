package com.flyco.tablayout.listener;

/** Stand-in for FlycoTabLayout's tab listener (not served): a tab was picked, or picked again. */
public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}

package com.valdavel.basiclibrary.widgets.banner.listener;

/**
 * Told which banner page was tapped.
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}

package com.valdavel.photoalbum.ui.decoration.listener;

/**
 * A tap on a group header: the group's first position and the id of the header's view tapped.
 */
public interface StickyHeaderClickListener {
    void onHeaderClick(int pos, int viewId);
}

package com.valdavel.photoalbum.ui.decoration.listener;

import android.view.View;

/**
 * The title of an item's group (items with the same title in a row form one group) and the view
 * drawn as the group's header.
 */
public interface StickyHeaderCallbacks {
    String getHeaderTitle(int pos);

    View getHeaderView(int pos);
}

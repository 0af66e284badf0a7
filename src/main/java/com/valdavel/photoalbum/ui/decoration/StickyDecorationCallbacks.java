package com.valdavel.photoalbum.ui.decoration;

import android.view.View;

/**
 * The group callbacks of StickyDecoration under the names the cloud album uses.
 */
public final class StickyDecorationCallbacks {
    private StickyDecorationCallbacks() {
    }

    /** The group name of a position, and its header view. */
    public interface TextProvider {
        String getGroupName(int position);

        View getGroupView(int position);
    }

    /** A tap on a group header. */
    public interface ClickListener {
        void onClick(int pos, int resId);
    }
}

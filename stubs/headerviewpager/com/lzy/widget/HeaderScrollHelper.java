package com.lzy.widget;

import android.view.View;

/** Stand-in for HeaderViewPager's HeaderScrollHelper (com.lzy.widget, not served). */
public class HeaderScrollHelper {
    /** A page whose content view scrolls under the header. */
    public interface ScrollableContainer {
        View getScrollableView();
    }
}

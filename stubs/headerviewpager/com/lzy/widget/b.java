package com.lzy.widget;

import android.view.View;

/** Stand-in for HeaderViewPager's ScrollableHelper (com.lzy.widget, not served), obfuscated names. */
public class b {
    /** A page whose content view scrolls under the header (ScrollableContainer). */
    public interface a {
        View a();
    }
}

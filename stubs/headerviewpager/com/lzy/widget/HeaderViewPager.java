package com.lzy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Stand-in for HeaderViewPager (com.lzy.widget, not served): a vertical layout of a header over
 * pages whose content scrolls; it keeps the page that scrolls now and the top offset the header
 * stops at, and tells its listener how far it has scrolled (0 to the header's height less the
 * offset). The listener is known by both of its names (OnScrollListener, and "a" in the obfuscated
 * build).
 */
public class HeaderViewPager extends LinearLayout {
    /** Told the scroll position and its largest value. */
    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }

    /** OnScrollListener under the obfuscated build's names. */
    public interface a {
        void a(int currentY, int maxY);
    }

    private OnScrollListener listener;
    private b.a container;
    private int topOffset;

    public HeaderViewPager(Context context) {
        this(context, null);
    }

    public HeaderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.listener = listener;
    }

    public void setOnScrollListener(final a listener) {
        this.listener = listener::a;
    }

    /** The page whose content scrolls now. */
    public void setCurrentScrollableContainer(b.a container) {
        this.container = container;
    }

    public b.a getCurrentScrollableContainer() {
        return container;
    }

    /** Where the header stops when scrolled up (e.g. under a title bar). */
    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
    }

    /** How far the header can scroll. */
    public int getMaxY() {
        return getChildCount() == 0 ? 0 : Math.max(0, getChildAt(0).getHeight() - topOffset);
    }

    @Override
    public void scrollTo(int x, int y) {
        int clamped = Math.max(0, Math.min(y, getMaxY()));
        super.scrollTo(x, clamped);
        if (listener != null) {
            listener.onScroll(clamped, getMaxY());
        }
    }
}

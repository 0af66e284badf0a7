package com.lzy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Stand-in for HeaderViewPager (com.lzy.widget, not served): a vertical layout of a header (its
 * first child) over pages whose content scrolls. A vertical drag scrolls the header up to the top
 * offset it stops at, then the content of the page that scrolls now; a drag down brings that
 * content to its top first, then the header back. The children are measured so that with the header
 * scrolled away the pages fill the layout's height. It tells its listener how far it has scrolled
 * (0 to the header's height less the offset).
 */
public class HeaderViewPager extends LinearLayout {
    /** Told the scroll position and its largest value. */
    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }

    private OnScrollListener listener;
    private HeaderScrollHelper.ScrollableContainer container;
    private int topOffset;
    private final int touchSlop;
    private float lastX;
    private float lastY;
    private boolean dragging;

    public HeaderViewPager(Context context) {
        this(context, null);
    }

    public HeaderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.listener = listener;
    }

    /** The page whose content scrolls now. */
    public void setCurrentScrollableContainer(HeaderScrollHelper.ScrollableContainer container) {
        this.container = container;
    }

    public HeaderScrollHelper.ScrollableContainer getCurrentScrollableContainer() {
        return container;
    }

    /** Where the header stops when scrolled up (e.g. under a title bar). */
    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
        requestLayout();
    }

    /** How far the header can scroll. */
    public int getMaxY() {
        return getChildCount() == 0 ? 0 : Math.max(0, getChildAt(0).getMeasuredHeight() - topOffset);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (getChildCount() > 0) {
            measureChild(getChildAt(0), widthMeasureSpec, MeasureSpec.UNSPECIFIED);
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height + getMaxY(), MeasureSpec.EXACTLY));
        setMeasuredDimension(getMeasuredWidth(), height);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return drags(event, false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        drags(event, true);
        return true;
    }

    /**
     * Follows a touch; a move past the touch slop, more up or down than sideways, is a drag of the
     * header and the page. A child's touch is taken over only where the header moves (not up past
     * its stop, not down while the page's content can scroll back).
     */
    private boolean drags(MotionEvent event, boolean own) {
        int dy = Math.round(lastY - event.getY());
        View content = container == null ? null : container.getScrollableView();
        boolean contentBack = content != null && content.canScrollVertically(-1);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            dragging = false;
            lastX = event.getX();
        } else if (event.getActionMasked() != MotionEvent.ACTION_MOVE) {
            return dragging;
        } else if (dragging) {
            int header = dy < 0 && contentBack ? 0 : Math.max(-getScrollY(), Math.min(dy, getMaxY() - getScrollY()));
            scrollBy(0, header);
            if (content != null && content.canScrollVertically(dy - header)) {
                content.scrollBy(0, dy - header);
            }
        } else if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(lastX - event.getX())
                && (own || (dy > 0 ? getScrollY() < getMaxY() : getScrollY() > 0 && !contentBack))) {
            dragging = true;
        } else {
            return false;
        }
        lastY = event.getY();
        return dragging;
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

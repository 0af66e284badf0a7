package com.valdavel.photoalbum.ui.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.valdavel.photoalbum.ui.decoration.listener.StickyHeaderCallbacks;
import com.valdavel.photoalbum.ui.decoration.listener.StickyHeaderClickListener;

/**
 * Group headers over a grid: consecutive items with the same title form a group, whose first row
 * gets room for its header view; the header of the group at the top sticks there. Each group starts
 * a new row (the group's last item takes the rest of its row, drawn one column wide). A tap on a
 * header goes to the click listener with the header's child view that was hit. The first
 * headerCount and last footerCount positions belong to no group.
 */
public class StickyDecoration extends RecyclerView.ItemDecoration {
    private final StickyHeaderCallbacks callbacks;
    private final StickyHeaderClickListener clickListener;
    private final int headerHeight;
    private final int dividerHeight;
    private final Paint background = new Paint();
    private final boolean sticky;
    private final SparseArray<View> headers = new SparseArray<>();
    /** Where each header was drawn, by group start. */
    private final SparseArray<Rect> drawn = new SparseArray<>();
    private int headerCount;
    private int footerCount;
    private int stickyOffset;
    private int spanCount = 1;
    private RecyclerView recyclerView;

    StickyDecoration(Builder builder) {
        callbacks = builder.callbacks;
        clickListener = builder.clickListener;
        headerHeight = builder.headerHeight;
        dividerHeight = builder.showDivider ? builder.dividerHeight : 0;
        background.setColor(builder.background);
        sticky = builder.sticky;
    }

    public void setHeaderCount(int headerCount) {
        this.headerCount = headerCount;
    }

    public void setFooterCount(int footerCount) {
        this.footerCount = footerCount;
    }

    public void setStickyOffset(int stickyOffset) {
        this.stickyOffset = stickyOffset;
    }

    private int itemCount() {
        return recyclerView == null || recyclerView.getAdapter() == null ? 0 : recyclerView.getAdapter().getItemCount();
    }

    private boolean inGroups(int pos, int itemCount) {
        return pos >= headerCount && pos < itemCount - footerCount;
    }

    private String title(int pos) {
        return callbacks.getHeaderTitle(pos);
    }

    private boolean sameGroup(int a, int b) {
        return TextUtils.equals(title(a), title(b));
    }

    /** The first position of pos's group. */
    public int getGroupStart(int pos, int itemCount) {
        if (!inGroups(pos, itemCount)) {
            return pos;
        }
        while (pos > headerCount && sameGroup(pos, pos - 1)) {
            pos--;
        }
        return pos;
    }

    /** The last position of pos's group; -1 past the groups. */
    public int getGroupEnd(int pos, int itemCount) {
        if (!inGroups(pos, itemCount)) {
            return -1;
        }
        while (pos + 1 < itemCount - footerCount && sameGroup(pos, pos + 1)) {
            pos++;
        }
        return pos;
    }

    public int getFirstInGroup(int pos, int itemCount) {
        return getGroupStart(pos, itemCount);
    }

    public int getLastInGroup(int pos, int itemCount) {
        return getGroupEnd(pos, itemCount);
    }

    /** The header view built for the group starting at pos, or null when none is built. */
    public View getHeaderView(int pos) {
        return headers.get(pos);
    }

    public View getGroupView(int pos) {
        return headers.get(getGroupStart(pos, itemCount()));
    }

    /** Lays the header of the group at pos out again (its texts changed). */
    public void updateHeader(int pos) {
        View view = headers.get(getGroupStart(pos, itemCount()));
        if (view != null && recyclerView != null) {
            layout(view, recyclerView.getWidth());
        }
    }

    public void refreshGroup(int pos) {
        updateHeader(pos);
    }

    public void clearHeaderCache() {
        headers.clear();
        drawn.clear();
    }

    public void clearCache() {
        clearHeaderCache();
    }

    /** Starts each group on a new row of the grid, and takes the header's taps. */
    public void attach(RecyclerView recyclerView, final GridLayoutManager manager) {
        this.recyclerView = recyclerView;
        spanCount = manager.getSpanCount();
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return span(position, itemCount());
            }
        });
    }

    /** The columns that pos takes: one, but the last of a group takes the rest of its row. */
    private int span(int position, int count) {
        if (!inGroups(position, count)) {
            return spanCount;
        }
        if (getGroupEnd(position, count) != position) {
            return 1;
        }
        int index = position - getGroupStart(position, count);
        return spanCount - index % spanCount;
    }

    public void resetSpan(RecyclerView recyclerView, GridLayoutManager manager) {
        attach(recyclerView, manager);
    }

    private boolean inFirstRow(int pos, int count) {
        return inGroups(pos, count) && pos - getGroupStart(pos, count) < spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int pos = parent.getChildAdapterPosition(view);
        int count = itemCount();
        if (pos == RecyclerView.NO_POSITION || !inGroups(pos, count)) {
            return;
        }
        outRect.top = inFirstRow(pos, count) ? headerHeight : dividerHeight;
        // the rest of the row that a group's last item takes stays empty: the item is one column wide
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        int width = manager.getWidth() - manager.getPaddingLeft() - manager.getPaddingRight();
        outRect.right = width * (span(pos, count) - 1) / spanCount;
    }

    private View header(int start, int width) {
        View view = headers.get(start);
        if (view == null) {
            view = callbacks.getHeaderView(start);
            if (view == null) {
                return null;
            }
            headers.put(start, view);
            layout(view, width);
        }
        return view;
    }

    private void layout(View view, int width) {
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight));
        }
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(headerHeight, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, headerHeight);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        this.recyclerView = parent;
        int count = itemCount();
        int width = parent.getWidth();
        drawn.clear();
        int stickyStart = -1;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int pos = parent.getChildAdapterPosition(child);
            if (pos == RecyclerView.NO_POSITION || !inGroups(pos, count)) {
                continue;
            }
            int start = getGroupStart(pos, count);
            if (stickyStart == -1) {
                stickyStart = start;
            }
            if (pos == start) {
                draw(c, start, width, child.getTop() - headerHeight);
            }
        }
        if (sticky && stickyStart != -1) {
            // the top group's header sticks at the offset once its own place has scrolled above it
            int top = stickyOffset;
            RecyclerView.ViewHolder first = parent.findViewHolderForAdapterPosition(stickyStart);
            if (first != null) {
                top = Math.max(top, first.itemView.getTop() - headerHeight);
            }
            int nextStart = getGroupEnd(stickyStart, count) + 1;
            RecyclerView.ViewHolder next = parent.findViewHolderForAdapterPosition(nextStart);
            if (next != null) {
                top = Math.min(top, next.itemView.getTop() - 2 * headerHeight);
            }
            draw(c, stickyStart, width, top);
        }
    }

    private void draw(Canvas c, int start, int width, int top) {
        View view = header(start, width);
        if (view == null) {
            return;
        }
        c.drawRect(0, top, width, top + headerHeight, background);
        c.save();
        c.translate(0, top);
        view.draw(c);
        c.restore();
        drawn.put(start, new Rect(0, top, width, top + headerHeight));
    }

    /** A tap at (x, y) of the list: whether a header took it. */
    public boolean onClick(float x, float y) {
        for (int i = drawn.size() - 1; i >= 0; i--) {
            Rect rect = drawn.valueAt(i);
            if (rect.contains((int) x, (int) y)) {
                int start = drawn.keyAt(i);
                View hit = hit(headers.get(start), (int) x, (int) (y - rect.top));
                if (clickListener != null && hit != null) {
                    clickListener.onHeaderClick(start, hit.getId());
                }
                return true;
            }
        }
        return false;
    }

    private static View hit(View view, int x, int y) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == View.VISIBLE && x >= child.getLeft() && x < child.getRight()
                        && y >= child.getTop() && y < child.getBottom()) {
                    View inner = hit(child, x - child.getLeft(), y - child.getTop());
                    return inner != null ? inner : child;
                }
            }
        }
        return view;
    }

    /** Builds a decoration from either form of callbacks. */
    public static class Builder {
        StickyHeaderCallbacks callbacks;
        StickyHeaderClickListener clickListener;
        int headerHeight = 120;
        int dividerHeight;
        int background = 0xFFFFFFFF;
        boolean showDivider = true;
        boolean sticky = true;

        public static Builder create(StickyHeaderCallbacks callbacks) {
            Builder builder = new Builder();
            builder.callbacks = callbacks;
            return builder;
        }

        public static Builder init(final StickyDecorationCallbacks.TextProvider provider) {
            return create(new StickyHeaderCallbacks() {
                @Override
                public String getHeaderTitle(int pos) {
                    return provider.getGroupName(pos);
                }

                @Override
                public View getHeaderView(int pos) {
                    return provider.getGroupView(pos);
                }
            });
        }

        public Builder setHeaderHeight(int height) {
            headerHeight = height;
            return this;
        }

        public Builder setGroupHeight(int height) {
            return setHeaderHeight(height);
        }

        public Builder setHeaderBackground(int color) {
            background = color;
            return this;
        }

        public Builder setGroupBackground(int color) {
            return setHeaderBackground(color);
        }

        /** The header views draw their own texts. */
        public Builder setHeaderTextColor(int color) {
            return this;
        }

        public Builder setDivideColor(int color) {
            return this;
        }

        public Builder setDividerHeight(int height) {
            dividerHeight = height;
            return this;
        }

        public Builder setDivideHeight(int height) {
            return setDividerHeight(height);
        }

        public Builder setShowDivider(boolean show) {
            showDivider = show;
            return this;
        }

        /** Headers always take taps when a listener is set. */
        public Builder setClickable(boolean clickable) {
            return this;
        }

        /** Header views are always kept until the cache is cleared. */
        public Builder setCacheEnable(boolean enable) {
            return this;
        }

        public Builder setSticky(boolean sticky) {
            this.sticky = sticky;
            return this;
        }

        public Builder setHeaderClickListener(StickyHeaderClickListener listener) {
            clickListener = listener;
            return this;
        }

        public Builder setOnGroupClickListener(final StickyDecorationCallbacks.ClickListener listener) {
            return setHeaderClickListener(new StickyHeaderClickListener() {
                @Override
                public void onHeaderClick(int pos, int viewId) {
                    listener.onClick(pos, viewId);
                }
            });
        }

        public StickyDecoration build() {
            return new StickyDecoration(this);
        }
    }
}

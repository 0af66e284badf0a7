/*
 * Lays out children left to right and starts a new row whenever the next child, margins included,
 * would pass the content width. onMeasure measures each child and adds up row heights and the
 * widest row to size the container. onLayout repeats the same wrapping over the measured sizes,
 * stores each row's children, height and starting x in the three lists, then places every child.
 * Container gravity shifts rows sideways and the whole block up or down, while a child's own
 * vertical gravity places it within its row. Every child must carry FlowLayout.LayoutParams,
 * because both passes cast to that type.
 */
package com.evtanix.android.bank.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.evtanix.android.bank.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are rebuilt on every layout pass, and only each child's measured size carries over from
 * onMeasure to onLayout.
 */
@TargetApi(14)
public class FlowLayout extends ViewGroup {

    /**
     * START includes the LEFT bit, so under HORIZONTAL_GRAVITY_MASK both defaults act as LEFT in
     * onLayout.
     */
    private int gravity = (isRtlSupported() ? Gravity.START : Gravity.LEFT) | Gravity.TOP;
    /**
     * Entry i of lines, lineHeights and lineOffsets describes the same row, and onLayout refills
     * all three together.
     */
    private final List<List<View>> lines = new ArrayList();
    /**
     * Each entry is the tallest child in the row plus that child's vertical margins.
     */
    private final List<Integer> lineHeights = new ArrayList();
    /**
     * Each entry is the row's left x: left padding plus the gravity share of the row's unused
     * width.
     */
    private final List<Integer> lineOffsets = new ArrayList();

    /**
     * ViewGroup uses this when a child is added without params, which gives MATCH_PARENT in both
     * directions.
     */
    protected android.view.ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return createDefaultLayoutParams();
    }

    /**
     * Wraps params that fail checkLayoutParams, so the casts in onMeasure and onLayout succeed.
     */
    protected android.view.ViewGroup.LayoutParams generateLayoutParams(android.view.ViewGroup.LayoutParams layoutparams) {
        return createLayoutParams(layoutparams);
    }

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attributeset) {
        this(context, attributeset, 0);
    }

    public FlowLayout(Context context, AttributeSet attributeset, int i) {
        super(context, attributeset, i);
        TypedArray typedarray = context.obtainStyledAttributes(attributeset, R.styleable.FlowLayout, i, 0);
        try {
            // -1 is the fallback when the attribute is absent; only positive values reach
            // setGravity, so 0 or absent keeps the default gravity.
            i = typedarray.getInt(R.styleable.FlowLayout_android_gravity, -1);
            if (i > 0) {
                setGravity(i);
            }
        } finally {
            // Recycled in finally so the TypedArray is released even if reading throws.
            typedarray.recycle();
        }
    }

    /**
     * Measure the view and its content to determine the measured width and the
     * measured height. This method is invoked by {@link #measure(int, int)} and
     * should be overriden by subclasses to provide accurate and efficient
     * measurement of their contents.
     * </p>
     * 
     * <strong>CONTRACT:</strong> When overriding this method, you
     * <em>must</em> call {@link #setMeasuredDimension(int, int)} to store the
     * measured width and height of this view. Failure to do so will trigger an
     * <code>IllegalStateException</code>, thrown by
     * {@link #measure(int, int)}. Calling the superclass'
     * {@link #onMeasure(int, int)} is a valid use.
     * </p>
     * 
     * The base class implementation of measure defaults to the background size,
     * unless a larger size is allowed by the MeasureSpec. Subclasses should
     * override {@link #onMeasure(int, int)} to provide better measurements of
     * their content.
     * </p>
     * 
     * If this method is overridden, it is the subclass's responsibility to make
     * sure the measured height and width are at least the view's minimum height
     * and width ({@link #getSuggestedMinimumHeight()} and
     * {@link #getSuggestedMinimumWidth()}).
     * 
     * @param widthMeasureSpec
     *            horizontal space requirements as imposed by the parent. The
     *            requirements are encoded with
     *            {@link android.view.View.MeasureSpec}.
     * @param heightMeasureSpec
     *            vertical space requirements as imposed by the parent. The
     *            requirements are encoded with
     *            {@link android.view.View.MeasureSpec}.
     * 
     * @see #getMeasuredWidth()
     * @see #getMeasuredHeight()
     * @see #setMeasuredDimension(int, int)
     * @see #getSuggestedMinimumHeight()
     * @see #getSuggestedMinimumWidth()
     * @see android.view.View.MeasureSpec#getMode(int)
     * @see android.view.View.MeasureSpec#getSize(int)
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // This sets a provisional size; the setMeasuredDimension call at the end replaces it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Content width available to one row, used both to cap children and to decide wrapping.
        int maxChildWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int width = 0;
        // Height starts at the vertical padding and grows by each finished row.
        int height = getPaddingTop() + getPaddingBottom();

        int rowWidth = 0;
        int rowHeight = 0;

        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);

            // No later child will trigger a wrap for the final row, so the last child has to add
            // that row's totals itself.
            final boolean isLastChild = (i == count - 1);

            // A GONE child takes no space, but if it is last it still has to flush the row in
            // progress.
            if (child.getVisibility() == GONE) {
                if (isLastChild) {
                    width = Math.max(width, rowWidth);
                    height += rowHeight;
                }
                continue;
            }

            // First measure against the space already used by this row and the rows above; the
            // child.measure call below replaces its result.
            measureChildWithMargins(child, widthMeasureSpec, rowWidth, heightMeasureSpec, height);
            final FlowLayout.LayoutParams params = (FlowLayout.LayoutParams) child.getLayoutParams();

            // Default child spec is AT_MOST the parent's height and the content width, or
            // UNSPECIFIED width when the parent's width is unconstrained.
            int shrinkedChildHeightSize = heightSize;
            int shrinkedChildHeightMode = MeasureSpec.AT_MOST;
            int shrinkedChildWidthSize = widthMode == MeasureSpec.UNSPECIFIED ? 0 : maxChildWidth;
            int shrinkedChildWidthMode = widthMode == MeasureSpec.UNSPECIFIED ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST;

            // MATCH_PARENT fills the content width minus the child's own margins; for example, 300
            // px of content and 8 px margins on each side give an EXACTLY 284 spec.
            if (params.width == LayoutParams.MATCH_PARENT && widthMode != MeasureSpec.UNSPECIFIED) {
                shrinkedChildWidthMode = MeasureSpec.EXACTLY;
                shrinkedChildWidthSize = maxChildWidth - (params.leftMargin + params.rightMargin);
            } else {
                // A fixed pixel width is used exactly, whatever the parent's mode.
                if (params.width >= 0) {
                    shrinkedChildWidthMode = MeasureSpec.EXACTLY;
                    shrinkedChildWidthSize = params.width;
                }
            }

            // A fixed height is exact; otherwise an unconstrained parent leaves the child's height
            // UNSPECIFIED instead of AT_MOST heightSize.
            if (params.height >= 0) {
                shrinkedChildHeightMode = MeasureSpec.EXACTLY;
                shrinkedChildHeightSize = params.height;
            } else if (heightMode == MeasureSpec.UNSPECIFIED) {
                shrinkedChildHeightSize = 0;
                shrinkedChildHeightMode = MeasureSpec.UNSPECIFIED;
            }

            child.measure(
                    MeasureSpec.makeMeasureSpec(shrinkedChildWidthSize, shrinkedChildWidthMode),
                    MeasureSpec
                            .makeMeasureSpec(shrinkedChildHeightSize, shrinkedChildHeightMode));

            // Horizontal space the child takes in the row, margins included.
            final int childWidth = child.getMeasuredWidth() + params.leftMargin + params.rightMargin;
            // Wraps when the child would overflow. For example, with 300 of content, a 200-wide
            // row and a 120-wide child, 320 > 300, so the row closes and a new row starts at 120.
            // Under UNSPECIFIED width nothing wraps, so everything stays on one row.
            if (widthMode != MeasureSpec.UNSPECIFIED && rowWidth + childWidth > maxChildWidth) {
                width = Math.max(width, rowWidth);
                height += rowHeight;
                rowWidth = childWidth;
                rowHeight = child.getMeasuredHeight() + params.topMargin + params.bottomMargin;
            } else {
                rowWidth += childWidth;
                rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + params.topMargin + params.bottomMargin);
            }

            if (isLastChild) {
                width = Math.max(width, rowWidth);
                height += rowHeight;
            }
        }

        // width holds the widest row so far; padding is added before choosing between it and an
        // EXACTLY size.
        width += getPaddingLeft() + getPaddingRight();
        // EXACTLY modes keep the parent's size; the other modes report the content total computed
        // above.
        setMeasuredDimension(widthMode != MeasureSpec.EXACTLY ? width : MeasureSpec.getSize(widthMeasureSpec),
                heightMode != MeasureSpec.EXACTLY ? height : heightSize);
    }

    /**
     * Called from layout when this view should assign a size and position to
     * each of its children. Derived classes with children should override this
     * method and call layout on each of their children.
     * 
     * @param changed
     *            This is a new size or position for this view
     * @param l
     *            Left position, relative to parent
     * @param t
     *            Top position, relative to parent
     * @param r
     *            Right position, relative to parent
     * @param b
     *            Bottom position, relative to parent
     */
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // Cleared on every pass so rows from an earlier layout never remain.
        lines.clear();
        lineHeights.clear();
        lineOffsets.clear();

        // width is the content width between paddings; height is the content bottom measured from
        // the view's top, used for vertical gravity.
        final int width = getWidth() - getPaddingLeft() - getPaddingRight();
        final int height = getHeight() - getPaddingBottom();

        int rowWidth = 0;
        int rowHeight = 0;
        float horizontalOffsetMultiplier = 0.0f;
        int verticalOffset = getPaddingTop();
        List<View> row = new ArrayList<View>();

        // START and END mask down to LEFT and RIGHT here, so the layout direction is not
        // consulted; any other horizontal value keeps 0.
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
        case Gravity.LEFT:
            horizontalOffsetMultiplier = 0.0f;
            break;
        case Gravity.CENTER_HORIZONTAL:
            horizontalOffsetMultiplier = 0.5f;
            break;
        case Gravity.RIGHT:
            horizontalOffsetMultiplier = 1.0f;
            break;
        }

        // Same wrapping rule as onMeasure, applied to measured sizes, but always against the real
        // width with no UNSPECIFIED exception.
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);

            if (child.getVisibility() == GONE) {
                continue;
            }

            final FlowLayout.LayoutParams params = (FlowLayout.LayoutParams) child.getLayoutParams();
            final int childWidth = child.getMeasuredWidth() + params.leftMargin + params.rightMargin;
            final int childHeight = child.getMeasuredHeight() + params.bottomMargin + params.topMargin;
            if (rowWidth + childWidth > width) {
                lineHeights.add(rowHeight);
                lines.add(row);

                // Example: with a width of 300, a 200-wide row and centered gravity, (300 - 200) *
                // 0.5 = 50, plus the left padding.
                lineOffsets.add((int) ((width - rowWidth) * horizontalOffsetMultiplier) + getPaddingLeft());

                // verticalOffset totals all row heights from the top padding down; vertical
                // gravity uses it below.
                verticalOffset += rowHeight;
                rowHeight = 0;
                rowWidth = 0;
                row = new ArrayList<View>();
            }

            rowWidth = rowWidth + childWidth;
            rowHeight = Math.max(rowHeight, childHeight);
            row.add(child);
        }

        // The open row is always closed after the loop, so lines has at least one entry even when
        // no child is visible.
        lineHeights.add(rowHeight);
        lines.add(row);
        lineOffsets.add((int) (horizontalOffsetMultiplier * (width - rowWidth)) + getPaddingLeft());
        verticalOffset = verticalOffset + rowHeight;

        int gravityOffset = 0;

        // Shifts every row by the same amount, and TOP keeps 0. Example: with a content bottom of
        // 500 and rows ending at 300, CENTER_VERTICAL shifts by 100 and BOTTOM by 200.
        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
        case Gravity.CENTER_VERTICAL:
            gravityOffset = (height - verticalOffset) / 2;
            break;
        case Gravity.BOTTOM:
            gravityOffset = height - verticalOffset;
            break;
        }

        final int lineCount = lines.size();
        // Rows stack from the top padding; gravityOffset is added to each child rather than here.
        int childT = getPaddingTop();

        for (int i = 0; i < lineCount; i++) {
            rowHeight = lineHeights.get(i);
            row = lines.get(i);
            int childL = lineOffsets.get(i);
            final int childCount = row.size();

            for (int j = 0; j < childCount; j++) {
                final View child = row.get(j);
                if (child.getVisibility() == GONE) {
                    continue;
                }

                final FlowLayout.LayoutParams params = (FlowLayout.LayoutParams) child.getLayoutParams();

                // MATCH_PARENT children are measured again to exactly the row height minus their
                // vertical margins, so they stretch to the tallest sibling. Their width follows
                // the onMeasure rules, but against this pass's width.
                if (params.height == LayoutParams.MATCH_PARENT) {
                    int childWidthMeasureSpec;
                    if (params.width == LayoutParams.MATCH_PARENT) {
                        childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width - params.leftMargin - params.rightMargin, MeasureSpec.EXACTLY);
                    } else if (params.width >= 0) {
                        childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY);
                    } else {
                        // Wrap-content width is capped at the content width.
                        childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
                    }
                    int childHeightMeasureSpec =
                            MeasureSpec.makeMeasureSpec(rowHeight - params.topMargin - params.bottomMargin,
                                    MeasureSpec.EXACTLY);
                    child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
                }

                // Read after the possible second measure, so stretched children use their new
                // size.
                final int childWidth = child.getMeasuredWidth();
                final int childHeight = child.getMeasuredHeight();

                int childGravityOffset = 0;

                // Gravity.isVertical rejects -1 and values without vertical bits. The switch
                // compares the whole value, so a mixed value such as BOTTOM|LEFT matches no case
                // and the child stays at the row top.
                int childVerticalGravity = Gravity.NO_GRAVITY;
                if (Gravity.isVertical(params.gravity)) {
                    childVerticalGravity = params.gravity;
                }
                switch (childVerticalGravity) {
                case Gravity.CENTER_VERTICAL:
                case Gravity.CENTER:
                    // Example: with a row height of 60, a child 40 high and no margins, (60 - 40)
                    // / 2 = 10 px down.
                    childGravityOffset = (rowHeight - childHeight - params.topMargin - params.bottomMargin) / 2;
                    break;
                case Gravity.BOTTOM:
                    childGravityOffset = rowHeight - childHeight - params.topMargin - params.bottomMargin;
                    break;
                }

                final int startPadding = params.leftMargin;

                // Left edge is after the left margin. Top adds the top margin, the in-row offset
                // and the container's vertical offset. Right and bottom add the measured size.
                child.layout(startPadding + childL, childT + params.topMargin + childGravityOffset + gravityOffset,
                        childL + childWidth + params.leftMargin, childT
                                + childGravityOffset
                                + childHeight + params.topMargin + gravityOffset);
                // Advances by the child's full occupied width, both margins included, matching
                // rowWidth from the first loop.
                childL = childL + childWidth + params.leftMargin + params.rightMargin;
            }

            // The next row starts below the tallest child of this one.
            childT = childT + rowHeight;
        }
    }

    protected FlowLayout.LayoutParams createLayoutParams(android.view.ViewGroup.LayoutParams layoutparams) {
        return new FlowLayout.LayoutParams(layoutparams);
    }

    /**
     * Inflation path; reads android:layout_gravity for each child.
     */
    public FlowLayout.LayoutParams generateLayoutParams(AttributeSet attributeset) {
        return new FlowLayout.LayoutParams(getContext(), attributeset);
    }

    protected FlowLayout.LayoutParams createDefaultLayoutParams() {
        return new FlowLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Anything other than FlowLayout.LayoutParams fails here, so ViewGroup converts it through
     * generateLayoutParams before the child is added.
     */
    protected boolean checkLayoutParams(android.view.ViewGroup.LayoutParams layoutparams) {
        return super.checkLayoutParams(layoutparams) && (layoutparams instanceof FlowLayout.LayoutParams);
    }

    /**
     * Fills in missing parts: no horizontal bits (relative mask, which includes START and END)
     * gets START or LEFT, and no vertical bits gets TOP. It compares before filling in, and only a
     * changed value triggers requestLayout.
     */
    @TargetApi(14)
    public void setGravity(int gravity) {
        if (this.gravity != gravity) {
            if ((gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == 0) {
                gravity |= isRtlSupported() ? Gravity.START : Gravity.LEFT;
            }
            if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
                gravity |= Gravity.TOP;
            }
            this.gravity = gravity;
            requestLayout();
        }
    }

    public int getGravity() {
        return gravity;
    }

    /**
     * Gravity.START exists from API 14, so this picks between START and LEFT.
     */
    private static boolean isRtlSupported() {
        return ((Build.VERSION.SDK_INT >= 14) ? true : false);
    }

    /**
     * Margins plus an optional per-child vertical gravity used within the row.
     */
    public static class LayoutParams extends MarginLayoutParams {

        /**
         * -1 means no gravity, so the child sits at the row top.
         */
        public int gravity = -1;

        public LayoutParams(int i, int j) {
            super(i, j);
        }

        public LayoutParams(Context context, AttributeSet attributeset) {
            super(context, attributeset);
            TypedArray typedarray = context.obtainStyledAttributes(attributeset, R.styleable.FlowLayout_Layout);
            try {
                gravity = typedarray.getInt(R.styleable.FlowLayout_Layout_android_layout_gravity, -1);
            } finally {
                typedarray.recycle();
            }
        }

        /**
         * Copies only width and height; margins start at zero and gravity at -1.
         */
        public LayoutParams(android.view.ViewGroup.LayoutParams layoutparams) {
            super(layoutparams);
        }
    }
}

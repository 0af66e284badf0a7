package com.valdavel.photoalbum.ui.recyclerviewfastscroll;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A handle at the list's right edge: dragging it scrolls the list to the same share of its
 * length; it follows the list's scrolling.
 */
public class FastScroller extends FrameLayout {
    private RecyclerView recyclerView;
    private View handle;

    public FastScroller(Context context) {
        super(context);
    }

    public FastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        handle = getChildCount() > 0 ? getChildAt(0) : this;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                int range = rv.computeVerticalScrollRange() - rv.computeVerticalScrollExtent();
                if (range > 0 && handle != FastScroller.this) {
                    handle.setY((getHeight() - handle.getHeight()) * rv.computeVerticalScrollOffset() / (float) range);
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (recyclerView == null || recyclerView.getAdapter() == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setPressed(true);
                float share = Math.max(0, Math.min(1, event.getY() / Math.max(1, getHeight())));
                recyclerView.scrollToPosition((int) (share * (recyclerView.getAdapter().getItemCount() - 1)));
                return true;
            default:
                setPressed(false);
                hide();
                return true;
        }
    }

    public void hide() {
        setVisibility(View.INVISIBLE);
    }
}

package com.valdavel.photoalbum.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A one-row gallery: items snap to the middle, and the item that settles there is the selected
 * one (also the one given to attach).
 */
public class GalleryLayoutManager extends LinearLayoutManager {
    public interface OnItemSelectedListener {
        void onItemSelected(RecyclerView recyclerView, View item, int position);
    }

    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private OnItemSelectedListener listener;
    private int selected = RecyclerView.NO_POSITION;
    private RecyclerView attached;
    private int initial = RecyclerView.NO_POSITION;

    /** orientation 0 is horizontal, 1 vertical. */
    public GalleryLayoutManager(int orientation) {
        super(null, orientation == 0 ? HORIZONTAL : VERTICAL, false);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void attach(final RecyclerView recyclerView, int position) {
        recyclerView.setLayoutManager(this);
        snapHelper.attachToRecyclerView(recyclerView);
        attached = recyclerView;
        initial = position;
        scrollToPosition(position);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    View snapped = snapHelper.findSnapView(GalleryLayoutManager.this);
                    if (snapped != null) {
                        select(view, getPosition(snapped));
                    }
                }
            }
        });
    }

    /**
     * The item given to attach is reported after the first layout, so that views the listener
     * changes are laid out again.
     */
    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        if (initial != RecyclerView.NO_POSITION && getItemCount() > initial) {
            final int position = initial;
            initial = RecyclerView.NO_POSITION;
            attached.post(new Runnable() {
                @Override
                public void run() {
                    select(attached, position);
                }
            });
        }
    }

    private void select(RecyclerView recyclerView, int position) {
        if (position != selected && position != RecyclerView.NO_POSITION) {
            selected = position;
            if (listener != null) {
                listener.onItemSelected(recyclerView, findViewByPosition(position), position);
            }
        }
    }
}

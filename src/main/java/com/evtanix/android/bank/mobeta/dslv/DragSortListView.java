package com.evtanix.android.bank.mobeta.dslv;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * A list whose rows can be reordered by dragging: a long press picks a row up, moving it marks the
 * row it is over, lifting drops it there and the DropListener hears both positions (the adapter
 * reorders its data). The RemoveListener hears a row removed by the list's owner.
 */
public class DragSortListView extends ListView {
    public interface DropListener {
        void drop(int from, int to);
    }

    public interface RemoveListener {
        void remove(int which);
    }

    public interface DragListener {
        void drag(int from, int to);
    }

    /** Hears a whole drag: the moves, the drop and removals. */
    public interface DragSortListener extends DropListener, RemoveListener, DragListener {
    }

    private DropListener dropListener;
    private RemoveListener removeListener;
    private DragListener dragListener;
    private int dragFrom = INVALID_POSITION;
    private int dragOver = INVALID_POSITION;

    public DragSortListView(Context context) {
        super(context);
        init();
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                dragFrom = position;
                dragOver = position;
                view.setPressed(true);
                return true;
            }
        });
    }

    public void setDropListener(DropListener listener) {
        dropListener = listener;
    }

    public void setRemoveListener(RemoveListener listener) {
        removeListener = listener;
    }

    public void setDragListener(DragListener listener) {
        dragListener = listener;
    }

    public void setDragSortListener(DragSortListener listener) {
        setDropListener(listener);
        setRemoveListener(listener);
        setDragListener(listener);
    }

    /** Whether a row is being dragged. */
    public boolean isDragging() {
        return dragFrom != INVALID_POSITION;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isDragging()) {
            return super.onTouchEvent(event);
        }
        int position = pointToPosition((int) event.getX(), (int) event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (position != INVALID_POSITION && position != dragOver) {
                    if (dragListener != null) {
                        dragListener.drag(dragOver, position);
                    }
                    dragOver = position;
                }
                return true;
            case MotionEvent.ACTION_UP:
                int from = dragFrom;
                int to = position == INVALID_POSITION ? dragOver : position;
                dragFrom = INVALID_POSITION;
                dragOver = INVALID_POSITION;
                if (dropListener != null && to != INVALID_POSITION && from != to) {
                    dropListener.drop(from, to);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragFrom = INVALID_POSITION;
                dragOver = INVALID_POSITION;
                return true;
            default:
                return true;
        }
    }

    /** Removes the row: the RemoveListener does it in the data. */
    public void removeItem(int which) {
        if (removeListener != null) {
            removeListener.remove(which);
        }
    }

    /** Moves the checked state of the rows along with a row moved from one place to another. */
    public void moveCheckState(int from, int to) {
        SparseBooleanArray checked = getCheckedItemPositions();
        if (checked == null || from == to) {
            return;
        }
        int low = Math.min(from, to);
        int high = Math.max(from, to);
        boolean[] states = new boolean[high - low + 1];
        for (int i = low; i <= high; i++) {
            states[i - low] = checked.get(i);
        }
        boolean moved = states[from - low];
        for (int i = low; i <= high; i++) {
            boolean state;
            if (i == to) {
                state = moved;
            } else if (from < to) {
                state = states[i + 1 - low];
            } else {
                state = states[i - 1 - low];
            }
            setItemChecked(i, state);
        }
    }
}

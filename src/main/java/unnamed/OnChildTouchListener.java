package unnamed;

import android.view.MotionEvent;

/** Told the touches a scrolling parent lets through to a child. */
public interface OnChildTouchListener {
    void onChildViewOnTouchEvent(MotionEvent event);
}

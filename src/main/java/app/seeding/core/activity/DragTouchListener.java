package app.seeding.core.activity;

import android.view.MotionEvent;
import android.view.View;

import com.brirera.acsqzc.activity.HomeTransparentActivity;

/**
 * Drags the reminder: while it is held the countdown stops; swiped far to a side it closes, else it
 * goes back to where it was and the countdown starts again.
 */
public class DragTouchListener implements View.OnTouchListener {
    private final HomeTransparentActivity activity;

    public DragTouchListener(HomeTransparentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                HomeTransparentActivity.setTouchStartX(activity, event.getRawX());
                HomeTransparentActivity.setTouchStartY(activity, event.getRawY());
                if (activity.closeTimer != null) {
                    activity.closeTimer.cancel();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                v.setX(HomeTransparentActivity.getInitialX(activity) + event.getRawX()
                        - HomeTransparentActivity.getTouchStartX(activity));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float dx = event.getRawX() - HomeTransparentActivity.getTouchStartX(activity);
                if (Math.abs(dx) > v.getWidth() / 3f && v.getWidth() > 0) {
                    activity.stopTimerAndFinish();
                } else {
                    v.setX(HomeTransparentActivity.getInitialX(activity));
                    v.setY(HomeTransparentActivity.getInitialY(activity));
                    HomeTransparentActivity.startTimerFor(activity, 10000);
                }
                return true;
            default:
                return false;
        }
    }
}

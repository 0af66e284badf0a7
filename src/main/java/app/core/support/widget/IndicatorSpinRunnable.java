package app.core.support.widget;

import com.brirera.acsqzc.widget.ActivityIndicatorView;

/** Turns the spinner one spoke on and asks for the next turn. */
public class IndicatorSpinRunnable implements Runnable {
    static final long FRAME_MILLIS = 80;
    private final ActivityIndicatorView view;

    public IndicatorSpinRunnable(ActivityIndicatorView view) {
        this.view = view;
    }

    @Override
    public void run() {
        ActivityIndicatorView.updateStartAngle(view, (ActivityIndicatorView.getStartAngle(view) + view.angleStep) % 360);
        view.invalidate();
        ActivityIndicatorView.getIndicatorHandler(view).postDelayed(ActivityIndicatorView.getUpdateRunnable(view), FRAME_MILLIS);
    }
}

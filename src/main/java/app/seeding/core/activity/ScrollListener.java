package app.seeding.core.activity;

import com.brirera.acsqzc.activity.DemoActivity;
import com.brirera.acsqzc.widget.ScrollInterceptScrollView;

import app.seeding.core.util.AppLog;

/** The demo's scroll position, logged. */
public class ScrollListener implements ScrollInterceptScrollView.OnScrollListener {
    private final DemoActivity activity;

    public ScrollListener(DemoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScroll(int y) {
        AppLog.log("DemoActivity", "scroll " + y + " past " + activity.scrollView.scrolledPastThreshold);
    }
}

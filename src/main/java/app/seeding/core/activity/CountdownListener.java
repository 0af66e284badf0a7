package app.seeding.core.activity;

import com.brirera.acsqzc.activity.HomeTransparentActivity;

import app.seeding.core.util.AppLog;
import app.seeding.core.util.CountDownFactory;

/** The reminder's countdown: it closes the reminder when it runs out. */
public class CountdownListener implements CountDownFactory.Listener {
    private final HomeTransparentActivity activity;

    public CountdownListener(HomeTransparentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        AppLog.log(HomeTransparentActivity.TAG, "closes in " + millisUntilFinished / 1000 + " s");
    }

    @Override
    public void onFinish() {
        activity.closeTimer = null;
        activity.stopTimerAndFinish();
    }
}

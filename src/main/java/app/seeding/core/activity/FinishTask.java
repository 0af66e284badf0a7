package app.seeding.core.activity;

import com.brirera.acsqzc.activity.AczkWebViewActivity;

/** The page asked to close the screen. */
public class FinishTask implements Runnable {
    private final AczkWebViewActivity activity;

    public FinishTask(AczkWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}

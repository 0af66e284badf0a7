package app.seeding.core.activity;

import com.brirera.acsqzc.activity.AczkWebViewActivity;

/** The page asked to load again. */
public class ReloadTask implements Runnable {
    private final AczkWebViewActivity activity;

    public ReloadTask(AczkWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.webView.reload();
    }
}

package app.seeding.core.activity;

import com.brirera.acsqzc.activity.AczkWebViewActivity;

/** The page asked to go back: to the page before it, or out of the screen. */
public class RefreshTask implements Runnable {
    private final AczkWebViewActivity activity;

    public RefreshTask(AczkWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.webView.canGoBack()) {
            activity.webView.goBack();
        } else {
            activity.finish();
        }
    }
}

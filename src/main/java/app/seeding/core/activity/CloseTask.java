package app.seeding.core.activity;

import com.brirera.acsqzc.activity.AczkWebViewActivity;

/** The page asked to take the loading dialog away. */
public class CloseTask implements Runnable {
    private final AczkWebViewActivity activity;

    public CloseTask(AczkWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AczkWebViewActivity.getLoadingDialog(activity).dismiss();
    }
}

package app.seeding.core.activity;

import android.widget.Toast;

import com.brirera.acsqzc.activity.AczkWebViewActivity;

/** The page asked to refresh: it loads again, and the user is told. */
public class ToastTask implements Runnable {
    private final AczkWebViewActivity activity;

    public ToastTask(AczkWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.webView.reload();
        Toast.makeText(activity, "已刷新", Toast.LENGTH_SHORT).show();
    }
}

package app.seeding.core.activity;

import android.content.Intent;
import android.net.Uri;

import com.brirera.acsqzc.activity.AczkWebViewActivity;

/** The page asked to be opened outside: the current page opens in the browser. */
public class OpenLinkTask implements Runnable {
    private final AczkWebViewActivity activity;

    public OpenLinkTask(AczkWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.webView.getUrl())));
    }
}

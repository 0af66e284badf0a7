package app.seeding.core.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brirera.acsqzc.activity.AczkWebViewActivity;

/**
 * Loads web links in the screen's WebView and hands other schemes (a shopping app's links) to the
 * system; a loaded or failed page closes the loading dialog.
 */
public class PageLoadClient extends WebViewClient {
    private final AczkWebViewActivity activity;

    public PageLoadClient(AczkWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            return true;
        }
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        AczkWebViewActivity.getLoadingDialog(activity).dismiss();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        AczkWebViewActivity.getLoadingDialog(activity).dismiss();
        view.loadUrl("about:blank");
    }
}

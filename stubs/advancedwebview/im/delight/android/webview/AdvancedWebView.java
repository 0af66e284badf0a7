/*
 * Stand-in for AdvancedWebView (im.delight.android.webview; not served here): a WebView with the
 * members that the prophet detail page calls: loadHtml shows an HTML text, onDestroy ends the view,
 * onBackPressed handles back (false while it went back a page).
 */
package im.delight.android.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class AdvancedWebView extends WebView {
    public AdvancedWebView(Context context) {
        super(context);
    }

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the HTML text. */
    public void loadHtml(String html) {
        loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    /** Ends the view when its screen goes. */
    public void onDestroy() {
        destroy();
    }

    /** Back: goes back a page and returns false, or returns true when there is none. */
    public boolean onBackPressed() {
        if (canGoBack()) {
            goBack();
            return false;
        }
        return true;
    }
}

/*
 * Stand-in for AdvancedWebView (im.delight.android.webview; not served here): a WebView under the
 * short member names of the obfuscated build that the prophet detail page calls: a(html) shows an
 * HTML text, b() ends the view, d() handles back (false while it went back a page).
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
    public void a(String html) {
        loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    /** Ends the view when its screen goes. */
    public void b() {
        destroy();
    }

    /** Back: goes back a page and returns false, or returns true when there is none. */
    public boolean d() {
        if (canGoBack()) {
            goBack();
            return false;
        }
        return true;
    }
}

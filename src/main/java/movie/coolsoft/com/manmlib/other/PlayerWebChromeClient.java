/*
 * Drives a caller-supplied progress bar from a WebView's loading progress. The bar is shown and
 * updated while progress is below 100, and set full and hidden at 100. Every other override only
 * calls super, so the remaining behavior matches the default WebChromeClient.
 */
package movie.coolsoft.com.manmlib.other;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * 播放时的WebChromeClient
 */
public class PlayerWebChromeClient extends WebChromeClient {
    /**
     * The bar is not owned by this client. If it is null, each update throws, and
     * onProgressChanged catches and ignores that.
     */
    private ProgressBar progressBar = null;

    public PlayerWebChromeClient(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        try {
            // For example, progress 40 makes a hidden bar visible and sets it to 40. Progress 100
            // sets the bar full and then hides it, so the next load, starting lower, shows it
            // again.
            if (newProgress == 100) {
                progressBar.setProgress(100);
                progressBar.setVisibility(View.GONE);
            } else {
                // Visibility is only switched when the bar is not already visible, so repeated
                // updates just move its value.
                if (progressBar.getVisibility() != View.VISIBLE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
        } catch (Exception e) {

        }
        // super runs after the bar update, and still runs when that update throws.
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        super.onReceivedIcon(view, icon);
    }

    @Override
    public void onReceivedTouchIconUrl(WebView view, String url,
                                       boolean precomposed) {
        super.onReceivedTouchIconUrl(view, url, precomposed);
    }

    /**
     * The default result is returned, so the WebView does not open a new window for the page's
     * requests.
     */
    @Override
    public boolean onCreateWindow(WebView view, boolean dialog,
                                  boolean userGesture, Message resultMsg) {
        return super.onCreateWindow(view, dialog, userGesture, resultMsg);
    }

    @Override
    public void onRequestFocus(WebView view) {
        super.onRequestFocus(view);
    }

    @Override
    public void onCloseWindow(WebView window) {
        super.onCloseWindow(window);
    }

    /**
     * The JavaScript dialog callbacks return the default result, leaving alerts, confirms, prompts
     * and unload checks to the WebView's own handling.
     */
    @Override
    public boolean onJsAlert(WebView view, String url, String message,
                             JsResult result) {
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message,
                               JsResult result) {
        return super.onJsConfirm(view, url, message, result);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message,
                              String defaultValue, JsPromptResult result) {
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message,
                                    JsResult result) {
        return super.onJsBeforeUnload(view, url, message, result);
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        super.onGeolocationPermissionsHidePrompt();
    }

    @Override
    public boolean onJsTimeout() {
        return super.onJsTimeout();
    }

    /**
     * Console messages are not consumed here. The default result lets the WebView apply its usual
     * handling.
     */
    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return super.onConsoleMessage(consoleMessage);
    }

    /**
     * The video poster and loading view both fall back to the defaults supplied by
     * WebChromeClient.
     */
    @Override
    public Bitmap getDefaultVideoPoster() {
        return super.getDefaultVideoPoster();
    }

    @Override
    public View getVideoLoadingProgressView() {
        return super.getVideoLoadingProgressView();
    }
}

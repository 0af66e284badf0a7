package app.seeding.core.api;

import android.webkit.JavascriptInterface;

import app.seeding.core.bridge.JsMessage;

/** What the module's pages may ask of the WebView screen, each handed to its handler. */
public class JsBridge {
    public interface JsApiHandler {
        void onJsClose(Object data, JsMessage jsMessage);

        void onJsBack(Object data, JsMessage jsMessage);

        void onJsPayload(Object data, JsMessage jsMessage);

        void onJsShare(Object data, JsMessage jsMessage);

        void onJsRefresh(Object data, JsMessage jsMessage);

        void onJsReload(Object data, JsMessage jsMessage);

        void onJsDismiss(Object data, JsMessage jsMessage);

        void onJsOpenLink(Object data, JsMessage jsMessage);
    }

    private JsApiHandler handler;

    public void setJsApiHandler(JsApiHandler handler) {
        this.handler = handler;
    }

    @JavascriptInterface
    public void close(Object data) {
        handler.onJsClose(data, new JsMessage("close", data));
    }

    @JavascriptInterface
    public void back(Object data) {
        handler.onJsBack(data, new JsMessage("back", data));
    }

    @JavascriptInterface
    public void payload(Object data) {
        handler.onJsPayload(data, new JsMessage("payload", data));
    }

    @JavascriptInterface
    public void share(Object data) {
        handler.onJsShare(data, new JsMessage("share", data));
    }

    @JavascriptInterface
    public void refresh(Object data) {
        handler.onJsRefresh(data, new JsMessage("refresh", data));
    }

    @JavascriptInterface
    public void reload(Object data) {
        handler.onJsReload(data, new JsMessage("reload", data));
    }

    @JavascriptInterface
    public void dismiss(Object data) {
        handler.onJsDismiss(data, new JsMessage("dismiss", data));
    }

    @JavascriptInterface
    public void openLink(Object data) {
        handler.onJsOpenLink(data, new JsMessage("openLink", data));
    }
}

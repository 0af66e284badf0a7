package a.a.a.d;

import android.webkit.JavascriptInterface;

import app.seeding.core.bridge.JsMessage;

/** The first version of the pages' bridge, with its own set of calls; used by the old WebView screen. */
public class JsBridge {
    public interface JsApiHandler {
        void onJsEvent(Object msg, JsMessage jsMessage);

        void onJsNotify(Object msg, JsMessage jsMessage);

        void onJsMessage(Object msg, JsMessage jsMessage);

        void onJsRequest(Object msg, JsMessage jsMessage);

        void onJsAsyncRequest(Object msg, JsMessage jsMessage);

        void onDiscountCoupon(Object msg, JsMessage jsMessage);

        void onJsAction(Object msg, JsMessage jsMessage);

        void onJsCommand(Object msg, JsMessage jsMessage);
    }

    private JsApiHandler handler;

    public void setHandler(JsApiHandler handler) {
        this.handler = handler;
    }

    @JavascriptInterface
    public void event(Object msg) {
        handler.onJsEvent(msg, new JsMessage("event", msg));
    }

    @JavascriptInterface
    public void notify(Object msg) {
        handler.onJsNotify(msg, new JsMessage("notify", msg));
    }

    @JavascriptInterface
    public void message(Object msg) {
        handler.onJsMessage(msg, new JsMessage("message", msg));
    }

    @JavascriptInterface
    public void request(Object msg) {
        handler.onJsRequest(msg, new JsMessage("request", msg));
    }

    @JavascriptInterface
    public void asyncRequest(Object msg) {
        handler.onJsAsyncRequest(msg, new JsMessage("asyncRequest", msg));
    }

    @JavascriptInterface
    public void discountCoupon(Object msg) {
        handler.onDiscountCoupon(msg, new JsMessage("discountCoupon", msg));
    }

    @JavascriptInterface
    public void action(Object msg) {
        handler.onJsAction(msg, new JsMessage("action", msg));
    }

    @JavascriptInterface
    public void command(Object msg) {
        handler.onJsCommand(msg, new JsMessage("command", msg));
    }
}

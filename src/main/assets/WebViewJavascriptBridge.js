// The page side of the fund module's bridge (WebviewJavaScriptBridge): a page calls
// WebViewJavascriptBridge.callHandler(name, data, callback); the call goes to the app's "android"
// object, and the app answers through _handleMessageFromNative({responseId, responseData}).
(function () {
    if (window.WebViewJavascriptBridge) {
        return;
    }
    var callbacks = {};
    var uniqueId = 1;
    window.WebViewJavascriptBridge = {
        callHandler: function (handlerName, data, callback) {
            var message = {handlerName: handlerName, data: typeof data === 'string' ? data : JSON.stringify(data || {})};
            if (callback) {
                var callbackId = 'cb_' + (uniqueId++) + '_' + new Date().getTime();
                callbacks[callbackId] = callback;
                message.callbackId = callbackId;
            }
            window.android.onActionEvent(JSON.stringify([message]));
        },
        _handleMessageFromNative: function (message) {
            var callback = callbacks[message.responseId];
            if (callback) {
                delete callbacks[message.responseId];
                callback(message.responseData);
            }
        }
    };
    var event = document.createEvent('Events');
    event.initEvent('WebViewJavascriptBridgeReady');
    document.dispatchEvent(event);
})();

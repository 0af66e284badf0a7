(function () {
    if (window.WebViewJavascriptBridge) {
        return;
    }
    var callbacks = {};
    var nextId = 1;
    window.WebViewJavascriptBridge = {
        send: function (data, callback) {
            var id = '';
            if (typeof callback === 'function') {
                id = 'cb' + (nextId++);
                callbacks[id] = callback;
            }
            _financeBridge.send(typeof data === 'string' ? data : JSON.stringify(data), id);
        },
        _answer: function (id, data) {
            var callback = callbacks[id];
            if (callback) {
                delete callbacks[id];
                callback(data);
            }
        }
    };
    var ready = document.createEvent('Events');
    ready.initEvent('WebViewJavascriptBridgeReady');
    document.dispatchEvent(ready);
})();

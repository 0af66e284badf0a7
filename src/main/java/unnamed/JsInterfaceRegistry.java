package unnamed;

import java.util.Map;

/** The bridge's registry of handler class names (the same map as JsBridgeBase's). */
public final class JsInterfaceRegistry {
    public static final Map<String, String> mJavaScriptInterfaces = JsBridgeBase.mJavaScriptInterfaces;

    private JsInterfaceRegistry() {
    }
}

package unnamed;

import java.util.Hashtable;
import java.util.Map;

/** The bridge's registry: each name a page calls, with the class name of its handler. */
public class JsBridgeBase {
    public static final Map<String, String> mJavaScriptInterfaces = new Hashtable<String, String>();
}

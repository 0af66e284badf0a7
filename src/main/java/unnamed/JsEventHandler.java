package unnamed;

/** A handler of the web pages' bridge (one of the names its handlers extend; see JsInterfaceHandler). */
public class JsEventHandler extends JsInterfaceHandler {
}

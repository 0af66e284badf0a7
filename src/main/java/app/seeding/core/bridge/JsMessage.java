package app.seeding.core.bridge;

/** One call of a page to the app: the name the page called and the data it sent. */
public class JsMessage {
    private final String method;
    private final Object data;

    public JsMessage(String method, Object data) {
        this.method = method;
        this.data = data;
    }

    public String getMethod() {
        return method;
    }

    public Object getData() {
        return data;
    }
}

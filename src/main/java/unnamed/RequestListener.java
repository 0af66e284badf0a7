package unnamed;

/** The answer of a data request sent through MiddleProxy.sendRequest (CacheManager). */
public interface RequestListener {
    /** Before the request goes out. */
    void showWatingDialog();

    /** The body (byte[]) of the answer to the URL. */
    void receive(String url, Object data);

    void notifyRequestSuccess(String url);

    void notifyRequestTimeout(String url);

    void notifyRequestFail(String url);
}

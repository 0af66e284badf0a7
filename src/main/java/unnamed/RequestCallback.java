package unnamed;

/** The answer of a trade-layer request (RequestManager2.request): the body, or the error. */
public interface RequestCallback {
    void onData(byte[] data, String url);

    void onError(Object error, String url);
}

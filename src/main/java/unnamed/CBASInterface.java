package unnamed;

/** The host app's analytics (CBAS) service, when a host provides one (see BindCenter). */
public interface CBASInterface {
    void sendShowPage(String pageId);

    void sendClick(String buttonId, boolean goOnTimer);

    void sendSlide(String buttonId, boolean goOnTimer);
}

package unnamed;

/** The fund screens' name for recording a click or page action (ActionTracker). */
public final class EventTracker {
    private EventTracker() {
    }

    public static void track(String action) {
        ActionTracker.trackEvent(action);
    }
}

package unnamed;

import com.android.volley.RequestQueue;

/** The module's request queue (the one of RequestManager2). */
public final class RequestQueueManager {
    private RequestQueueManager() {
    }

    public static RequestQueue getInstance() {
        return RequestManager2.getRequestQueue();
    }
}

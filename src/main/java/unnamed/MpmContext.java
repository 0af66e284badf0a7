package unnamed;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/** The performance monitor's view of the app: what it finds is logged and kept for the app to read. */
public class MpmContext {
    private final Context context;
    private final List<String> findings = new ArrayList<String>();

    public MpmContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public synchronized void record(String message) {
        Log.w("PerformanceMonitor", message);
        findings.add(message);
    }

    public synchronized List<String> getFindings() {
        return new ArrayList<String>(findings);
    }
}

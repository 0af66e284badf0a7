package unnamed;

import android.util.Log;

/** The module's short log: messages and errors under one tag. */
public final class Logger2 {
    static final String TAG = "ifund";

    private Logger2() {
    }

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void logError(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}

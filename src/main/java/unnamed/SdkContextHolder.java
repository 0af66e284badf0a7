package unnamed;

import android.content.Context;

/** The activity of the module while it runs embedded as an SDK (null after). */
public final class SdkContextHolder {
    private static Context sContext;

    private SdkContextHolder() {
    }

    public static void setContext(Context context) {
        sContext = context;
    }

    public static Context getContext() {
        return sContext;
    }
}

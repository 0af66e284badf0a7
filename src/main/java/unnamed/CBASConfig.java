package unnamed;

import android.content.Context;

/**
 * The analytics (CBAS) setup of an embedded module: the context its events are sent with, and the
 * debug window's switch that hides the old ids' events (notShowOldBp).
 */
public final class CBASConfig {
    public static boolean notShowOldBp;
    private static final CBASConfig INSTANCE = new CBASConfig();
    private Context context;

    private CBASConfig() {
    }

    public static CBASConfig getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
    }

    public void release() {
        context = null;
    }

    public Context getContext() {
        return context;
    }
}

package unnamed;

import android.util.SparseArray;

/**
 * Where a host app that embeds the module binds its SDKs, by number (5: its analytics). Nothing is
 * bound unless a host binds it.
 */
public final class BindCenter {
    private static final BindCenter INSTANCE = new BindCenter();
    private final SparseArray<Object> sdks = new SparseArray<Object>();

    private BindCenter() {
    }

    public static BindCenter getInstance() {
        return INSTANCE;
    }

    public synchronized void bindSdk(int id, Object sdk) {
        sdks.put(id, sdk);
    }

    public synchronized Object getSdk(int id) {
        return sdks.get(id);
    }
}

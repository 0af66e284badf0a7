/*
 * Stand-in for the cloud-game SDK's network watcher, in the obfuscated build's package
 * (com.analysys.allgro; not served here): notifyNetworkChanged(context) is told of each
 * connectivity change and tells the listeners that addListener(listener) registered.
 */
package com.analysys.allgro;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class NetworkWatcher {
    /** Told of a connectivity change. */
    public interface Listener {
        void onNetworkChanged(Context context);
    }

    private static final NetworkWatcher INSTANCE = new NetworkWatcher();
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    private NetworkWatcher() {
    }

    public static NetworkWatcher getInstance() {
        return INSTANCE;
    }

    public void addListener(Listener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void notifyNetworkChanged(Context context) {
        for (Listener listener : listeners) {
            listener.onNetworkChanged(context);
        }
    }
}

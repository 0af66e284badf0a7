/*
 * Stand-in for the cloud-game SDK's network watcher under its obfuscated name (com.analysys.allgro;
 * not served here): b(context) is told of each connectivity change and tells the listeners that
 * a(listener) registered.
 */
package com.analysys.allgro;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class mx {
    /** Told of a connectivity change. */
    public interface Listener {
        void onNetworkChanged(Context context);
    }

    private static final mx INSTANCE = new mx();
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    private mx() {
    }

    public static mx a() {
        return INSTANCE;
    }

    public void a(Listener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void b(Context context) {
        for (Listener listener : listeners) {
            listener.onNetworkChanged(context);
        }
    }
}

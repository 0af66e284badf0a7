package unnamed;

import android.app.Activity;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Which container holds the custom keyboard of each screen: the keyboard docker attaches its
 * container when it takes a screen's content; a keyboard is shown by adding it to the container.
 */
public final class KeyboardManager {
    private static final KeyboardManager INSTANCE = new KeyboardManager();
    private final Map<Activity, WeakReference<ViewGroup>> containers = new WeakHashMap<Activity, WeakReference<ViewGroup>>();

    private KeyboardManager() {
    }

    public static KeyboardManager getInstance() {
        return INSTANCE;
    }

    public synchronized void attach(Activity activity, ViewGroup container) {
        containers.put(activity, new WeakReference<ViewGroup>(container));
    }

    public synchronized ViewGroup getContainer(Activity activity) {
        WeakReference<ViewGroup> container = containers.get(activity);
        return container == null ? null : container.get();
    }

    public synchronized void detach(Activity activity) {
        containers.remove(activity);
    }
}

package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.analytics.agent.model.UpdateInfo;
import com.evtanix.android.bank.ifund.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The module's open activities (BaseActivity adds and removes itself), whether the app is in the
 * background, and the update offer waiting for a screen: push keeps it, refresh shows it on the
 * current screen once enabled; while its dialog shows (the update flag), a notice waits.
 */
public final class ActivityStack {
    private static final ActivityStack INSTANCE = new ActivityStack();
    private final List<Activity> activities = new ArrayList<Activity>();
    private boolean appInBackground;
    private boolean enabled;
    private boolean updateFlag;
    private UpdateInfo pendingUpdate;
    private int started;
    private boolean initialized;

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    /** Follows the app's activities to know when it goes to the background. */
    public synchronized void init(Context context) {
        if (initialized) {
            return;
        }
        initialized = true;
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(
                new Application.ActivityLifecycleCallbacks() {
                    @Override public void onActivityStarted(Activity activity) {
                        started++;
                    }

                    @Override public void onActivityStopped(Activity activity) {
                        started--;
                        if (started <= 0) {
                            started = 0;
                            appInBackground = true;
                        }
                    }

                    @Override public void onActivityCreated(Activity activity, Bundle state) { }
                    @Override public void onActivityResumed(Activity activity) { }
                    @Override public void onActivityPaused(Activity activity) { }
                    @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
                    @Override public void onActivityDestroyed(Activity activity) { }
                });
    }

    public synchronized void addActivity(Activity activity) {
        activities.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public synchronized ArrayList<Activity> getActivities() {
        return new ArrayList<Activity>(activities);
    }

    public synchronized Activity getCurrentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public void finishAll() {
        for (Activity activity : getActivities()) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public boolean isAppInBackground() {
        return appInBackground;
    }

    public void setAppInBackground(boolean inBackground) {
        appInBackground = inBackground;
    }

    /** Keeps an update offer until a screen can show it. */
    public synchronized void push(UpdateInfo updateInfo) {
        pendingUpdate = updateInfo;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Shows the waiting update offer on the current screen. */
    public void refresh() {
        UpdateInfo update;
        Activity current;
        synchronized (this) {
            update = pendingUpdate;
            current = getCurrentActivity();
            if (!enabled || update == null || updateFlag || !(current instanceof BaseActivity)) {
                return;
            }
            pendingUpdate = null;
            updateFlag = true;
        }
        ((BaseActivity) current).showUpdateDialog(update);
    }

    public void setUpdateFlag(boolean showing) {
        updateFlag = showing;
    }

    /** Whether the update dialog is up. */
    public boolean isDialogShowing() {
        return updateFlag;
    }

    public synchronized void reset() {
        pendingUpdate = null;
        updateFlag = false;
        enabled = false;
    }
}

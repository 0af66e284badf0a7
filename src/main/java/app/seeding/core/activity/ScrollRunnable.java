package app.seeding.core.activity;

import com.brirera.acsqzc.activity.SeedingMainActivity;

/** Shows the "needs permissions" bar on the feed while the permissions are off. */
public class ScrollRunnable implements Runnable {
    private final SeedingMainActivity activity;

    public ScrollRunnable(SeedingMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PermissionBar.update(activity.snackbarLayout);
    }
}

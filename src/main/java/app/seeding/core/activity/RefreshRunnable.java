package app.seeding.core.activity;


import com.brirera.acsqzc.activity.SeedingMyActivity;


/** Shows the "needs permissions" bar on the "my" screen while the permissions are off. */
public class RefreshRunnable implements Runnable {
    private final SeedingMyActivity activity;

    public RefreshRunnable(SeedingMyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PermissionBar.update(activity.snackbarLayout);
    }
}

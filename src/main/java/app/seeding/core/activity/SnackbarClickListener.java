package app.seeding.core.activity;

import android.content.Intent;
import android.view.View;

import com.brirera.acsqzc.activity.AccessibiltyPermissionActivity;
import com.brirera.acsqzc.activity.SeedingMainActivity;

/** A tap on the feed's permissions bar hides it and opens the permissions screen. */
public class SnackbarClickListener implements View.OnClickListener {
    private final SeedingMainActivity activity;

    public SnackbarClickListener(SeedingMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.snackbarLayout.setVisibility(View.GONE);
        activity.startActivity(new Intent(activity, AccessibiltyPermissionActivity.class));
    }
}

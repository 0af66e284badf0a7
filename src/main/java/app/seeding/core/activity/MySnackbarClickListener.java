package app.seeding.core.activity;

import android.content.Intent;
import android.view.View;

import com.brirera.acsqzc.activity.AccessibiltyPermissionActivity;
import com.brirera.acsqzc.activity.SeedingMyActivity;

/** A tap on the permissions bar hides it and opens the permissions screen. */
public class MySnackbarClickListener implements View.OnClickListener {
    private final SeedingMyActivity activity;

    public MySnackbarClickListener(SeedingMyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.snackbarLayout.setVisibility(View.GONE);
        activity.startActivity(new Intent(activity, AccessibiltyPermissionActivity.class));
    }
}

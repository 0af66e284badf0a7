package app.seeding.core.activity;

import android.content.Intent;
import android.view.View;

import com.brirera.acsqzc.activity.SeedingMyActivity;
import com.brirera.acsqzc.activity.SeedingSettingActivity;

/** With the permissions on, the settings icon opens the reminder settings. */
public class OpenPermissionListener implements View.OnClickListener {
    private final SeedingMyActivity activity;

    public OpenPermissionListener(SeedingMyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, SeedingSettingActivity.class));
    }
}

package app.seeding.core.activity;

import android.view.View;

import com.brirera.acsqzc.activity.AczkHelpManager;
import com.brirera.acsqzc.activity.SeedingMyActivity;

/** With the permissions off, the settings icon opens the permissions screen. */
public class ClosePermissionListener implements View.OnClickListener {
    private final SeedingMyActivity activity;

    public ClosePermissionListener(SeedingMyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AczkHelpManager.startAccessibilityIntroduceActivity(activity);
    }
}

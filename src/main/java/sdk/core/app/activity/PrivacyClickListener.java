package sdk.core.app.activity;

import android.content.Intent;
import android.view.View;

import com.brirera.acsqzc.activity.SeedingIntimityActivity;
import com.brirera.acsqzc.activity.SeedingSettingActivity;

/** Opens the privacy terms. */
public class PrivacyClickListener implements View.OnClickListener {
    private final SeedingSettingActivity activity;

    public PrivacyClickListener(SeedingSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, SeedingIntimityActivity.class));
    }
}

package sdk.core.app.activity;

import android.content.Intent;
import android.view.View;

import com.brirera.acsqzc.activity.SeedingSettingActivity;
import com.brirera.acsqzc.activity.ServiceActivity;

/** Opens the service terms. */
public class ServiceClickListener implements View.OnClickListener {
    private final SeedingSettingActivity activity;

    public ServiceClickListener(SeedingSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, ServiceActivity.class));
    }
}

package seeding.sdk.core.activity;

import android.view.View;

import com.brirera.acsqzc.activity.SeedingAutoOpenActivity;

/** A tap anywhere on the guide closes it. */
public class AutoOpenBackClickListener implements View.OnClickListener {
    private final SeedingAutoOpenActivity activity;

    public AutoOpenBackClickListener(SeedingAutoOpenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

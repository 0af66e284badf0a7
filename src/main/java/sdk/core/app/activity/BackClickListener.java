package sdk.core.app.activity;

import android.view.View;

import com.brirera.acsqzc.activity.SeedingOrderActivity;

/** The orders screen's back arrow. */
public class BackClickListener implements View.OnClickListener {
    private final SeedingOrderActivity activity;

    public BackClickListener(SeedingOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

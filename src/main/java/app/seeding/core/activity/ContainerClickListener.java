package app.seeding.core.activity;

import android.view.View;

import com.brirera.acsqzc.activity.HomeTransparentActivity;

/** A tap outside the reminder closes it. */
public class ContainerClickListener implements View.OnClickListener {
    private final HomeTransparentActivity activity;

    public ContainerClickListener(HomeTransparentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.stopTimerAndFinish();
    }
}

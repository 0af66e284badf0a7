package seeding.sdk.core.activity;

import com.brirera.acsqzc.activity.SeedingAutoOpenActivity;
import com.brirera.acsqzc.animator.SwitchOnAnimView;

/** Starts the guide's two switch animations, the second with the finger shown. */
public class DelayedShowRunnable implements Runnable {
    private final SeedingAutoOpenActivity activity;

    public DelayedShowRunnable(SeedingAutoOpenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SwitchOnAnimView click = SeedingAutoOpenActivity.getClickAnimView(activity);
        SwitchOnAnimView flow = SeedingAutoOpenActivity.getFlowAnimView(activity);
        if (click == null || flow == null) {
            return;
        }
        click.startAnim();
        flow.setFingerVisible(true);
        flow.startAnim();
    }
}

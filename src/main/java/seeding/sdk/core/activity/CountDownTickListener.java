package seeding.sdk.core.activity;

import android.widget.TextView;

import com.brirera.acsqzc.activity.SeedingLoginActivity;

import app.seeding.core.util.CountDownFactory;

/** The code button counts the seconds down and may be tapped again when they run out. */
public class CountDownTickListener implements CountDownFactory.Listener {
    private final SeedingLoginActivity activity;

    public CountDownTickListener(SeedingLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        TextView button = SeedingLoginActivity.getCodeButton(activity);
        button.setEnabled(false);
        button.setText((millisUntilFinished + 999) / 1000 + "s");
    }

    @Override
    public void onFinish() {
        reset(activity);
    }

    static void reset(SeedingLoginActivity activity) {
        TextView button = SeedingLoginActivity.getCodeButton(activity);
        button.setEnabled(true);
        button.setText("获取验证码");
    }
}

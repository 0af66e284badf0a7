package seeding.sdk.core.activity;

import android.widget.Toast;

import com.brirera.acsqzc.activity.SeedingLoginActivity;

import io.reactivex.functions.Consumer;

/** The code could not be sent: the countdown stops so the user may try again. */
public class SendCodeErrorAction implements Consumer<Throwable> {
    private final SeedingLoginActivity activity;

    public SendCodeErrorAction(SeedingLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Throwable throwable) {
        SeedingLoginActivity.getProgressDialog(activity).dismiss();
        stopCountDown(activity);
        Toast.makeText(activity, "验证码发送失败", Toast.LENGTH_SHORT).show();
    }

    static void stopCountDown(SeedingLoginActivity activity) {
        if (SeedingLoginActivity.countDownTimer != null) {
            SeedingLoginActivity.countDownTimer.cancel();
        }
        CountDownTickListener.reset(activity);
    }
}

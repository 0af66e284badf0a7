package seeding.sdk.core.activity;

import android.widget.Toast;

import com.brirera.acsqzc.activity.SeedingLoginActivity;

import io.reactivex.functions.Consumer;

/** The login request failed. */
public class LoginErrorAction implements Consumer<Throwable> {
    private final SeedingLoginActivity activity;

    public LoginErrorAction(SeedingLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Throwable throwable) {
        SeedingLoginActivity.getProgressDialog(activity).dismiss();
        Toast.makeText(activity, "登录失败，请稍后再试", Toast.LENGTH_SHORT).show();
    }
}

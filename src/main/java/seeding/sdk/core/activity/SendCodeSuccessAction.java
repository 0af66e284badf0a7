package seeding.sdk.core.activity;

import android.widget.Toast;

import com.brirera.acsqzc.activity.SeedingLoginActivity;

import app.seeding.core.api.ApiResult;
import io.reactivex.functions.Consumer;

/** The code was sent, or the server said why not (then the button may be tapped again). */
public class SendCodeSuccessAction implements Consumer<ApiResult> {
    private final SeedingLoginActivity activity;

    public SendCodeSuccessAction(SeedingLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(ApiResult result) {
        SeedingLoginActivity.getProgressDialog(activity).dismiss();
        if (result.getR() == 1) {
            Toast.makeText(activity, "验证码已发送", Toast.LENGTH_SHORT).show();
        } else {
            SendCodeErrorAction.stopCountDown(activity);
            Toast.makeText(activity, result.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }
}

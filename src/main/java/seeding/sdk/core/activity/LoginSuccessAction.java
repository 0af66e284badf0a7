package seeding.sdk.core.activity;

import android.widget.Toast;

import com.brirera.acsqzc.activity.SeedingLoginActivity;

import app.seeding.core.api.ApiResult;
import app.seeding.core.util.UserSession;
import io.reactivex.functions.Consumer;

/** A login answer: the session, mobile and user data are kept and the screen closes; else the reason. */
public class LoginSuccessAction implements Consumer<ApiResult> {
    private final SeedingLoginActivity activity;
    private final String phone;

    public LoginSuccessAction(SeedingLoginActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void accept(ApiResult result) {
        SeedingLoginActivity.getProgressDialog(activity).dismiss();
        if (result.getR() != 1) {
            Toast.makeText(activity, result.getMsg(), Toast.LENGTH_SHORT).show();
            return;
        }
        UserSession.getInstance().login(phone, result.getString("sessionid"), result.getString("user_id"),
                result.getString("user_data"));
        Toast.makeText(activity, "登录成功", Toast.LENGTH_SHORT).show();
        activity.finish();
    }
}

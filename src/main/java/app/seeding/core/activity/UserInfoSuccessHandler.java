package app.seeding.core.activity;

import android.view.View;

import com.brirera.acsqzc.activity.SeedingMyActivity;

import app.seeding.core.api.ApiResult;
import app.seeding.core.util.SettingsStore;
import io.reactivex.functions.Consumer;

/**
 * Shows the user's points and today's tip on the "my" screen and keeps the points ("sigin_data").
 * A logged-out answer shows the points kept from before.
 */
public class UserInfoSuccessHandler implements Consumer<ApiResult> {
    private final SeedingMyActivity activity;

    public UserInfoSuccessHandler(SeedingMyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(ApiResult result) {
        if (result.getR() == 1) {
            SettingsStore.getInstance().put("sigin_data", result.getString("points"));
        }
        activity.goldSizeView.setText(SettingsStore.getInstance().getString("sigin_data"));
        if (activity.tipView != null) {
            activity.tipView.setText(result.getString("tip"));
            activity.tipView.setVisibility(result.getString("tip").isEmpty() ? View.GONE : View.VISIBLE);
        }
    }
}

package app.seeding.core.activity;

import com.brirera.acsqzc.activity.SeedingMyActivity;

import app.seeding.core.util.AppLog;
import app.seeding.core.util.SettingsStore;
import io.reactivex.functions.Consumer;

/** Without an answer the "my" screen shows the points kept from before. */
public class UserInfoErrorHandler implements Consumer<Throwable> {
    private final SeedingMyActivity activity;

    public UserInfoErrorHandler(SeedingMyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Throwable throwable) {
        AppLog.log("SeedingMyActivity", "user info: " + throwable.getMessage());
        activity.goldSizeView.setText(SettingsStore.getInstance().getString("sigin_data"));
    }
}

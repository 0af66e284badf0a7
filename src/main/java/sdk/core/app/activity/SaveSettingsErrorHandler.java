package sdk.core.app.activity;

import com.brirera.acsqzc.activity.SeedingSettingActivity;

import app.seeding.core.util.AppLog;
import io.reactivex.functions.Consumer;

/** Settings not saved on the server; they stay stored on the phone and go with the next change. */
public class SaveSettingsErrorHandler implements Consumer<Throwable> {
    private final SeedingSettingActivity activity;

    public SaveSettingsErrorHandler(SeedingSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Throwable throwable) {
        AppLog.log(activity.getLocalClassName(), "settings not saved: " + throwable.getMessage());
    }
}

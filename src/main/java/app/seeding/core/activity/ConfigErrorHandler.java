package app.seeding.core.activity;

import com.brirera.acsqzc.activity.SeedingMainActivity;

import app.seeding.core.util.AppLog;
import io.reactivex.functions.Consumer;

/** Without a config the values kept from before stand. */
public class ConfigErrorHandler implements Consumer<Throwable> {
    private final SeedingMainActivity activity;

    public ConfigErrorHandler(SeedingMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Throwable throwable) {
        AppLog.log(SeedingMainActivity.TAG, "config: " + throwable.getMessage());
    }
}

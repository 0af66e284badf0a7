package app.seeding.core.activity;

import com.brirera.acsqzc.activity.SeedingMainActivity;

import app.seeding.core.api.ApiResult;
import app.seeding.core.util.SettingsStore;
import app.seeding.core.util.ShowBigWindowConfig;
import io.reactivex.functions.Consumer;

/**
 * Keeps the server config: the message that asks for the permission guide, and whether the
 * permissions bar may prompt on this phone ("mobile_state" true: no prompt).
 */
public class ConfigSuccessHandler implements Consumer<ApiResult> {
    private final SeedingMainActivity activity;

    public ConfigSuccessHandler(SeedingMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(ApiResult result) {
        if (result.getR() != 1) {
            return;
        }
        ShowBigWindowConfig.getInstance().setConfigMessage(result.getString("message"));
        SettingsStore.getInstance().putBoolean("mobile_state", "1".equals(result.getString("toast")));
    }
}

package sdk.core.app.activity;

import com.brirera.acsqzc.activity.SeedingSettingActivity;

import app.seeding.core.api.ApiResult;
import app.seeding.core.util.AppLog;
import io.reactivex.functions.Consumer;

/** The server's word on saved settings; it comes on the request's thread, so it is only logged. */
public class SaveSettingsSuccessHandler implements Consumer<ApiResult> {
    private final SeedingSettingActivity activity;

    public SaveSettingsSuccessHandler(SeedingSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(ApiResult result) {
        AppLog.log(activity.getLocalClassName(), "settings saved: r=" + result.getR() + " " + result.getMsg());
    }
}

package sdk.core.app.activity;

import com.brirera.acsqzc.activity.SeedingSettingActivity;
import com.brirera.acsqzc.model.SeedingSettingModel;

import io.reactivex.functions.Consumer;

/** The settings the server keeps replace the stored ones on the screen. */
public class LoadSettingsSuccessHandler implements Consumer<SeedingSettingModel> {
    private final SeedingSettingActivity activity;

    public LoadSettingsSuccessHandler(SeedingSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(SeedingSettingModel model) {
        if (model.getR() == 1) {
            SeedingSettingActivity.bindSettingModel(activity, model);
        }
    }
}

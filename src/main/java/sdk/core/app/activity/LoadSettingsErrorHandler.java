package sdk.core.app.activity;

import android.widget.Toast;

import com.brirera.acsqzc.activity.SeedingSettingActivity;

import io.reactivex.functions.Consumer;

/** Without the server's settings the stored ones stay shown. */
public class LoadSettingsErrorHandler implements Consumer<Throwable> {
    private final SeedingSettingActivity activity;

    public LoadSettingsErrorHandler(SeedingSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Throwable throwable) {
        Toast.makeText(activity, "设置加载失败", Toast.LENGTH_SHORT).show();
    }
}

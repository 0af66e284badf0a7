package app.seeding.core.activity;

import com.brirera.acsqzc.activity.SeedingMainActivity;

import app.seeding.core.util.AppLog;
import io.reactivex.functions.Consumer;

/** A failed product request closes the dialog. */
public class SubmitErrorHandler implements Consumer<Throwable> {
    private final SeedingMainActivity activity;

    public SubmitErrorHandler(SeedingMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Throwable throwable) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        AppLog.log(SeedingMainActivity.TAG, "submit: " + throwable.getMessage());
    }
}

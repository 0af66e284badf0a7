package app.seeding.core.activity;

import com.brirera.acsqzc.activity.SeedingMainActivity;

import app.seeding.core.util.AppLog;
import io.reactivex.functions.Consumer;

/** A failed page leaves the paging as it was, so the footer may ask again. */
public class PageErrorHandler implements Consumer<Throwable> {
    private final SeedingMainActivity activity;

    public PageErrorHandler(SeedingMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Throwable throwable) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        activity.adapter.pauseMore();
        AppLog.log(SeedingMainActivity.TAG, "page: " + throwable.getMessage());
    }
}

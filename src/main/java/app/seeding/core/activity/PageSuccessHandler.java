package app.seeding.core.activity;

import com.brirera.acsqzc.activity.SeedingMainActivity;
import com.brirera.acsqzc.model.SeedingModel;
import com.google.gson.Gson;

import app.seeding.core.util.SettingsStore;
import io.reactivex.functions.Consumer;

/**
 * A page of the feed: page 1 is kept as "seeding_data" and bound as the whole list; a later page is
 * added, and an empty one or a failed answer ends the paging.
 */
public class PageSuccessHandler implements Consumer<SeedingModel> {
    private final SeedingMainActivity activity;

    public PageSuccessHandler(SeedingMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(SeedingModel model) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }
        if (model.getR() != 1) {
            activity.adapter.stopMore();
            activity.canRequest = false;
            return;
        }
        if (activity.page == 1) {
            SettingsStore.getInstance().putString("seeding_data", new Gson().toJson(model));
            SeedingMainActivity.bindData(activity, model);
        } else if (model.getProducts().isEmpty()) {
            activity.adapter.stopMore();
            activity.canRequest = false;
        } else {
            activity.adapter.addAll(model.getProducts());
        }
        activity.page++;
    }
}
